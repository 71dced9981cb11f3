/*
 * Holds a per-data-type source device key and an on/off flag for each metric; the three sensor
 * keys start null, while the location, distance and altitude keys start at -1.
 */
package com.dallanex.cxxfit.service

data class DeviceDataConfigItem(
    var heartRateDeviceKey: Int? = null,
    var stepsDeviceKey: Int? = null,
    var breathDeviceKey: Int? = null,

    var locationDeviceKey: Int? = -1,
    var distanceDeviceKey: Int? = -1,
    var altitudeDeviceKey: Int? = -1,

    var hr: Boolean? = true,
    var rri: Boolean? = true,
    var steps: Boolean? = true,
    var strideFrequency: Boolean? = true,
    var strideLength: Boolean? = true,
    var breathe: Boolean? = true,
    var breatheRate: Boolean? = true,

    var location: Boolean? = true,
    var distance: Boolean? = true,
    var speed: Boolean? = true,
    var altitude: Boolean? = true
)
