/*
 * Holds the cancel label that HeartRateRangeScreen passes as the content of its picker dialog's
 * dismiss button.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dallanex.cxxfit.R

internal val HeartRateRangeScreenLambda7: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.cancel))
}
