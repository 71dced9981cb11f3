/*
 * Drives the main exercise screen. It mirrors the shared exercise setting (type icon, title,
 * target, brightness) into Compose state, tracks whether any stored device is connected, and
 * streams PPG samples from the selected heart-rate belt into chart points. Setup runs 100 ms after
 * construction on Main, registering the BLE listener and three subscriptions. A change of
 * heart-rate device swaps the peripheral delegate and the PPG subscription, which live in their
 * own dispose bag so they can be replaced without touching the rest. onCleared tears all of these
 * down.
 */
package com.dallanex.cxxfit.ui.main.exercise

import android.bluetooth.BluetoothGatt
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.BleCenter
import com.dallanex.cxxfit.base.ble.BleCenterDelegate
import com.dallanex.cxxfit.base.ble.BlePeripheral
import com.dallanex.cxxfit.base.ble.BlePeripheralDelegate
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.ppgObservable
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceDataService
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.ExerciseSettingItem
import com.dallanex.cxxfit.service.ExerciseSettingTargetItem
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.module.heartrate.PPGDataAdaptor
import com.dallanex.cxxfit.ui.module.heartrate.PPGDataAdaptorData
import com.dallanex.cxxfit.ui.module.heartrate.item.detail
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.cn
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Target type: 1 = distance in metres, 2 = time in seconds, 3 = calories
fun ExerciseSettingItem.getTargetTitle() = when (val target = targetItem) {
    // With no target item the "driftlessness" string is used; the result is null if the
    // application is not available.
    null -> GlobalDataConfig.application?.getString(R.string.driftlessness)
    else -> when (targetItem?.type ?: -1) {
        // Whole kilometres print without decimals and others with one: 5000 gives 5 followed by
        // the km suffix, 2500 gives 2.5.
        1 -> if (target.value % 1000 == 0) ("%.0f" + "km".cn("公里"))
            .format(target.value / 1000.0) else ("%.1f" + "km".cn("公里"))
            .format(target.value / 1000.0)
        // Seconds are shown as minutes with no decimals, for example 1800 gives 30.
        2 -> ("%.0f" + "min".cn("分钟")).format(target.value / 60.0)
        3 -> ("%.0f" + "kcal".cn("卡路里")).format(target.value.toDouble())
        else -> GlobalDataConfig.application?.getString(R.string.driftlessness)
    }
}

/**
 * A null or non-positive bound counts as unset. Min 60 and max 150 give "60-150", min 60 alone
 * gives "60<", and max 150 alone gives "<150".
 */
fun ExerciseSettingItem.getHrAlarmValue(): String? {
    val min = heartRateMinValue ?: 0
    val max = heartRateMaxValue ?: 0
    return when {
        min > 0 && max > 0 -> "$min-$max"
        min > 0 -> "$min<"
        max > 0 -> "<$max"
        else -> GlobalDataConfig.application?.getString(R.string.not_set)
    }
}

/**
 * Uses the same bound rules as getHrAlarmValue, but with no bounds it returns an empty string
 * instead of the not-set text.
 */
fun ExerciseSettingItem.getHrAlarmTips(): String? {
    val min = heartRateMinValue ?: 0
    val max = heartRateMaxValue ?: 0
    return when {
        min > 0 && max > 0 -> GlobalDataConfig.application?.getString(R.string.hr_alarm_tips_range)
        min > 0 -> GlobalDataConfig.application?.getString(R.string.hr_alarm_tips_low)
        max > 0 -> GlobalDataConfig.application?.getString(R.string.hr_alarm_tips_high)
        else -> ""
    }
}

/**
 * A missing target or an unknown type falls back to the ex_target_none image.
 */
fun ExerciseSettingItem.getTargetImage() = when (targetItem?.type ?: -1) {
    1 -> CDrawableRes(R.mipmap.ex_target_distance)
    2 -> CDrawableRes(R.mipmap.ex_target_time)
    3 -> CDrawableRes(R.mipmap.ex_target_calorie)
    else -> CDrawableRes(R.mipmap.ex_target_none)
}

class ExerciseScreenViewModel @Inject constructor(
    private val deviceService: DeviceService,
    private val bleCenter: BleCenter,
    private val exerciseService: ExerciseService,
    private val deviceDataService: DeviceDataService,
) : ViewModel(), BleCenterDelegate, BlePeripheralDelegate, PPGDataAdaptorData {
    /**
     * Blocks repeated taps on start until the prepareToSports callback clears it.
     */
    private var isClickStart = false
    /**
     * Holds the last sample of the previous batch so that each new chart segment starts where the
     * last one ended.
     */
    private var lastValue:Int?=null
    /**
     * Chart bounds that only widen as PPG samples arrive; both at 0 means no sample has been seen
     * yet.
     */
    override var max: Int = 0
    override var min: Int = 0
    private var peripheral: BlePeripheral? = null

    val hasContent = mutableStateOf(false)
    val workModel = mutableStateOf("")
    val exerciseTitle = mutableStateOf("")
    val targetPair =
        mutableStateOf(Pair(CDrawableRes(com.dallanex.cxxfit.R.mipmap.ex_target_none), ""))
    val isLight = mutableStateOf(false)
    val mainIcon = mutableIntStateOf(R.mipmap.exercise_main_ic_run)

    private val disposeBag = DisposeBag()
    private var heartRateDisposeBag = DisposeBag()

    private val ppgSubject = PublishSubject.create<Int>()
    val ppgUpdate = mutableStateOf(false)
    /**
     * buffer(50) emits groups of 50 samples. After the first group, each mapped list has 51 points
     * because lastValue is put in front. Each point holds this view model only through a
     * WeakReference.
     */
    val ppgObservable: Observable<List<DrawLineItem>> = ppgSubject.buffer(50).map { data ->
        val values =  mutableListOf<Int>().apply {
            lastValue?.let { add(it) }
            addAll(data)
        }
        lastValue = data.last()
        values.map {
            PPGDataAdaptor(
                it,
                WeakReference(this)
            )
        }
    }


    init {
        // setup runs only after the delay, so the BLE listener and the subscriptions are not
        // active for the first 100 ms.
        viewModelScope.launch {
            delay(100)
            withContext(Dispatchers.Main) {
                setup()
            }
        }
    }


    /**
     * Flips the local state and saves it. The setting subscription in setup then sets isLight
     * again from the emitted item.
     */
    fun changeLight() {
        isLight.value = !isLight.value
        exerciseService.exerciseSettingItem.apply {
            this.isBrighten = isLight.value
            exerciseService.updateExerciseSettingItem(this)
        }
    }

    /**
     * Reuses the existing target item or creates one, then saves the whole setting item.
     */
    fun setTarget(type: Int, value: Int) {
        exerciseService.exerciseSettingItem.apply {
            this.targetItem = (this.targetItem ?: ExerciseSettingTargetItem()).also {
                it.type = type
                it.value = value
            }
            exerciseService.updateExerciseSettingItem(this)
        }
    }

    /**
     * The flag is cleared only inside the callback, so if prepareToSports never calls back, later
     * taps are ignored.
     */
    fun startExercise() {
        if (isClickStart) {
            return
        }
        isClickStart = true
        exerciseService.prepareToSports {
            isClickStart = false
            MainNavController.navigateToNormal("ExercisingReadyScreen")
        }
    }

    /**
     * After subscribing, openDeviceData is called and reloadStatus runs once, so hasContent is
     * correct before any device emission.
     */
    private fun setup() {
        bleCenter.addListener(this)
        exerciseService.exerciseSettingObservable.subscribe {
            ExerciseConfig.getExerciseType(it.currentExerciseType).apply {
                mainIcon.intValue = this?.icon ?: R.mipmap.exercise_main_ic_run
                exerciseTitle.value = this?.name ?: ""
            }
            targetPair.value = Pair(
                it.getTargetImage(),
                it.getTargetTitle() ?: ""
            )
            isLight.value = it.isBrighten
        }.bindToDisposeBag(disposeBag)
        exerciseService.heartRateDeviceObservable.subscribe {
            updateHeartRateDevice(it)
        }.bindToDisposeBag(disposeBag)
        deviceService.deviceObservable.subscribe {
            reloadStatus()
        }.bindToDisposeBag(disposeBag)
        exerciseService.openDeviceData()
        reloadStatus()
    }

    private fun reloadStatus() {
        // True when at least one stored device maps to a connected peripheral. Devices that map to
        // no peripheral count as disconnected, and an empty device list gives false.
        hasContent.value = deviceService.devices.map {
            it.toBlePeripheral()?.isConnected ?: false
        }.any { it }
    }

    private fun reloadPerStatus() {
        val device = peripheral?.heartRateBeltBleService?.workModel?.detail ?: ""
        workModel.value = device
    }


    /**
     * Ends the old PPG subscription and starts a new bag, so the next subscription is tracked
     * apart from disposeBag.
     */
    private fun updateHeartRateDevice(device: BleDevice?) {
        heartRateDisposeBag.dispose()
        heartRateDisposeBag = DisposeBag()
        // The delegate is removed from the old peripheral before the new one, which may be the
        // same object, is registered again.
        peripheral?.removeDelegate(this)
        val text = device?.toBlePeripheral()?.heartRateBeltBleService?.workModel?.detail ?: ""
        // A null device, or one with no peripheral, sets workModel to an empty string.
        workModel.value = text
        // The previous peripheral is kept when the new device has none
        device?.toBlePeripheral()?.let {
            val service = it.heartRateBeltBleService
            peripheral = it
            it.addDelegate(this)
            service.ppgObservable.subscribe{ its ->
                its.forEach{
                    val value = it.toInt()
                    // The first sample seeds the bounds at value ± 1: a sample of 500 gives max
                    // 501 and min 499. The bounds are not reset when the device changes.
                    if(max == 0&& min == 0){
                        max = value+1
                        min = value-1
                    }
                    // A sample above max raises it to value + 1 (505 against 501 gives 506) and
                    // flips ppgUpdate so observers notice the new bounds.
                    if(value>max){
                        max = value+1
                        ppgUpdate.value = ppgUpdate.value.not()
                    }
                    if(value<min){
                        min = value-1
                        ppgUpdate.value = ppgUpdate.value.not()
                    }
                    // Samples are pushed one at a time, but the chart receives them only once 50
                    // have been buffered.
                    ppgSubject.onNext(value)
                }
            }.bindToDisposeBag(heartRateDisposeBag)
        }
    }

    override fun onPeripheralStateChange(peripheral: BlePeripheral) {
        reloadPerStatus()
    }

    /**
     * The gatt, status and newState arguments are ignored; connection state is read again from
     * deviceService.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // The status refresh runs on Main 200 ms after the connection change.
        viewModelScope.launch {
            delay(200)
            withContext(Dispatchers.Main) {
                reloadStatus()
            }
        }
    }

    /**
     * The dispose bags are cleared before the delegate and listener are removed.
     */
    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
        heartRateDisposeBag.dispose()
        peripheral?.removeDelegate(this)
        bleCenter.removeListener(this)
    }
}
