/*
 * Wraps a BleDevice and a selection flag for a device list, and works out the display fields each
 * time they are read. The name and mac fall back to empty strings, and the image URL is looked up
 * in UserService by product id, empty when none is found. battery reads electric from the device's
 * peripheral and gives 0 when either is null.
 */
package com.dallanex.cxxfit.ui.module.datasource

import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.ble.electric
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.findDeviceImage
import com.dallanex.cxxfit.ui.main.device.view.placeholder

/**
 * Equality and copy compare userService as well as the device and flag, but not imageRes.
 */
data class DataSourceSelectedDeviceAdaptor(
    val bleDevice: BleDevice,
    val isSelected: Boolean,
    val userService: UserService
) {

    /**
     * Starts as the device's placeholder when the object is built and is the only mutable field.
     */
    var imageRes: Int? = bleDevice.placeholder

    val imageUrl: String
        get() {
            val imageUrl = userService.findDeviceImage(
                bleDevice.productId.orEmpty(),
            ) ?: ""
            return imageUrl
        }

    val name: String
        get() {
            return bleDevice.deviceName.orEmpty()
        }

    val mac: String
        get() {
            return bleDevice.mac.orEmpty()
        }

    val battery: Int
        get() {
            return bleDevice.toBlePeripheral()?.electric ?: 0
        }
}
