/*
 * Fills in an ExerciseRecordResult in place before use, turning missing numbers into zeros,
 * copying user and device details, converting times to milliseconds and adding location fields.
 * configOutlineInfo takes the device as an argument and keeps any altitude and temperature
 * extremes already in the record. configInfo instead reads the current device, the altitude
 * series, the breathe rate and more user fields from its services. Both multiply the record start
 * and end times by 1000 every time they run, so a second call on the same record scales them
 * again.
 */
package com.dallanex.cxxfit.service.impl

import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.service.DeviceDataService
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.RecordDataResultItem
import com.dallanex.cxxfit.service.UserService

fun configOutlineInfo(
    data: ExerciseRecordResult,
    userService: UserService,
    device: BleDevice
) {
    val user = userService.userItem
    data.exercise_file = ""
    data.calorie = data.calorie ?: 0
    data.step_count = data.step_count ?: 0
    data.cumulative_altitude = data.cumulative_altitude ?: 0.0
    data.maximum_altitude = data.maximum_altitude ?: 0.0
    data.minimum_altitude = data.minimum_altitude ?: 0.0
    data.exercise_time = data.exercise_time ?: 0
    data.user_height_cm = user.height.toDouble()
    data.user_body_weight = user.weight.toDouble()
    // A null time becomes 0, and seconds become milliseconds, so 1700000000 becomes 1700000000000.
    data.start_time = (data.start_time ?: 0) * 1000
    data.end_time = (data.end_time ?: 0) * 1000
    // An existing value is kept; otherwise the highest cadence across all sport items is used, so
    // cadences [80, 95] and [102] give 102, and a missing sport list or cadence list gives 0.
    data.max_step_frequency = data.max_step_frequency ?: ((data.sport ?: emptyList<RecordDataResultItem>())
        .map { item -> item.cadence?.maxByOrNull { it } ?: 0 }
        .maxByOrNull { it } ?: 0)
    data.max_depth = data.max_depth ?: 0.0
    data.max_temperature = data.max_temperature ?: 0.0
    data.min_temperature = data.min_temperature ?: 0.0
    data.device = device.id ?: ""
    data.mac = device.mac ?: ""
    data.device_name = device.name ?: ""
    // Per-item times below 10^12 count as seconds and are scaled, while larger values count as
    // milliseconds and are left alone, so unlike the record times this step does not change
    // anything on a repeat call.
    data.sport?.forEach {
        val timeStamp = it.start_time ?: 0
        if (timeStamp < 1000000000000) {
            it.start_time = timeStamp * 1000
        }
    }
    // latitude and longitude keep the raw coordinates, while the geo_ fields hold the toWGS84
    // result as strings, index 0 being latitude and 1 longitude.
    val loc = userService.location
    if (loc != null) {
        data.latitude = loc.latitude
        data.longitude = loc.longitude
        val myGeo = MyGeo(loc.latitude, loc.longitude)
        val wgs84Geo = myGeo.toWGS84()
        data.geo_latitude = wgs84Geo[0].toString()
        data.geo_longitude = wgs84Geo[1].toString()
        data.city = MyGeo(loc.latitude, loc.longitude).city.orEmpty()
    } else {
        data.latitude = 0.0
        data.longitude = 0.0
        data.geo_latitude = "0.0"
        data.geo_longitude = "0.0"
        data.city = ""
    }
}

/**
 * Same filling as configOutlineInfo, but the device comes from deviceService and the altitude and
 * temperature extremes are always overwritten.
 */
fun configInfo(
    data: ExerciseRecordResult,
    exerciseService: ExerciseService,
    userService: UserService,
    deviceService: DeviceService,
    deviceDataService: DeviceDataService
) {

    data.exercise_file = ""

    val altitude = exerciseService.sportsInfoItem.altitude
    val beginAltitude = exerciseService.sportsInfoItem.beginAltitude
    // Taken from the sports info altitude series; an empty series gives 0.0 for both, whatever the
    // record held.
    val max = altitude.maxOrNull() ?: 0.0
    val min = altitude.minOrNull() ?: 0.0

    val maxTemperature = data.sTemperature
    val minTemperature = data.eTemperature

    val user = userService.userItem
    val device = deviceService.currentDevice
    // A device without an id is looked up under the empty string.
    val beatheRate = deviceDataService.getBeatheRate(device.id ?: "")

    data.calorie = data.calorie ?: 0
    data.step_count = data.step_count ?: 0
    data.cumulative_altitude = data.cumulative_altitude ?: 0.0
    data.maximum_altitude = max
    data.minimum_altitude = min
    data.exercise_time = data.exercise_time ?: 0
    data.user_age = user.age
    data.user_body_weight = user.weight.toDouble()
    data.user_height_cm = user.height.toDouble()
    data.user_address = user.address
    data.user_gender = user.gender
    data.user_name = user.name
    data.user_blood = user.blood
    data.start_time = (data.start_time ?: 0) * 1000
    data.end_time = (data.end_time ?: 0) * 1000
    data.max_step_frequency = data.max_step_frequency ?: ((data.sport ?: emptyList<RecordDataResultItem>())
        .map { item -> item.cadence?.maxByOrNull { it } ?: 0 }
        .maxByOrNull { it } ?: 0)
    data.max_depth = data.max_depth ?: 0.0
    data.personality = beatheRate
    data.max_temperature = maxTemperature
    data.min_temperature = minTemperature
    data.sportBeginAltitude = beginAltitude
    data.device = device.id ?: ""
    data.mac = device.mac ?: ""
    data.device_name = device.name ?: ""
    data.sport?.forEach {
        val timeStamp = it.start_time ?: 0
        if (timeStamp < 1000000000000) {
            it.start_time = timeStamp * 1000
        }
    }
    // With no location, coordinates fall back to 0.0, the geo strings to "0.0" and the city to
    // empty.
    val loc = userService.loc
    if (loc != null) {
        data.latitude = loc.latitude
        data.longitude = loc.longitude
        val myGeo = MyGeo(loc.latitude, loc.longitude)
        val wgs84Geo = myGeo.toWGS84()
        data.geo_latitude = wgs84Geo[0].toString()
        data.geo_longitude = wgs84Geo[1].toString()
        data.city = MyGeo(loc.latitude, loc.longitude).city.orEmpty()
    } else {
        data.latitude = 0.0
        data.longitude = 0.0
        data.geo_latitude = "0.0"
        data.geo_longitude = "0.0"
        data.city = ""
    }

}
