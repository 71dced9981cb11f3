/*
 * Adapts NoDeviceView to ComposableItem; ShowContent only renders that image.
 */
package com.dallanex.cxxfit.ui.main.device.view

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.base.ComposableItem

class NoDeviceViewItem: ComposableItem {
    @Composable
    override fun ShowContent() {
        NoDeviceView()
    }
}
