/*
 * Gates GPS data on whether a paired BLE device is still reporting. Setup subscribes to the
 * device's connection and sport streams, and each fresh report calls readData, which starts a
 * one-second timer on first use and resets its counter. The timer stops data from passing once a
 * connected device has been silent for more than three ticks. pass applies this only while
 * sporting in exercise type 1 or 3, and dispose ends every subscription.
 */
package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class GPSDataFilter : DataFilterInterface {
    private val exerciseService: ExerciseService
    private val stepDevice: BleDevice?
    private var isConnected = false
    private var isStart = false
    private var timer = 0
    /**
     * Written under the lock but read by pass without it, so it is volatile.
     */
    @Volatile
    private var isPass: Boolean = true
    private val disposeBag = DisposeBag()
    /**
     * Starts at -1 so that any non-negative first step count differs and counts as a report.
     */
    private var lastSteps = -1
    constructor(
        exerciseService: ExerciseService ,
        stepDevice: BleDevice?) {
        this.exerciseService = exerciseService
        this.stepDevice = stepDevice
        setup()
    }
    private fun setup() {
        stepDevice?.let {stepDevice ->
            stepDevice.toBlePeripheral()?.let { peripheral ->
                val heartBleItem = peripheral.heartRateBeltBleService ?: return
                if ((stepDevice.type == 1) ||
                    stepDevice.type == 2) {
                    isConnected = stepDevice.toBlePeripheral()?.isConnected == true

                    heartBleItem.connectObservable
                        .subscribe { it ->
                            this.isConnected = it
                        }
                        .bindToDisposeBag(disposeBag)

                    heartBleItem.getSportObservable()
                        .subscribe { sport ->
                            if (sport.third.toInt() > 0) {
                                readData()
                            }
                            if (lastSteps != sport.second.toInt()) {
                                lastSteps = sport.second.toInt()
                                readData()
                            }
                        }
                        .bindToDisposeBag(disposeBag)
                }
            }
        }
    }
    /**
     * Synchronized with the timer callback so that a reset and a tick never interleave.
     */
    @Synchronized
    private fun readData() {
        if (!isStart) {
            isStart = true
            timerAction()
        }
        isPass = true
        timer = 0
    }
    // Data passes while the device is disconnected or has reported within the last 3 seconds.
    private fun timerAction() {
        Observable.interval(1, TimeUnit.SECONDS)
            .subscribe {
                synchronized(this@GPSDataFilter) {
                    timer++
                    isPass = !isConnected || timer <= 3
                }
            }
            .bindToDisposeBag(disposeBag)
    }
    override fun pass(): Boolean {
        if (exerciseService.sportsInfoItem.isSporting
            && (exerciseService.exerciseSettingItem.currentExerciseType == 1 || exerciseService.exerciseSettingItem.currentExerciseType == 3)) {
            return isPass
        }
        return true
    }
    override fun dispose() {
        disposeBag.dispose()
    }
}
