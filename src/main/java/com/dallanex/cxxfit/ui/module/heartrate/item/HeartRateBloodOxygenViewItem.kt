/*
 * Adapts HeartRateBloodOxygenView to the ComposableItem contract, handing the stored click
 * callback to it unchanged each time ShowContent runs.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.base.ComposableItem

class HeartRateBloodOxygenViewItem(private val clickable: () -> Unit) : ComposableItem {
    @Composable
    override fun ShowContent() {
        HeartRateBloodOxygenView(clickable)
    }
}
