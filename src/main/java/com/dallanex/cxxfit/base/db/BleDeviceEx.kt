/*
 * Extension properties that decide per-device features from the product configuration held by
 * GlobalDataConfig.userService, looked up by productId (an empty string when productId is null).
 * Each getter returns the fallback value when the service, the device info, its config or the
 * field is missing. Version-gated flags compare the device's firmware version with the configured
 * threshold through compareVersion.
 */
package com.dallanex.cxxfit.base.db

import com.dallanex.cxxfit.config.GlobalDataConfig

/**
 * 该设备是否支持离线运动
 * */
val BleDevice.auto_offline_movement: Boolean
    get() {
        // Supported when the device version is equal to or newer than the target, for example
        // "1.2.0" against "1.1.9" gives 1 and so true. A null device version maps to -1, which
        // gives false.
        GlobalDataConfig.userService?.findDeviceInfo(productId ?: "")?.also { deviceItem ->
            deviceItem.config?.auto_offline_movement?.also { targetVersion ->
                if ((version?.compareVersion(targetVersion) ?: -1) > -1) {
                    // also is inline, so this return leaves the getter itself, not just the
                    // lambda.
                    return true
                }
            }
        }
        return false
    }


/**
 * 该设备是否支持离线测量Hrv
 * */
val BleDevice.measurement_hrv: Boolean
    get() {
        // "1" forces support and "0" forbids it. Any other value is read as a minimum version, as
        // in auto_offline_movement.
        GlobalDataConfig.userService?.findDeviceInfo(productId ?: "")?.also { deviceItem ->
            deviceItem.config?.measurement_hrv?.also { targetVersion ->
                if (targetVersion == "1") {
                    return true
                }
                if (targetVersion == "0") {
                    return false
                }
                if ((version?.compareVersion(targetVersion) ?: -1) > -1) {
                    return true
                }
            }
        }
        return false
    }

/**
 * 该设备是否支持自动测量 HRV
 * */
val BleDevice.auto_measurement_hrv: Boolean
    get() {
        GlobalDataConfig.userService?.findDeviceInfo(productId ?: "")?.also { deviceItem ->
            deviceItem.config?.auto_measurement_hrv?.also { targetVersion ->
                if (targetVersion == "1") {
                    return true
                }
                if (targetVersion == "0") {
                    return false
                }
                if ((version?.compareVersion(targetVersion) ?: -1) > -1) {
                    return true
                }
            }
        }
        return false
    }


/**
 * 该设备是否支持多设备控制
 * */
val BleDevice.multiple_bluetooth_controls: Boolean
    get() {
        // The field is read as a number, for example "2" gives true, while "0", a negative value
        // or non-numeric text (toIntOrNull yields null, then 0) gives false.
        GlobalDataConfig.userService?.findDeviceInfo(productId ?: "")?.also { deviceItem ->
            deviceItem.config?.multiple_bluetooth_controls?.also { targetVersion ->
                if ((targetVersion.toIntOrNull() ?: 0) > 0) {
                    return true
                }
            }
        }
        return false
    }

/**
 * 该设备ota走什么平台
 * */
val BleDevice.ota_platform: String
    get() {
        // Returns the configured text unchanged, or an empty string when nothing is found.
        GlobalDataConfig.userService?.findDeviceInfo(productId ?: "")?.also { deviceItem ->
            deviceItem.config?.ota_platform?.also { targetVersion ->
                return targetVersion
            }
        }
        return ""
    }


/**
 * Compares up to three dot-separated numeric parts and returns 1, 0 or -1. Any fourth or later
 * part is ignored. A part that is not an integer, or an empty part, makes toInt throw
 * NumberFormatException.
 */
fun String.compareVersion(version: String): Int {
    val s1List = split(".")
    val s2List = version.split(".")
    val count = s1List[0].toInt() - s2List[0].toInt()
    if (count > 0) {
        return 1
    }
    if (count < 0) {
        return -1
    }
    if (s1List.size > 1 && s2List.size > 1) {
        val count1 = s1List[1].toInt() - s2List[1].toInt()
        if (count1 > 0) {
            return 1
        }
        if (count1 < 0) {
            return -1
        }
    } else {
        // When only one side has a minor part, it decides the result only if it is above zero, so
        // "1.0" against "1" continues as equal and "1.2" against "1" returns 1.
        if (s1List.size > 1 && s1List[1].toInt() > 0) {
            return 1
        }
        if (s2List.size > 1 && s2List[1].toInt() > 0) {
            return -1
        }
    }

    // Patch parts follow the same rule, so "2.1.3" against "2.1" gives 1, and "2.1.0" against
    // "2.1" gives 0.
    if (s1List.size > 2 && s2List.size > 2) {
        val count2 = s1List[2].toInt() - s2List[2].toInt()
        if (count2 > 0) {
            return 1
        }
        if (count2 < 0) {
            return -1
        }
    } else {
        if (s1List.size > 2 && s1List[2].toInt() > 0) {
            return 1
        }
        if (s2List.size > 2 && s2List[2].toInt() > 0) {
            return -1
        }
    }
    return 0
}
