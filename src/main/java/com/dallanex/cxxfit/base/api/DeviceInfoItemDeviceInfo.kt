/*
 * Device fields read by DeviceInfoItem's getters, all null by default.
 */
package com.dallanex.cxxfit.base.api

data class DeviceInfoItemDeviceInfo(
    var id: Int? = null,
    var firmware_id: String? = null,
    var product_img: String? = null,
    var bluetooth_name: String? = null,
)
