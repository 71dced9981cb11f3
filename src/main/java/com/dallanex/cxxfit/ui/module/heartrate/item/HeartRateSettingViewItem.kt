/*
 * Wraps the heart-rate setting view model in a ComposableItem that shows HeartRateSettingView, and
 * draws nothing once the weakly held view model has been collected.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel
import java.lang.ref.WeakReference

class HeartRateSettingViewItem(private val data: WeakReference<HeartRateSettingScreenViewModel>): ComposableItem {
    @Composable
    override fun ShowContent() {
        data.get()?.let {
            HeartRateSettingView(it)
        }
    }
}
