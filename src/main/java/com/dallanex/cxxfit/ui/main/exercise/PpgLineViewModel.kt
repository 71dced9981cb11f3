/*
 * Turns heart-rate device streams into chart segments for a live PPG line and, when the device
 * type is 2, an ECG line. The init block subscribes to the exercise service's device stream, and
 * each new device replaces the subscriptions held in the heart-rate and ECG dispose bags. Raw PPG
 * samples widen the shared max/min bounds, which the PPG adaptors read back through a weak
 * reference to this view model. ECG samples are batched by the device's reported speed, and every
 * batch starts with the last sample of the batch before.
 */
package com.dallanex.cxxfit.ui.main.exercise

import android.util.Log
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.base.ble.ecgDataObservable
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.ppgObservable
import com.dallanex.cxxfit.base.ble.speedUpdateObservable
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.module.heartrate.ECGDataAdaptor
import com.dallanex.cxxfit.ui.module.heartrate.PPGDataAdaptor
import com.dallanex.cxxfit.ui.module.heartrate.PPGDataAdaptorData
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import javax.inject.Inject

class PpgLineViewModel @Inject constructor(
    private val exerciseService: ExerciseService
) : ViewModel(),
    PPGDataAdaptorData {
    val type = mutableIntStateOf(1)
    /**
     * Single PPG samples are pushed here one by one; ppgObservable groups them into chart
     * segments.
     */
    private val ppgSubject = PublishSubject.create<Int>()
    /**
     * Only its toggling matters: each flip signals that max or min moved and the Y axis should be
     * redrawn.
     */
    val ppgUpdate = mutableStateOf(false)
    private val disposeBag = DisposeBag()

    //heart rate
    private var heartRateDisposeBag = DisposeBag()

    //ECG Line
    private var ecgDisposeBag = DisposeBag()
    private val ecgSubject = PublishSubject.create<List<DrawLineItem>>()
    private var bleDevice: BleDevice? = null
    /**
     * Starting value put at the front of the very first ECG batch, before any real sample has
     * arrived.
     */
    private var lastECG = 10000
    private var lastValue: Int? = null
    /**
     * Both the ECG batch size and the default; replaced only by positive speed updates.
     */
    private var speed = 25
    val ecgObservable: Observable<List<DrawLineItem>> = ecgSubject
    /**
     * Groups 50 samples and puts the previous group's last sample in front, so segments join up:
     * the first group gives 50 points and each later one 51.
     */
    val ppgObservable: Observable<List<DrawLineItem>> = ppgSubject.buffer(50).map { new1 ->
        val new = arrayListOf<Int>()
            .apply {
                lastValue?.let { add(it) }
                addAll(new1)
                lastValue = new1.last()
            }
        // The adaptors get a weak reference to this view model, which supplies max and min through
        // PPGDataAdaptorData.
        new.map { pp -> PPGDataAdaptor(pp, WeakReference(this)) }
    }

    init {
        //根据exerciseService中ppgdevice
        exerciseService.heartRateDeviceObservable.subscribe { device ->
            updateHeartRateDevice(device)
        }.bindToDisposeBag(disposeBag)
    }

    private fun updateHeartRateDevice(device: BleDevice?) {
        bleDevice = device
        //停止wireless和belt的设备，需要判断type的类型
        heartRateDisposeBag.dispose()
        heartRateDisposeBag = DisposeBag()
        ecgDisposeBag.dispose()

        // A null device or a null device type falls back to type 1.
        type.intValue = device?.type ?: 1

        device?.toBlePeripheral()?.let {
            Log.i("PpgLineViewModel", "updateHeartRateDevice: ${device.deviceName}")
            val service = it.heartRateBeltBleService
            service.ppgObservable.subscribe { data ->
                data.forEach { item ->
                    val number = item.toInt()

                    // Both bounds at zero means no sample has been seen yet, so they are set
                    // around the first one: a sample of 500 gives max 501 and min 499.
                    if(max == 0 && min == 0){
                        max = number+1
                        min = number-1
                    }

                    // A later sample of 510 would then set max to 511 and flip ppgUpdate.
                    if(number > max){
                        max = number+1

                        //刷新Y轴
                        ppgUpdate.value = !ppgUpdate.value
                    }
                    if(number < min){
                        min = number-1
                        //刷新Y轴
                        ppgUpdate.value = !ppgUpdate.value
                    }

                    ppgSubject.onNext(item.toInt())
                }
            }.bindToDisposeBag(heartRateDisposeBag)
            if (type.intValue == 2) {
                //获取speed
                service.speedUpdateObservable.subscribe { speedData ->
                    if (speedData > 0) {
                        speed = speedData
                        // Resubscribing is needed because buffer(speed) keeps the size it was
                        // created with.
                        reloadEcgData()
                    }
                }.bindToDisposeBag(heartRateDisposeBag)
                reloadEcgData()
            }
        }
    }

    private fun reloadEcgData() {
        ecgDisposeBag.dispose()
        bleDevice?.toBlePeripheral()?.let {
            val service = it.heartRateBeltBleService ?: return
            Log.i("reloadEcgData", "reloadEcgData: ${speed}")
            // With the default speed of 25, each emitted list holds 26 values: the carried sample
            // plus 25 new ones.
            service.ecgDataObservable.buffer(speed).subscribe { data ->
                data.apply { add(0, lastECG) }
                ecgSubject.onNext(data.map { ECGDataAdaptor(it) })
                lastECG = data.last()
            }.bindToDisposeBag(ecgDisposeBag)
        }
    }

    override var max: Int = 0
    override var min: Int = 0

    override fun onCleared() {
        super.onCleared()
        // All three bags are disposed so no device subscription outlives the view model.
        disposeBag.dispose()
        heartRateDisposeBag.dispose()
        ecgDisposeBag.dispose()
    }
}
