/*
 * ComposableItem that shows a SpacerView with the fixed height given at construction; its width is
 * not set.
 */
package com.dallanex.cxxfit.ui.main.device.view

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.dallanex.cxxfit.ui.base.ComposableItem

class SpacerViewItem(private val height: Dp): ComposableItem {

    @Composable
    override fun ShowContent() {
        SpacerView(Modifier.height(height))
    }
}
