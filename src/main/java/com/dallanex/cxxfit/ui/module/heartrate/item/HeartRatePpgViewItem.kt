package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.runtime.Composable

import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel

import java.lang.ref.WeakReference

class HeartRatePpgViewItem(private val ppgData: WeakReference<HeartRateSettingScreenViewModel>) :
    ComposableItem {
    @Composable
    override fun ShowContent() {
        // Renders nothing once the view model is collected; this item never keeps it alive.
        ppgData.get()?.let { HeartRatePpgView(it) }
    }
}
