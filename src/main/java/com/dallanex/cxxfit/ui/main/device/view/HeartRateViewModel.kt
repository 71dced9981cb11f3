/*
 * Exposes Compose state for one heart-rate device screen, backed by a BLE peripheral found through
 * bleCenter. setupDevice must run first. It fills the placeholder and image from the stored
 * device, detaches from any previous peripheral, looks the peripheral up by MAC, registers as its
 * delegate and subscribes to heart rate. Each delegate callback re-runs reloadStatus, which copies
 * the saving, syncing, connection, electric and product image values into the state fields. Heart
 * rate subscriptions live in their own bag so they can be replaced for each device.
 */
package com.dallanex.cxxfit.ui.main.device.view

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.base.ble.BleCenter
import com.dallanex.cxxfit.base.ble.BlePeripheral
import com.dallanex.cxxfit.base.ble.BlePeripheralDelegate
import com.dallanex.cxxfit.base.ble.PublicHeartRateBleService
import com.dallanex.cxxfit.base.ble.electric
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.publicHeartRateBleService
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.findDeviceImage
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import javax.inject.Inject

class HeartRateViewModel @Inject constructor(
    private val bleCenter: BleCenter,
    private val userService: UserService
): ViewModel(), BlePeripheralDelegate {

    private var per: BlePeripheral? = null
    private var device: BleDevice? = null
    private val disposeBag = DisposeBag()
    private var heartRateDisposeBag = DisposeBag()

    var heartRate = mutableIntStateOf(0)
    var electric = mutableIntStateOf(0)
    /**
     * Starts false because per is still null when the view model is built; reloadStatus updates it
     * later.
     */
    var isConnected = mutableStateOf(per?.isConnected ?: false)
    val imageUrl = mutableStateOf("")
    val isSaving = mutableStateOf(false)
    val isSyncing = mutableStateOf(false)
    val placeholder = mutableStateOf<Int?>(null)

    fun setupDevice(device: BleDevice) {
        Log.i("HeartRateViewModel", "setupDevice: ${this} device: ${device.deviceName}")
        this.placeholder.value = device.placeholder
        this.imageUrl.value = userService.findDeviceImage(device.productId ?: "") ?: ""
        this.device = device
        // Detach the previous peripheral first, so its callbacks and heart rate stream stop
        // writing into this view model's state.
        per?.let {
            it.removeDelegate(this)
            heartRateDisposeBag.dispose()
            heartRateDisposeBag = DisposeBag()
            this.per = null
        }
        // When no peripheral matches the MAC, per stays null and reloadStatus resets the saving,
        // syncing and connected flags to false.
        bleCenter.findDevice(device.mac)?.let {
            per = it
        }
        per?.addDelegate(this)
        // Live heart rate comes from this subscription, not from reloadStatus; it is released with
        // heartRateDisposeBag when the device changes or in onCleared.
        per?.publicHeartRateBleService?.heartRateDataObservable?.subscribe {
            heartRate.intValue = it.heartRate
        }?.bindToDisposeBag(heartRateDisposeBag)
        reloadStatus()
    }

    private fun reloadStatus() {
        isSaving.value = per?.heartRateBeltBleService?.isOfflineExercise == true
        isSyncing.value = per?.heartRateBeltBleService?.recordStatus?.isRecordModel() == true
        isConnected.value = per?.isConnected == true
        per?.let { per ->
            electric.intValue = per.electric
        }
        // A product ID reported by the belt service replaces the image chosen from the stored
        // device in setupDevice.
        per?.heartRateBeltBleService?.let {
            it.productID?.let {
                imageUrl.value = userService.findDeviceImage(it) ?: ""
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
        heartRateDisposeBag.dispose()
    }

    override fun onPeripheralStateChange(peripheral: BlePeripheral) {
        reloadStatus()
    }

    override fun connectStateChange(peripheral: BlePeripheral, isConnected: Boolean) {
        reloadStatus()
    }
}
