package com.dallanex.cxxfit.ui.main.device.view

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.ui.base.ComposableItem

/**
 * Wraps HeartRateView so a bound device can be listed as a ComposableItem.
 */
class HeartRateViewItem(
    private val device: BleDevice,
    private val onDeviceClick: () -> Unit
) : ComposableItem {
    @Composable
    override fun ShowContent() {
        HeartRateView(device, onDeviceClick)
    }
}
