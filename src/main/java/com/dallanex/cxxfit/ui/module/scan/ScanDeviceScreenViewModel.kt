/*
 * Drives a device scanning screen by registering as a BLE listener and turning each scan result
 * into a ScanItem keyed by MAC address. Accepted items are published to Compose through a
 * throttled state list. A device is shown only when its advertisement classifies it and its name
 * passes the number filter. Connecting keeps a single peripheral; once it reports connected, the
 * item is saved as a BleDevice, and sureAction opens the heart rate settings for the stored
 * device.
 */
package com.dallanex.cxxfit.ui.module.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.BleCenter
import com.dallanex.cxxfit.base.ble.BleCenterDelegate
import com.dallanex.cxxfit.base.ble.BlePeripheral
import com.dallanex.cxxfit.base.ble.CXXDeviceItem
import com.dallanex.cxxfit.base.ble.toHexString
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.findDevice
import com.dallanex.cxxfit.service.filterList
import com.dallanex.cxxfit.service.PermissionService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.findDeviceImage
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.elvishew.xlog.XLog

import java.util.LinkedHashMap
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Gets scan, connection and adapter callbacks from bleCenter for its whole lifetime, since the
 * listener is added in init and removed in onCleared.
 */
class ScanDeviceScreenViewModel @Inject constructor(
    private val bleCenter: BleCenter,
    private val deviceService: DeviceService,
    private val userService: UserService,
    val permissionService: PermissionService,
): ViewModel(), BleCenterDelegate {

    /**
     * Mutable record for one MAC; update runs on every advertisement, so name, rssi and the parsed
     * fields follow the latest packet, and type stays -1 until a rule in update classifies the
     * device.
     */
    class ScanItem(val mac: String) {
        var name: String? = null
        var rssi = 0
        var imageUrl: String? = null
        var type = -1 // 0: heart rate service  1: heart rate device  2: coxis fit

        var productID: String? = null
        var radioVersion = 0
        var softwareVersion = ""

        var hr: Int? = null
        var battery: Int? = null

        var count = 0

        fun update(result: ScanResult) {
            count++

            val serviceUUIDs = result.scanRecord?.serviceUuids?.map { it.uuid.toString() }
            // Reads the manufacturer data under key 0x1234 and prefixes its hex with "1234"; when
            // there is no such data the template yields "1234null".
            val data = result.scanRecord?.manufacturerSpecificData?.get(0x1234)
            val adv = "1234${data?.toHexString()}"

            XLog.i("onScanResult ${result.device.name}  ${data?.toHexString()}")

            name = result.device?.name ?: ""
            rssi = result.rssi

            // ADV 符合 CXX格式
            val cxxDeviceItem = CXXDeviceItem(adv)

            // A parsed CXX advertisement wins: its fields are copied and the later checks are
            // skipped. Only CXX types 3 and 2 set type (to 1 and 2), so any other CXX type leaves
            // it as it was, which on a first packet is -1.
            if (cxxDeviceItem.type > -1) {
                if (cxxDeviceItem.type == 3) {
                    // 普通心率设备
                    type = 1
                }
                if (cxxDeviceItem.type == 2) {
                    // coxis fit
                    type = 2
                }

                productID = cxxDeviceItem.productId
                radioVersion = cxxDeviceItem.radioVersion
                softwareVersion = cxxDeviceItem.softwareVersion

                hr = cxxDeviceItem.hr
                battery = cxxDeviceItem.battery

                return
            }

            // ADV 以 MAC 地址结尾的心率格式
            if (adv.endsWith(mac.uppercase(Locale.ROOT).replace(":", ""))) {
                // Reached only when the advertisement ends with the MAC without colons, e.g.
                // AA:BB:CC:DD:EE:FF needs a suffix of AABBCCDDEEFF; the name is then tested for
                // CB, BRX and BRT in that order.
                val uppercaseName = name?.uppercase(Locale.ROOT) ?: ""
                if (uppercaseName.contains("CB")) {
                    type = 1
                    return
                } else if (uppercaseName.contains("BRX")) {
                    type = 1
                    return
                }  else if (uppercaseName.contains("BRT")) {
                    type = 2
                    return
                }
            }

            // 普通的心率设备
            if (serviceUUIDs?.contains("0000180d-0000-1000-8000-00805f9b34fb") == true)  {
                // Advertising the standard Bluetooth Heart Rate service UUID marks a generic heart
                // rate device; without it type keeps its previous value.
                type = 0
            }
        }

        /**
         * Types 0 and 1 get the bundled heart rate icon; type 2 and unclassified items get null.
         */
        fun getImagePlaceholder(): Int? {
            return when(type) {
                0, 1 -> R.mipmap.ic_heartrate
                2 -> { null }
                else -> null
            }
        }
    }

    /**
     * Set while a refresh coroutine is pending, so updateList starts at most one at a time.
     */
    private var isUpdate = false

    private val filterList = deviceService.filterList
    private var peripheral: BlePeripheral? = null

    /**
     * scanItems looks up accepted devices by MAC, itemList keeps them in arrival order, and
     * itemListState is the copy Compose observes.
     */
    private val scanItems = LinkedHashMap<String, ScanItem>()
    private val itemList = mutableListOf<ScanItem>()
    val itemListState = mutableStateListOf<ScanItem>()

    val scanState = mutableStateOf(ScanState.SCANNING)

    init {
        bleCenter.addListener(this)
    }

    /**
     * True when the text after the first underscore parses as an Int found in filterList, e.g.
     * "HR_12" is hidden if 12 is listed; names without an underscore, or like "HR_a", are never
     * filtered.
     */
    private fun isFilter(name: String?): Boolean {
        val realName = name ?: ""
        if (realName.contains("_")) {
            val parts = realName.split("_")
            if (parts.size > 1) {
                val number = parts[1].toIntOrNull()
                if (number != null && filterList.contains(number)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * If findDevice returns null it only navigates back; otherwise it pops this screen without the
     * interval and opens HeartRateSettingScreen with the stored device.
     */
    fun sureAction() {
        val address = peripheral?.gattAddress ?: ""

        val device = deviceService.findDevice(address) ?: kotlin.run {
            MainNavController.back()
            return
        }

        MainNavController.back(needInterval = false)
        MainNavController.navigateToNormal("HeartRateSettingScreen", device)
    }

    fun startScan() {
        scanState.value = ScanState.SCANNING
        bleCenter.startScan()
    }

    fun stopScan() {
        bleCenter.stopScan()
    }

    /**
     * The old peripheral is disconnected before the new one is added, so connection callbacks for
     * other addresses stop matching.
     */
    fun connect(mac: String) {
        scanState.value = ScanState.CONNECTING

        // only support one device at a time
        peripheral?.let { bleCenter.removePeripheralAndDiscontent(it.gattAddress) }
        peripheral = bleCenter.addDeviceAndConnect(mac)
    }

    /**
     * Does nothing if the MAC was never accepted into scanItems.
     */
    private fun insertItem(mac: String) {
        val item = scanItems[mac] ?: return

        val device = BleDevice()
        device.mac = mac
        device.deviceName = item.name
        device.type = item.type
        device.productId = item.productID
        device.version = item.softwareVersion

        deviceService.insertDevice(device)
    }

    private fun updateList() {
        if (isUpdate) { return }

        // The first call copies itemList at once, and calls within the next 500 ms return early.
        // After the delay the list is copied again, so items added meanwhile still appear. toList
        // hands Compose a snapshot rather than the live list.
        viewModelScope.launch {
            isUpdate = true

            itemListState.clear()
            itemListState.addAll(itemList.toList())

            // refresh the list at most once every 500 ms
            delay(500)

            isUpdate = false
            itemListState.clear()
            itemListState.addAll(itemList.toList())
        }
    }

    override fun onCleared() {
        super.onCleared()

        stopScan()
        bleCenter.removeListener(this)
    }

    /**
     * An unknown MAC is parsed on a new ScanItem that is kept only if classified and not filtered,
     * so rejected devices are parsed again on every packet. A known item is updated in place and
     * its image looked up again, because productID may change.
     */
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val mac = result.device.address
        val item = scanItems[mac]
        if (item == null) {
            val newItem = ScanItem(mac)
            newItem.update(result)

            if (newItem.type > -1 && !isFilter(newItem.name)) {
                scanItems[mac] = newItem

                itemList.add(newItem)

                newItem.imageUrl = userService.findDeviceImage(newItem.productID ?: "")

                updateList()
            }
        } else {
            item.update(result)

            item.imageUrl = userService.findDeviceImage(item.productID ?: "")

            updateList()
        }
    }

    /**
     * Only events for the current peripheral count: a connect saves the device, and a disconnect
     * sets FAILED even after CONNECTED.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        val gattAddress = gatt.device.address
        if (gattAddress == peripheral?.gattAddress) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                scanState.value = ScanState.CONNECTED

                insertItem(gatt.device.address)
            }

            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                scanState.value = ScanState.FAILED
            }
        }
    }

    /**
     * Only the transition to STATE_ON acts here, restarting the scan.
     */
    override fun bluetoothStateChange(state: Int) {
        if (state == BluetoothAdapter.STATE_ON) {
            startScan()
        }
    }

    enum class ScanState {
        SCANNING,
        CONNECTING,
        CONNECTED,
        FAILED,
    }
}
