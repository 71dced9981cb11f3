/*
 * Drives a firmware update for one BLE device and exposes its state to the UI. setupDevice must be
 * called first, because it fills the lateinit device and handle, subscribes to the handle's status
 * stream and starts the download. The downloaded bytes go to the handle on the main thread, and
 * then the update starts over the device's GATT connection. Status events are turned into the
 * observable type and progress values. Clearing the view model releases the subscription,
 * reconnects the peripheral and destroys the handle.
 */
package com.dallanex.cxxfit.ui.module.ota

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.util.Log
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.api.DownloadApi
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.ota_platform
import com.dallanex.cxxfit.base.db.ex.otaUrl
import com.dallanex.cxxfit.base.db.ex.otaVersion
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.module.ota.handle.NordicOtaHandle
import com.dallanex.cxxfit.ui.module.ota.handle.OldNordicOtaHandle
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.ToastResult
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OTAScreenViewModel @Inject constructor(
    private val userService: UserService,
    private val downloadApi: DownloadApi,
    private val context: Application,
) :
    ViewModel() {
    /**
     * Both lateinit fields are read by downLoadData and onCleared, so using either before
     * setupDevice throws.
     */
    lateinit var device: BleDevice
    lateinit var otaHandle: OtaHandle
    val progress = mutableFloatStateOf(0.0f)
    /**
     * UI state code: 0 is in progress, 1 is success and 2 is failure, set by both status events
     * and download errors.
     */
    val type = mutableIntStateOf(0)
    private val disposeBag = DisposeBag()
    private var url = ""
    /**
     * Cached after the first start so that a retry reuses the same GATT even though the peripheral
     * was disconnected.
     */
    private var gatt: BluetoothGatt? = null

    fun setupDevice(device: BleDevice) {
        this.device = device
        // A platform value of "2" selects OldNordicOtaHandle, and any other value, including null,
        // selects NordicOtaHandle.
        otaHandle = if (device.ota_platform == "2") {
            OldNordicOtaHandle()
        } else {
            NordicOtaHandle()
        }
        url = device.otaUrl ?: ""
        Log.i("OTA", "url: $url")
        otaHandle.statusObservable.subscribe() {
            when (it) {
                is OtaStatus.Started -> {
                    type.intValue = 0
                }

                is OtaStatus.Updating -> {
                    progress.floatValue = it.progress
                }

                is OtaStatus.Failed -> {
                    type.intValue = 2
                    ToastResult.Error(it.errorMsg).showToast()
                }

                is OtaStatus.Success -> {
                    type.intValue = 1
                    // If otaVersion is null, the lambda returns early and the stored version stays
                    // unchanged.
                    device.version = device.otaVersion ?: return@subscribe
                }
            }
        }.bindToDisposeBag(disposeBag)
        downLoadData()
    }

    fun exit() {
        MainNavController.back()
    }

    /**
     * Resets the state so it can serve as a retry. A non-success response, an empty body and a
     * thrown exception all set the type to 2 and show a toast.
     */
    fun downLoadData() {
        type.intValue = 0
        progress.floatValue = 0.0f
        viewModelScope.launch {
            try {
                val response = downloadApi.downloadFile(url) // 返回 Response<ResponseBody>
                if (response.isSuccessful) {
                    // use closes the response body after the whole stream has been read into
                    // memory.
                    val data = response.body()?.use { it.byteStream().readBytes() }
                    if (data != null) {
                        withContext(Dispatchers.Main) {
                            otaHandle.setupData(data, device.mac ?: "", device.deviceName)
                            startOTA()
                        }
                    } else {
                        type.intValue = 2
                        ToastResult.Error(context.getString(R.string.download_fail)).showToast()
                    }
                } else {
                    type.intValue = 2
                    ToastResult.Error(context.getString(R.string.download_fail)).showToast()
                }
            } catch (e: Exception) {
                type.intValue = 2
                ToastResult.Error(e.localizedMessage ?: context.getString(R.string.download_fail)).showToast()
            }
        }
    }

    private fun startOTA() {
        if (gatt != null) {
            otaHandle.start(gatt!!)
            return
        }

        // If there is no peripheral or GATT, this returns without starting, and the type stays at
        // 0.
        val gatt = device.toBlePeripheral()?.gatt ?: return
        this.gatt = gatt
        device.toBlePeripheral()?.disconnect()
        otaHandle.start(this.gatt!!)

    }

    /**
     * Runs the reconnect after disposing the subscription, so status events from the handle's
     * teardown no longer reach this state.
     */
    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
        device.toBlePeripheral()?.connect()
        otaHandle.onDestroy()
    }
}
