/*
 * Declares a stream provider of heart, step, breathing and location metrics with a changeable
 * device config, plus helpers that map data types to config keys, filter devices by type and merge
 * heart-rate sources.
 */
package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.base.ble.BlePeripheral
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.publicHeartRateBleService
import com.dallanex.cxxfit.base.db.BleDevice
import io.reactivex.Observable

interface DeviceDataService {

    // HR
    val heartRate: Observable<Int>
    val alphaHrv: Observable<Double>
    val rri: Observable<List<Int>>

    // Steps
    val steps: Observable<Int>
    val strideFrequency: Observable<Int>
    val strideLength: Observable<Double>

    // Breathe
    val breathe: Observable<List<Int>>
    val breathRate: Observable<Double>

    //  Location
    val location: Observable<Pair<Double, Double>>
    val distance: Observable<Double>
    val speed: Observable<Double>
    val altitude: Observable<Double>

    val config: DeviceDataConfigItem
    val configObservable: Observable<DeviceDataConfigItem>

    fun update(config: DeviceDataConfigItem)
    fun selectHeartRateDevice(deviceKey: Int?)
    fun selectStepsDevice(deviceKey: Int?)
    fun selectBreathDevice(deviceKey: Int?)
    fun selectLocationDevice(deviceKey: Int?)
    fun selectDistanceDevice(deviceKey: Int?)
    fun selectAltitudeDevice(deviceKey: Int?)
    fun reset()
}

/**
 * Branches are checked in order: an id of -1 matches only type values 8 to 11, otherwise device
 * type 0 supports only HEART_RATE and device types 1 and 2 support values 1 to 4, 6 and 7;
 * anything else is unsupported.
 */
fun BleDevice.supportDeviceDataType(type: DeviceDataType): Boolean =
   when {
      id.toInt() == -1 && listOf(8, 9, 10, 11).contains(type.value) -> {
         true
      }

      this.type == 0 && type == DeviceDataType.HEART_RATE -> {
         true
      }

      this.type == 1 || this.type == 2 -> {
         listOf(1, 2, 3, 4, 6, 7).contains(type.value)
      }

      else -> {
         false
      }
   }

/**
 * Collects the heart rate, steps and breath keys in that order, skipping nulls and duplicates, so
 * keys 3, 3 and 5 give [3, 5]; the location, distance and altitude keys are left out.
 */
val DeviceDataConfigItem.allDeviceKeys: List<Int> get() {
   val keys = arrayListOf<Int>()
   heartRateDeviceKey?.let {
      keys.add(it)
   }
   stepsDeviceKey?.let {
      if (!keys.contains(it)) {
         keys.add(it)
      }
   }
   breathDeviceKey?.let {
      if (!keys.contains(it)) {
         keys.add(it)
      }
   }
   return keys
}

/**
 * Derived metrics reuse their parent key: RRI follows heart rate, both stride values follow steps,
 * breathe rate follows breath and speed follows distance.
 */
fun DeviceDataConfigItem.deviceForKey(type: DeviceDataType): Int? = when (type) {
   DeviceDataType.HEART_RATE -> heartRateDeviceKey
   DeviceDataType.STEPS -> stepsDeviceKey
   DeviceDataType.BREATHE -> breathDeviceKey
   DeviceDataType.RRI -> heartRateDeviceKey
   DeviceDataType.STRIDE_FREQUENCY -> stepsDeviceKey
   DeviceDataType.STRIDE_LENGTH -> stepsDeviceKey
   DeviceDataType.BREATHE_RATE -> breathDeviceKey
   DeviceDataType.LOCATION -> locationDeviceKey
   DeviceDataType.DISTANCE -> distanceDeviceKey
   DeviceDataType.SPEED -> distanceDeviceKey
   DeviceDataType.ALTITUDE -> {
      altitudeDeviceKey
   }
}

/**
 * startWith seeds every source so combineLatest emits at once; a disconnected public service
 * yields 0.0, a positive belt reading wins, and otherwise the public reading is used, so belt 0
 * and public 72 give 72.0.
 */
val BlePeripheral.heartRateBeltCombineHeartObservable: Observable<Double>
   get() {
      return Observable.combineLatest(

         publicHeartRateBleService.heartRateDataObservable.map {
            it.heartRate.toDouble()
         }.startWith(0.0),

         heartRateBeltBleService.getHeartRateObservable().startWith(0.0),

         publicHeartRateBleService.connectObservable.startWith(isConnected)
      ) { heart, beltHeart, connect ->
         if (!connect) {
            0.0
         } else if (beltHeart > 0) {
            beltHeart
         } else {
            heart
         }
      }
   }
