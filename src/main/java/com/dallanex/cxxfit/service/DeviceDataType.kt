/*
 * Enumerates the kinds of live data a device can stream, each with a fixed integer code. Each kind
 * maps to a display title, a selected-state image, the sport types it applies to and its on/off
 * flag in a DeviceDataConfigItem. Titles are read through the application held in
 * GlobalDataConfig, so they come back empty while that is null.
 */
package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.config.GlobalDataConfig

enum class DeviceDataType(val value: Int) {
   HEART_RATE(1), // 心率
   RRI(2), // RRI
   STEPS(3),
   STRIDE_FREQUENCY(4), //步频
   STRIDE_LENGTH(5), // 步长
   BREATHE(6),
   BREATHE_RATE(7),

   LOCATION(8),
   DISTANCE(9),
   SPEED(10),
   ALTITUDE(11),
   ;

   companion object {
      /**
       * Reverse lookup from the integer code, returning null for any unlisted code; for example
       * init(8) gives LOCATION and init(12) gives null.
       */
      fun init(type: Int) = entries.find {
         it.value == type
      }
   }

   /**
    * Support is decided by the device itself through supportDeviceDataType, not by this enum.
    */
   fun isSupportForBle(device: BleDevice): Boolean = device.supportDeviceDataType(this)

   /**
    * The string resource is read again on every access; if no application is set, the title is an
    * empty string rather than null.
    */
   val title: String
      get() = when (this) {
         HEART_RATE -> GlobalDataConfig.application?.getString(R.string.heart_rate) ?: ""
         RRI -> "RRI"
         STEPS -> GlobalDataConfig.application?.getString(R.string.step_count) ?: ""
         STRIDE_FREQUENCY -> GlobalDataConfig.application?.getString(R.string.stride_frequency) ?: ""
         STRIDE_LENGTH -> GlobalDataConfig.application?.getString(R.string.step_length) ?: ""
         BREATHE -> GlobalDataConfig.application?.getString(R.string.breathe) ?: ""
         BREATHE_RATE -> GlobalDataConfig.application?.getString(R.string.respiratory_rate)
            ?: ""

         LOCATION -> GlobalDataConfig.application?.getString(R.string.track) ?: ""
         DISTANCE -> GlobalDataConfig.application?.getString(R.string.distance) ?: ""
         SPEED -> GlobalDataConfig.application?.getString(R.string.speed) ?: ""
         ALTITUDE -> GlobalDataConfig.application?.getString(R.string.altitude) ?: ""
      }

   val highLightImage: Int
      get() = when (this) {
         HEART_RATE -> R.mipmap.dc_hr_selected
         RRI -> R.mipmap.dc_rri_selected
         STEPS -> R.mipmap.dc_step_selected
         STRIDE_FREQUENCY -> R.mipmap.dc_stride_frequency_selected
         STRIDE_LENGTH -> R.mipmap.dc_stride_frequency_selected
         BREATHE -> R.mipmap.dc_breathe_selected
         BREATHE_RATE -> R.mipmap.dc_rr_selected
         LOCATION -> R.mipmap.dc_track_selected
         DISTANCE -> R.mipmap.dc_distance_selected
         SPEED -> R.mipmap.dc_speed_selected
         ALTITUDE -> R.mipmap.dc_altitude_selected
      }


   /**
    * Sport types are plain integer codes, and heart rate, RRI and both breathing kinds accept
    * every code from 1 to 17. The other kinds accept only the listed codes, so sportType 2 passes
    * LOCATION, DISTANCE and SPEED but fails STEPS. STRIDE_LENGTH differs from STEPS only by
    * leaving out 9.
    */
   fun isSupportForSportType(sportType: Int): Boolean {
      return when (this) {
         HEART_RATE -> sportType in 1..17
         RRI -> sportType in 1..17
         STEPS -> sportType in listOf(1, 3, 5, 6, 9, 13, 14, 15, 16)
         STRIDE_FREQUENCY -> sportType in listOf(1, 3, 5, 6, 9, 13, 14, 15, 16)
         STRIDE_LENGTH -> sportType in listOf(1, 3, 5, 6, 13, 14, 15, 16)
         BREATHE -> sportType in 1..17
         BREATHE_RATE -> sportType in 1..17
         LOCATION -> sportType in listOf(1, 2, 3, 4, 5, 6)
         DISTANCE -> sportType in listOf(1, 2, 3, 4, 5, 6, 7, 8)
         SPEED -> sportType in listOf(1, 2, 3, 4, 5, 6, 7, 8)
         ALTITUDE -> sportType in listOf(1, 2, 3, 4, 5)
      }
   }

   /**
    * The item's flags are nullable, so comparing with true treats a missing flag the same as off.
    */
   fun isConfigOpen(item: DeviceDataConfigItem): Boolean = when (this) {
      HEART_RATE -> item.hr == true
      RRI -> item.rri == true
      STEPS -> item.steps == true
      STRIDE_FREQUENCY -> item.strideFrequency == true
      STRIDE_LENGTH -> item.strideLength == true
      BREATHE -> item.breathe == true
      BREATHE_RATE -> item.breatheRate == true
      LOCATION -> item.location == true
      DISTANCE -> item.distance == true
      SPEED -> item.speed == true
      ALTITUDE -> {
         item.altitude == true
      }
   }

}
