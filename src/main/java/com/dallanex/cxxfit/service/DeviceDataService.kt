package com.dallanex.cxxfit.service

import io.reactivex.Observable

interface DeviceDataService {

    // HR
    val heartRate: Observable<Int>
    val alphaHrv: Observable<Double>
    /**
     * Unlike most streams here, rri and breathe emit a list of integers per event.
     */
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
    /**
     * Selectors take a nullable key, matching the Int? key fields of DeviceDataConfigItem.
     */
    fun selectHeartRateDevice(deviceKey: Int?)
    fun selectStepsDevice(deviceKey: Int?)
    fun selectBreathDevice(deviceKey: Int?)
    fun selectLocationDevice(deviceKey: Int?)
    fun selectDistanceDevice(deviceKey: Int?)
    fun selectAltitudeDevice(deviceKey: Int?)
    fun reset()
}
