/*
 * Builds the device screen's list items from the device stream of DeviceService and limits how
 * often scans and reloads can be started. Shortly after construction it subscribes on the main
 * dispatcher. Each emitted list is stored, the count is updated and itemList is rebuilt. The
 * subscription lives in disposeBag until onCleared disposes it. scanConnect and reloadDeviceList
 * each set a flag that makes repeat calls return until a coroutine clears it after 10 or 15
 * seconds.
 */
package com.dallanex.cxxfit.ui.main.device

import android.app.Application
import android.util.Log
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.base.ble.BleCenter
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.PermissionService
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.main.device.view.AddDeviceViewItem
import com.dallanex.cxxfit.ui.main.device.view.HeartRateViewItem
import com.dallanex.cxxfit.ui.main.device.view.NoDeviceViewItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerViewItem
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceScreenViewModel @Inject constructor(
    internal val deviceService: DeviceService,
    private val content: Application,
    private val bleCenter: BleCenter,
    val permissionService: PermissionService
) : ViewModel() {
    /**
     * Both flags are read and written only in this class and are cleared by the delayed
     * coroutines, not by the end of the scan or reload.
     */
    private var isLoadDeviceList = false
    private var isScanning = false

    /**
     * 由 [deviceList] 生成的列表项
     */
    val itemList = mutableStateListOf<ComposableItem>()
    val deviceCount = mutableIntStateOf(0)

    internal val disposeBag = DisposeBag()
    internal var deviceList = listOf<BleDevice>()

    init {
        viewModelScope.launch() {
            // Waits 100 ms, then runs on the main dispatcher so that refresh changes the Compose
            // state list on the main thread.
            delay(100)
            withContext(Dispatchers.Main) {
                deviceService.deviceObservable.subscribe {
                    deviceList = it
                    deviceCount.intValue = deviceList.size
                    Log.i("DeviceScreenViewModel", "refresh: ${deviceList.size}")
                    refresh()
                }.bindToDisposeBag(disposeBag)
                // Builds the list once after subscribing from whatever deviceList holds then, so
                // the screen has items even if the stream has not emitted yet.
                refresh()
            }
        }
    }


    fun scanConnect() {
        if (isScanning) return
        isScanning = true
        bleCenter.scanConnect()
        viewModelScope.launch {
            delay(10_000)
            isScanning = false
        }
    }

    // 15秒内只能加载一次数据
    fun reloadDeviceList() {
        if (isLoadDeviceList) return
        isLoadDeviceList = true
        deviceService.reloadDevices()
        viewModelScope.launch {
            delay(15_000)
            isLoadDeviceList = false
        }
    }

    /**
     * Output is a leading 8 dp spacer, then either one no-device item or each device followed by a
     * spacer, then the add-device item; two devices give six items.
     */
    private fun refresh() {
        val itemList = mutableListOf<ComposableItem>()
        val heightValue = 8.dp
        itemList.add(SpacerViewItem(heightValue))
        if (deviceList.isEmpty()) {
            itemList.add(NoDeviceViewItem())
        } else {
            deviceList.forEach {
                itemList.add(HeartRateViewItem(it,
                    onDeviceClick = {
                        MainNavController.navigateToNormal("HeartRateSettingScreen", it)
                    }))
                itemList.add(SpacerViewItem(heightValue))
            }
        }
        itemList.add(AddDeviceViewItem())
        this@DeviceScreenViewModel.itemList.clear()
        this@DeviceScreenViewModel.itemList.addAll(itemList)
    }

    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
    }


}
