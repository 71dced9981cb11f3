/*
 * Holds a lazy list item that adds 24 dp of vertical space; it is identical to MineScreenLambda2.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val MineScreenLambda3: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(24.dp))
}
