/*
 * Extension properties on BleDevice that look up the remote OTA record for the device's productId
 * through GlobalDataConfig.userService and report whether an update is due, which file to fetch
 * and which version it carries. Each getter returns false or null when productId is null, when
 * userService is unset, or when the lookup yields no version_info.
 */
package com.dallanex.cxxfit.base.db.ex

import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.config.GlobalDataConfig

/**
 * 检测是否需要ota
 */
val BleDevice.needOta: Boolean
    get() {
        if (this.version == null || this.productId == null) {
            return false
        }
        // Inside run the receiver is the service, so the device is reached as this@needOta, and a
        // return inside the block returns from the getter itself.
        GlobalDataConfig.userService?.run {
            val otaDevice = findDeviceInfo(this@needOta.productId!!)
            if (otaDevice == null || otaDevice.version_info == null || otaDevice.version_info?.version == null) {
                return false
            }
            val remoteVersion = otaDevice.version_info?.version ?: ""
            val deviceVersion = this@needOta.version ?: ""
            //拆分
            val deviceV = deviceVersion.split(".")
            val remoteV = remoteVersion.split(".")
            // Only the first three dot-separated parts are compared, as integers from left to
            // right: device "1.2.3" against remote "1.3.0" ties at index 0 and gives true at index
            // 1, while "1.2" on either side skips the loop and ends false.
            if (deviceV.size > 2 && remoteV.size > 2) {
                for (i in 0..2) {
                    if (deviceV[i].toInt() < remoteV[i].toInt()) {
                        return true
                    } else if (deviceV[i].toInt() > remoteV[i].toInt()) {
                        return false
                    }
                }
            }
        }
        // Reached when the versions are equal, when a side has fewer than three parts, or when
        // userService is null.
        return false
    }

val BleDevice.otaUrl: String?
    get() {
        if (productId == null) {
            return null
        }
        // The return inside run leaves the getter, so the final return null is reached only when
        // userService is null.
        GlobalDataConfig.userService?.run {
            val otaDevice = findDeviceInfo(this@otaUrl.productId!!)
            return if (otaDevice == null || otaDevice.version_info == null) {
                null
            } else {
                otaDevice.version_info?.device_file
            }
        }
        return null
    }

val BleDevice.otaVersion: String?
    get() {
        if (productId == null) {
            return null
        }
        GlobalDataConfig.userService?.run {
            val otaDevice = findDeviceInfo(this@otaVersion.productId!!)
            return if (otaDevice == null || otaDevice.version_info == null) {
                null
            } else {
                otaDevice.version_info?.version
            }
        }
        return null
    }
