/*
 * Holds the heart-rate setting view model only weakly and, as a ComposableItem, shows its
 * HeartRateInfoView when asked.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel
import java.lang.ref.WeakReference

class HeartRateInfoViewItem(
    private val data: WeakReference<HeartRateSettingScreenViewModel>
) : ComposableItem {

    @Composable
    override fun ShowContent() {
        val heartRateSettingViewModel = data.get()
        // Once the view model has been garbage-collected, the item emits nothing.
        if (heartRateSettingViewModel != null) {
            HeartRateInfoView(heartRateSettingViewModel)
        }
    }
}
