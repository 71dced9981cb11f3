/*
 * Wraps a stored BLE device as a composable item that draws HeartRateIconView, pairing the
 * device's placeholder icon with an image URL looked up through UserService by product id.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.runtime.Composable

import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.findDeviceImage
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.main.device.view.placeholder

class HeartRateIconViewItem (val bleDevice: BleDevice, val userService: UserService) : ComposableItem {
    @Composable
    override  fun ShowContent() {
        val placeholder = bleDevice.placeholder
        // A null productId is passed to findDeviceImage as an empty string.
        HeartRateIconView(
            iconRes = placeholder,
            imageUrl = userService.findDeviceImage(bleDevice.productId ?: "")
        )
    }
}
