/*
 * Backs the settings screen for one heart-rate belt: it mirrors the belt's settings and live
 * readings into Compose state and sends the user's changes back through the belt's BLE service.
 * setupDevice must be called first. It stores the device, registers this model as the peripheral's
 * delegate, subscribes to the PPG, heart-rate, RR-interval, offline-progress and (for type 2) ECG
 * streams, then builds itemList. Each setter updates its state value at once and then writes to
 * the belt. onPeripheralStateChange later overwrites that state with what the belt reports. All
 * stream subscriptions live in two DisposeBags that are released in onCleared.
 */
package com.dallanex.cxxfit.ui.module.heartrate

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.BlePeripheral
import com.dallanex.cxxfit.base.ble.BlePeripheralDelegate
import com.dallanex.cxxfit.base.ble.HeartRateBeltBleService
import com.dallanex.cxxfit.base.ble.ecgDataObservable
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.offlineDataObservable
import com.dallanex.cxxfit.base.ble.ppgObservable
import com.dallanex.cxxfit.base.ble.rriObservable
import com.dallanex.cxxfit.base.ble.speedUpdateObservable
import com.dallanex.cxxfit.base.ble.electric
import com.dallanex.cxxfit.base.ble.isCharging
import com.dallanex.cxxfit.base.ble.publicInformationBleService
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.ex.needOta
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerViewItem
import com.dallanex.cxxfit.ui.module.heartrate.item.HeartRateBloodOxygenViewItem
import com.dallanex.cxxfit.ui.module.heartrate.item.HeartRateEcgViewItem
import com.dallanex.cxxfit.ui.module.heartrate.item.HeartRateIconViewItem
import com.dallanex.cxxfit.ui.module.heartrate.item.HeartRateInfoViewItem
import com.dallanex.cxxfit.ui.module.heartrate.item.HeartRatePpgViewItem
import com.dallanex.cxxfit.ui.module.heartrate.item.HeartRateSettingViewItem
import com.dallanex.cxxfit.ui.module.heartrate.item.HeartRateStatusViewItem
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.ToastResult
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag

import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("MissingPermission")
@HiltViewModel
class HeartRateSettingScreenViewModel @Inject constructor(
    val content: Application,
    private val userService: UserService,
    private val deviceService: DeviceService
) : ViewModel(), BlePeripheralDelegate, PPGDataAdaptorData {
    /**
     * Set only by setupDevice; every other method reads it, so they must not run before the first
     * setupDevice call.
     */
    lateinit var device: BleDevice
    /**
     * Deletes the stored record, keeps the waiting indicator up for 500 ms, then pops the screen.
     */
    fun unbindDevice() {
        deviceService.deleteDevice(device)
        isShowWaiting.value = true
        viewModelScope.launch {
            delay(500)
            isShowWaiting.value = false
            withContext(Dispatchers.Main) {
                MainNavController.back()
            }
        }
    }

    /**
     * A null peripheral fails the check below just like a disconnected one.
     */
    fun resetFactory() {
        if (peripheral?.isConnected != true) {
            toastResult.value = ToastResult.Error(content.getString(R.string.disconnect))
            return
        }
        isShowWaiting.value = true
        peripheral?.let {
            it.heartRateBeltBleService?.resetFactory()
        }
        // The success toast follows a fixed 1500 ms delay and does not wait on any reply from the
        // belt.
        viewModelScope.launch {
            delay(1500)
            withContext(Dispatchers.Main) {
                isShowWaiting.value = false
                toastResult.value = ToastResult.Success(content.getString(R.string.factory_success_ti))
            }
        }
    }

    /**
     * Unlike resetFactory, a null peripheral passes this check; only a peripheral known to be
     * disconnected stops here.
     */
    fun versionUpdate() {
        if (peripheral?.isConnected == false) {
            toastResult.value = ToastResult.Error(content.getString(R.string.disconnect))
            return
        }
        // Uses the needOta flag of the stored BleDevice, not the live version read from the belt;
        // true opens the OTA prompt, which leads to toOtaScreen.
        if (device.needOta) {
            isShowOta.value = true
        } else {
            // 当前版本已是最新
            toastResult.value = ToastResult.Success(content.getString(R.string.lastest_vertip))
        }
    }

    fun toOtaScreen() {
        MainNavController.navigateToNormal("OtaScreen", device)
    }

    /**
     * Nothing is sent unless the BLUETOOTH_CONNECT runtime permission is granted.
     */
    fun setPhy(type: Int) {
        if (ActivityCompat.checkSelfPermission(
                content, Manifest.permission.BLUETOOTH_CONNECT
            ) != PERMISSION_GRANTED
        ) {
            return
        }

        // The transmit PHY is always 2M; type picks the receive PHY: 0 = 1M, 1 = 2M, 2 = Coded
        // with S2, 3 = Coded with S8. Any other value sends no request.
        if (type == 0) {
            peripheral?.gatt?.setPreferredPhy(
                BluetoothDevice.PHY_LE_2M_MASK,
                BluetoothDevice.PHY_LE_1M_MASK,
                BluetoothDevice.PHY_OPTION_NO_PREFERRED
            )
        }
        if (type == 1) {
            peripheral?.gatt?.setPreferredPhy(
                BluetoothDevice.PHY_LE_2M_MASK,
                BluetoothDevice.PHY_LE_2M_MASK,
                BluetoothDevice.PHY_OPTION_NO_PREFERRED
            )
        }
        if (type == 2) {
            peripheral?.gatt?.setPreferredPhy(
                BluetoothDevice.PHY_LE_2M_MASK,
                BluetoothDevice.PHY_LE_CODED_MASK,
                BluetoothDevice.PHY_OPTION_S2
            )
        }
        if (type == 3) {
            peripheral?.gatt?.setPreferredPhy(
                BluetoothDevice.PHY_LE_2M_MASK,
                BluetoothDevice.PHY_LE_CODED_MASK,
                BluetoothDevice.PHY_OPTION_S8
            )
        }
        // The toast only reports that a request was issued while connected; the outcome of the PHY
        // change is not checked.
        if (peripheral?.isConnected == true) {
            ToastResult.Success("发送成功！").showToast()
        }
    }

    //自动睡眠
    val autoSleep = mutableStateOf<Boolean>(true)
    fun setAutoSleep(value: Boolean) {
        autoSleep.value = value
        peripheral?.heartRateBeltBleService?.setAutoSleep(value)
    }
    // 自动hrv检测
    val isAutoHrvTest = mutableStateOf<Boolean>(false)
    fun setAutoHrvTest(value: Boolean) {
        isAutoHrvTest.value = value
        peripheral?.heartRateBeltBleService?.setAutoHrv(value)
    }

    //免打扰
    val indicatorLight = mutableStateOf<Boolean>(true)
    /**
     * The light being on is stored on the belt as do-not-disturb off, so the value is inverted
     * here and inverted back in onPeripheralStateChange.
     */
    fun setIndicatorLight(value: Boolean) {
        indicatorLight.value = value
        peripheral?.heartRateBeltBleService?.setDoNotDisturb(!value)
    }

    //蓝牙连接数 3 或 1
    val threeBle = mutableStateOf<Boolean>(true)
    /**
     * true is sent as 3 connections and false as 1; reading back, any count above 1 counts as
     * true.
     */
    fun setThreeBle(value: Boolean) {
        threeBle.value = value
        peripheral?.heartRateBeltBleService?.setBleCount(if (value) 3 else 1)
    }

    //多段运动模式
    val multipleMotion = mutableStateOf<Boolean>(true)
    /**
     * The belt takes the mode flag and the timer together, so the current autoOfflineModeTime is
     * sent along; the completion callback is empty.
     */
    fun setMultipleMotion(value: Boolean) {
        multipleMotion.value = value
        peripheral?.heartRateBeltBleService
            ?.setOpenMultipleMotion(value, autoOfflineModeTime.intValue) {
            }
    }

    //自动离线模式时间
    var autoOfflineModeTime = mutableIntStateOf(10)
    /**
     * Sends the new time with the current multipleMotion flag, so neither setter clears the
     * other's value.
     */
    fun setAutoOfflineModeTime(value: Int) {
        autoOfflineModeTime.intValue = value
        peripheral?.heartRateBeltBleService
            ?.setOpenMultipleMotion(multipleMotion.value, value) {

            }
    }

    //心率报警是否开启
    val isHrAlarm = mutableStateOf<Boolean>(false)
    //启动心率报警
    fun setHrAlarmIsOpen(value: Boolean) {
        Log.i("HeartRateSettingScreenViewModel", "setHrAlarmIsOpen: $value")
        isHrAlarm.value = value
        // Turning the alarm on sends nothing yet: it opens the threshold dialog, and the belt is
        // only armed once setHrAlarmMin sends (true, value). Turning it off sends the disable
        // right away.
        if (value) {
            alertHrMin()
        } else {
            peripheral?.heartRateBeltBleService?.setHrAlarm(false)
        }
    }

    val isAlertHrMin = mutableStateOf<Boolean>(false)
    /**
     * Only raises the dialog flag; the UI is expected to reset isAlertHrMin.
     */
    fun alertHrMin() {
        isAlertHrMin.value = true
    }

    //心率报警值
    val hrAlarmMin = mutableIntStateOf(80)
    /**
     * Always arms the alarm along with the threshold, for example setHrAlarmMin(120) sends
     * setHrAlarm(true, 120).
     */
    fun setHrAlarmMin(value: Int) {
        hrAlarmMin.intValue = value
        peripheral?.heartRateBeltBleService?.setHrAlarm(true, value)
    }

    val isMain = mutableStateOf<Boolean>(true)

    /**
     * Requests the opposite of the last reported offline-exercise state; isOfflineExercise itself
     * changes only when the belt reports back through onPeripheralStateChange.
     */
    fun startOrStopExercise() {
        val service = peripheral?.heartRateBeltBleService ?: return
        service.setExerciseStatus(!isOfflineExercise.value)
    }


    /**
     * current and all hold the belt's record counters, and progress holds the offline-data
     * transfer progress.
     */
    val current = mutableIntStateOf(0)
    val all = mutableIntStateOf(0)
    val progress = mutableFloatStateOf(0f)
    val mac = mutableStateOf("")
    val productId = mutableStateOf("")
    val model = mutableStateOf("")
    val version = mutableStateOf("")
    val serialNumber = mutableStateOf("")

    val needOta = mutableStateOf(false)

    val isS8 = mutableStateOf<Boolean>(false)

    /**
     * Only the first call has any effect, because it returns once device is set.
     */
    fun setupDevice(device: BleDevice) {
        if (this::device.isInitialized) return
        // Fields that are null on the stored device keep their empty defaults until the belt
        // reports them.
        device.mac?.let { this.mac.value = it }
        device.productId?.let { this.productId.value = it }
        device.model?.let { this.model.value = it }
        device.version?.let { this.version.value = it }
        device.serialNumber?.let { this.serialNumber.value = it }
        needOta.value = device.needOta
        this.device = device
        this.peripheral = device.toBlePeripheral()
        this@HeartRateSettingScreenViewModel.peripheral?.addDelegate(this)
        // When the link is already up, the belt's cached state is pulled in at once instead of
        // waiting for the next state-change callback.
        if (this.peripheral?.isConnected == true) {
            this.peripheral?.let { this@HeartRateSettingScreenViewModel.onPeripheralStateChange(it) }
            isConnected.value = true
        }
        val peripheral = device.toBlePeripheral()
        val service = peripheral?.heartRateBeltBleService
        // Each PPG sample widens the running range with a 1-unit margin: a first sample of 500
        // sets max 501 and min 499, and a later 510 raises max to 511. Every sample is pushed on
        // to ppgSubject.
        service?.ppgObservable?.subscribe { value ->
            value.forEach {
                val intV = it.toInt()
                // Zero in both bounds means no sample has been seen yet, so the first sample seeds
                // the range.
                if (max == 0 && min == 0) {
                    max = intV + 1
                    min = intV - 1
                }
                if (intV > max) {
                    max = intV + 1
                    // Flipping ppgUpdate changes observed state whenever the range grows, without
                    // carrying a value of its own.
                    ppgUpdate.value = !ppgUpdate.value
                }
                if (intV < min) {
                    min = intV - 1
                    ppgUpdate.value = !ppgUpdate.value
                }
                ppgSubject.onNext(intV)
            }
        }?.bindToDisposeBag(disposeBag)
        service?.getHeartRateObservable()?.subscribe { value ->
            this@HeartRateSettingScreenViewModel.heartRate.intValue = value.toInt()
        }?.bindToDisposeBag(disposeBag)

        // Each emission replaces the whole RR list, not appends to it.
        service?.rriObservable?.subscribe { value ->
            this@HeartRateSettingScreenViewModel.rriList.clear()
            this@HeartRateSettingScreenViewModel.rriList.addAll(value)
        }?.bindToDisposeBag(disposeBag)

        service?.offlineDataObservable?.subscribe { status ->
            this@HeartRateSettingScreenViewModel.progress.floatValue = status.getProgress()
        }?.bindToDisposeBag(disposeBag)

        // Only type 2 belts stream ECG. A positive speed report rebuilds the ECG subscription with
        // the new chunk size, and reloadEcgData also runs once up front with the default speed.
        if (device.type == 2) {
            service?.speedUpdateObservable?.subscribe {
                if (it > 0) {
                    speed = it
                    reloadEcgData()
                }
            }?.bindToDisposeBag(disposeBag)
            reloadEcgData()
        }

        refresh()
    }

    val toastResult = mutableStateOf<ToastResult?>(null)
    val isShowWaiting = mutableStateOf(false)
    val isAlertSecond = mutableStateOf<Boolean>(false)
    val isShowOta = mutableStateOf<Boolean>(false)

    /**
     * Rebuilt in full by refresh; the screen renders these items in order.
     */
    val itemList = mutableStateListOf<ComposableItem>()

    val heartRate = mutableIntStateOf(0)
    val rriList = mutableStateListOf<Int>()

    val isConnected = mutableStateOf(false)
    val battery = mutableIntStateOf(0)
    val isCharging = mutableStateOf(false)

    val isOfflineExercise = mutableStateOf<Boolean>(false)
    val isRecordModel = mutableStateOf<Boolean>(false)

    /**
     * Raw PPG samples from the belt subscription in setupDevice, chunked for drawing by
     * ppgObservable below.
     */
    private var ppgSubject = PublishSubject.create<Int>()
    private val disposeBag = DisposeBag()

    val ppgUpdate = mutableStateOf<Boolean>(false)

    //ppg
    override var max: Int = 0
    /**
     * max and min are the PPG range shared with the adaptors through PPGDataAdaptorData; zero in
     * both means no sample yet.
     */
    override var min: Int = 0

    /**
     * Created from device in setupDevice; null until then or if the device cannot be mapped, and
     * every call on it is null-safe.
     */
    var peripheral: BlePeripheral? = null

    /**
     * Type 1 belts get the PPG and blood-oxygen cards, type 2 belts get the ECG card, and the
     * icon, status, settings and info cards appear for every type. Items hold only a WeakReference
     * to this model, so the list does not keep the model alive.
     */
    private fun refresh() {
        val items = mutableListOf<ComposableItem>()
        items.add(SpacerViewItem(height = 16.dp))
        items.add(HeartRateIconViewItem(bleDevice = device, userService = userService))
        if (device.type == 1) {
            items.add(SpacerViewItem(height = 16.dp))
            items.add(HeartRatePpgViewItem(WeakReference(this)))
        }
        if (device.type == 2) {
            items.add(SpacerViewItem(height = 16.dp))
            items.add(HeartRateEcgViewItem(WeakReference(this)))
        }
        items.add(SpacerViewItem(height = 16.dp))
        items.add(HeartRateStatusViewItem(WeakReference(this)))
        if (device.type == 1) {
            items.add(SpacerViewItem(height = 16.dp))
            items.add(HeartRateBloodOxygenViewItem {
                MainNavController.navigateToNavbar("HeartRateBloodOxygenScreen", content.getString(R.string.blood_oxygen), device)
            })
        }
        items.add(SpacerViewItem(height = 16.dp))
        items.add(HeartRateSettingViewItem(WeakReference(this)))
        items.add(SpacerViewItem(height = 16.dp))
        items.add(HeartRateInfoViewItem(WeakReference(this)))
        items.add(SpacerViewItem(height = 24.dp))
        // The list is filled off to the side and then swapped in with one clear and one addAll.
        itemList.clear()
        itemList.addAll(items)
    }
    val workModel = mutableStateOf(HeartRateBeltBleService.WorkModel.Sport)
    /**
     * Holds the belt's lastBattery triple and currentBattery pair as reported in
     * onPeripheralStateChange.
     */
    val lastBattery = mutableStateOf(Triple<Int, Int,Boolean>(0, 0, false))
    val currentBattery = mutableStateOf(Pair<Int, Int>(0, 0))

    // region ble delegate
    private var speed: Int = 25
    /**
     * ECG chunks for the chart. lastECG carries the final sample of each chunk into the next one;
     * it starts at 10000 before any data arrives.
     */
    private val ecgSubject = PublishSubject.create<List<DrawLineItem>>()
    private var lastECG: Int = 10000
    private var lastValue: Int? = null
    val ecgObservable: Observable<List<DrawLineItem>> = ecgSubject
    /**
     * Groups 50 samples and puts the last sample of the previous group first, so drawn segments
     * join up: the first group gives 50 points and each later one gives 51.
     */
    val ppgObservable: Observable<List<DrawLineItem>> = ppgSubject.buffer(50).map<List<DrawLineItem>> {
        val result = mutableListOf<Int>()
        lastValue?.let { value -> result.add(value) }
        result.addAll(it)
        lastValue = it.last()
        result.map {
            PPGDataAdaptor(it, WeakReference(this@HeartRateSettingScreenViewModel))
        }

    }

    private var ecgDisposeBag = DisposeBag()
    /**
     * Disposes the current ECG subscription and subscribes again with the present speed, so only
     * one chunk size is active at a time.
     */
    private fun reloadEcgData() {
        ecgDisposeBag.dispose()
        val service = device.toBlePeripheral()?.heartRateBeltBleService ?: return
        Log.i("reloadEcgData", "reloadEcgData: $speed")
        // With the default speed of 25, each emission is 25 samples plus the carried-over one, 26
        // points in all.
        service.ecgDataObservable.buffer(speed).subscribe {
            it.add(0, lastECG)
            ecgSubject.onNext(it.map { ECGDataAdaptor(it) })
            lastECG = it.last()
        }.bindToDisposeBag(ecgDisposeBag)
    }

    /**
     * Copies every cached belt value into state. The work is posted to the main looper, so the
     * Compose state writes happen on the main thread whatever thread the delegate calls from.
     */
    override fun onPeripheralStateChange(peripheral: BlePeripheral) {
        Handler(Looper.getMainLooper()).post {
            indicatorLight.value = !peripheral.heartRateBeltBleService.isDoNotDisturb
            battery.intValue = peripheral.electric
            isCharging.value = peripheral.isCharging
            isOfflineExercise.value = peripheral.heartRateBeltBleService.isOfflineExercise
            isRecordModel.value = peripheral.heartRateBeltBleService.recordStatus.isRecordModel()
            current.intValue = peripheral.heartRateBeltBleService.recordsCurrent
            all.intValue = peripheral.heartRateBeltBleService.recordsAll
            autoSleep.value = peripheral.heartRateBeltBleService.autoSleep
            workModel.value = peripheral.heartRateBeltBleService.workModel
            threeBle.value = peripheral.heartRateBeltBleService.bleCount > 1
            multipleMotion.value = peripheral.heartRateBeltBleService.isOpenMultipleMotion
            autoOfflineModeTime.intValue = peripheral.heartRateBeltBleService.multipleMotionSecond
            isHrAlarm.value = peripheral.heartRateBeltBleService.isHrAlarm
            hrAlarmMin.intValue = peripheral.heartRateBeltBleService.hrAlarmMin
            isMain.value = peripheral.heartRateBeltBleService.isMain
            isAutoHrvTest.value = peripheral.heartRateBeltBleService.isAutoHrvTest
            lastBattery.value = peripheral.heartRateBeltBleService.lastBattery
            currentBattery.value = peripheral.heartRateBeltBleService.currentBattery
            // Version, serial, product ID and model are copied only when the belt has them, so
            // values seeded from the stored BleDevice stay otherwise.
            peripheral.heartRateBeltBleService.version?.let {
                this.version.value = it
            }
            peripheral.publicInformationBleService.serialNumberString?.let {
                this.serialNumber.value = it
            }
            peripheral.heartRateBeltBleService.productID?.let {
                this.productId.value = it
            }
            peripheral.publicInformationBleService.modelNumberString?.let {
                this.model.value = it
            }
        }
    }

    /**
     * Writes straight through with no hop to the main thread, unlike onPeripheralStateChange.
     */
    override fun connectStateChange(peripheral: BlePeripheral, isConnected: Boolean) {
        this.isConnected.value = isConnected
    }
    // endregion

    // region life cycle
    override fun onCleared() {
        super.onCleared()
        Log.i("HeartRateSettingScreenViewModel", "onCleared: ${device.deviceName}")
        // Clearing the items and disposing both bags ends the stream subscriptions this model
        // opened, which would otherwise keep pushing into a dead model.
        itemList.clear()
        disposeBag.dispose()
        ecgDisposeBag.dispose()
    }
    // endregion
}
