/*
 * Holds one device-info entry in three optional groups. The getters read only the device_info
 * group and return null when that group is absent.
 */
package com.dallanex.cxxfit.base.api

data class DeviceInfoItem(
    var version_info: DeviceInfoItemVersionInfo? = null,
    var device_info: DeviceInfoItemDeviceInfo? = null,
    var config: DeviceInfoItemConfigInfo? = null,
) {
    fun getFirmware_id(): String? {
        return device_info?.firmware_id
    }

    fun getBluetooth_name(): String? {
        return device_info?.bluetooth_name
    }

    fun getProduct_img(): String? {
        return device_info?.product_img
    }
}
