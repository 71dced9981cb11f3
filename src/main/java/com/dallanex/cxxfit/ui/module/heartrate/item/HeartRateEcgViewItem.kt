package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel
import java.lang.ref.WeakReference

class HeartRateEcgViewItem(private val ecgData: WeakReference<HeartRateSettingScreenViewModel>) : ComposableItem {
    @Composable
    override fun ShowContent() {
        // Renders nothing once the referenced view model has been cleared.
        ecgData.get()?.let {
            HeartRateEcgView( it)
        }
    }
}
