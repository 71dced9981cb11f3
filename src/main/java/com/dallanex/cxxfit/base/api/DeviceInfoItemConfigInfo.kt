/*
 * Holds the config group of a DeviceInfoItem as optional string flags, each null by default.
 */
package com.dallanex.cxxfit.base.api

data class DeviceInfoItemConfigInfo(
    var multiple_bluetooth_controls: String? = null,
    var auto_offline_movement: String? = null,
    var ota_platform: String? = null,
    var hide_rri_chart: String? = null,
    var measurement_hrv: String? = null,
    var auto_measurement_hrv: String? = null,
)
