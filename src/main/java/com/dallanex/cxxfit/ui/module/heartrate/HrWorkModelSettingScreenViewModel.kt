/*
 * Holds the work-model setting for a heart-rate belt on a Compose screen. setupDevice must run
 * first: it binds the device once, starts the shown model from the belt service's current value
 * and subscribes to the belt's work-model stream. Each emission from that stream clears the
 * waiting flag and updates the shown model. setWorkModel sends a change only when the model
 * differs and the peripheral is connected; otherwise it posts a disconnect error toast. onCleared
 * disposes the subscriptions.
 */
package com.dallanex.cxxfit.ui.module.heartrate

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.BlePeripheral
import com.dallanex.cxxfit.base.ble.BlePeripheralDelegate
import com.dallanex.cxxfit.base.ble.HeartRateBeltBleService
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.utils.ToastResult
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HrWorkModelSettingScreenViewModel @Inject constructor(private val context: Application) :
    ViewModel(),
    BlePeripheralDelegate {
    /**
     * Assigned only by the first setupDevice call; later devices are ignored.
     */
    lateinit var device: BleDevice

    var peripheral: BlePeripheral? = null

    private val _workModel = mutableStateOf(HeartRateBeltBleService.WorkModel.Sport)

    val workModel: MutableState<HeartRateBeltBleService.WorkModel> get() = _workModel

    private val _toastResult = mutableStateOf<ToastResult?>(null)
    val toastResult: MutableState<ToastResult?> get() = _toastResult

    private val _isShowWaiting = mutableStateOf(false)
    val isShowWaiting: MutableState<Boolean> get() = _isShowWaiting

    private val disposeBag = DisposeBag()

    fun setupDevice(device: BleDevice) {
        // Calling setup again does not rebind or add a second subscription.
        if (!::device.isInitialized) {
            this.device = device
            this.peripheral = device.toBlePeripheral()
            // Falls back to Sport when there is no peripheral or no belt service.
            _workModel.value = this.peripheral?.let { it.heartRateBeltBleService?.workModel} ?: HeartRateBeltBleService.WorkModel.Sport
            this.peripheral?.let {
                it.heartRateBeltBleService?.getWorkModelObservable()
                    ?.subscribe { m ->
                        _isShowWaiting.value = false
                        _workModel.value = m
                    }?.bindToDisposeBag(disposeBag)
            }
        }
    }

    fun setWorkModel(model: HeartRateBeltBleService.WorkModel) {
        // Picking the current model sends nothing and shows no waiting flag.
        if (workModel.value == model) {
            return
        }
        val connected = peripheral?.isConnected ?: false
        if (connected) {
            _isShowWaiting.value = true
            // Type 2 devices use the ECG command and need the work model reloaded afterwards
            if (device.type == 2) {
                peripheral?.heartRateBeltBleService?.setWorkModelEcg(model)
                // The reload runs one second after the ECG command, on the main dispatcher, and is
                // cancelled with viewModelScope if the screen is cleared first.
                viewModelScope.launch {
                    delay(1000)
                    withContext(Dispatchers.Main) {
                        peripheral?.heartRateBeltBleService?.reloadWorkModelEcg()
                    }
                }
            } else {
                peripheral?.heartRateBeltBleService?.setWorkModel(model)
            }
        } else {
            _toastResult.value = ToastResult.Error(context.getString(R.string.disconnect))
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
    }
}
