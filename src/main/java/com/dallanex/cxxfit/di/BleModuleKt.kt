/*
 * Finds a stored device's peripheral by MAC through BleModule.bleCenter, returning null when the
 * MAC is missing.
 */
@file:JvmName("BleModuleKt")

package com.dallanex.cxxfit.di

import com.dallanex.cxxfit.base.ble.BlePeripheral
import com.dallanex.cxxfit.base.db.BleDevice

fun BleDevice.toBlePeripheral(): BlePeripheral? {
    val mac = this.mac ?: return null
    return BleModule.bleCenter.findDevice(mac)
}
