/*
 * Keeps a map of BLE peripherals keyed by MAC address and connects them one at a time, retrying
 * after failures, drops and Bluetooth being switched back on. Callers register devices with
 * addDeviceList or addDeviceAndConnect, which flag them for auto-connect and call
 * toContentDevices. toContentDevices refuses to start while any peripheral is CONNECTING, then
 * calls connectGatt for the disconnected device with the fewest failures. Each GATT event is
 * looked up by MAC in the map, updates the peripheral's state and calls toContentDevices again, so
 * every finished attempt starts the next one. Scanning is shared between caller requests
 * (externalScan) and reconnect requests (interiorScan), and the scanner is stopped only when
 * neither flag is set. Writes are serialized on one background thread with a fixed pause after
 * each.
 */
package com.dallanex.cxxfit.base.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.elvishew.xlog.XLog
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every connection and scan this object starts reports back into its own callback instances, so
 * all per-device bookkeeping happens here before peripherals and listeners are told.
 */
class BleCenter(val context: Context) {

    init {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Registered without a Handler, so onReceive runs on the main thread, the same thread the
        // rest of the bookkeeping expects.
        val broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action: String? = intent?.action
                if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // Falls back to BluetoothAdapter.ERROR when the extra is missing, which takes
                    // the "not on" branch below.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    // Listeners hear every state change, even when the permission check below then
                    // stops further handling.
                    for (item in bleListenerList) {
                        item.get()?.bluetoothStateChange(state)
                    }
                    Log.i(TAG, "onReceive: $state")
                    if (state == BluetoothAdapter.STATE_ON) {
                        // Without BLUETOOTH_CONNECT the devices are left as they are, because the
                        // gatt calls below need that permission.
                        if (ActivityCompat.checkSelfPermission(
                                this@BleCenter.context,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            return
                        }
                        // Scanning ended when the adapter went off; clearing the flag lets
                        // startScanInternal start a new scan instead of returning early.
                        isScanning = false
                        // Every gatt from before the adapter restarted is dropped and failure
                        // counts are reset, so toContentDevices starts every device from a clean
                        // slate.
                        for (item in bleList.values) {
                            item.contentFailCount = 0
                            if (item.contentState == BlePeripheral.ContentState.CONNECTING) {
                                item.gatt?.disconnect()
                            }
                            item.gatt?.close()
                            item.gatt = null
                        }
                        bleIsOpen = true
                        toContentDevices()

                        // Two later passes of scanConnect, at 1000 ms and 15000 ms, retry devices
                        // that are still not connected after the first round.
                        GlobalDataConfig.delayLaunch(1000) {
                            scanConnect()
                        }
                        GlobalDataConfig.delayLaunch(15000) {
                            scanConnect()
                        }

                    } else {
                        // For any state other than STATE_ON, each peripheral with a gatt goes
                        // through the normal disconnect handling with status 2. toContentDevices
                        // then returns at once because bleIsOpen is false, so no reconnect starts
                        // until the adapter is back on.
                        bleIsOpen = false
                        isScanning = false
                        for (item in bleList.values) {
                            if (item.gatt != null) {
                                bluetoothGattCallback.onConnectionStateChange(
                                    item.gatt!!,
                                    2,
                                    BluetoothProfile.STATE_DISCONNECTED
                                )
                            }
                        }
                    }
                }
            }
        }

        context.registerReceiver(broadcast, filter)
    }

    /** 外部创建了扫描 */
    private var externalScan = false

    /** 内部创建了扫描 */
    private var interiorScan = false

    /**
     * Stops startScanInternal from starting a second scan. It is cleared by stopScanInternal and
     * by the adapter receiver.
     */
    private var isScanning = false

    /** 数据写入间隔 */
    var millSecond = 40L

    /**
     * Weak references let a listener be collected without calling removeListener; entries whose
     * listener is gone are pruned in addListener.
     */
    private val bleListenerList = mutableListOf<WeakReference<BleCenterDelegate>>()

    /**
     * Counts scanAndToConnectDevices calls that would start a reconnect scan, so those scans can
     * be throttled.
     */
    private var scanCount = 0

    /**
     * GATT callbacks look up peripherals by device.address, so keys must use the same MAC format
     * as the adapter reports.
     */
    private val bleList = mutableMapOf<String, BlePeripheral>()

    /**
     * Peripherals already given a reconnect during the current scan. It is cleared at each
     * startScanInternal, so a device triggers at most one abortOthersAndConnect per scan.
     */
    private val scanBleList = mutableListOf<BlePeripheral>()

    /**
     * 写入数据的单线程
     */
    private val dataWriteExecutor = Executors.newSingleThreadExecutor()

    /**
     * The !! throws at construction if the system gives no BluetoothManager.
     */
    private val bluetoothManager: BluetoothManager = context.getSystemService(BluetoothManager::class.java)!!
    /**
     * 蓝牙开关 打开 true  关闭 false
     */
    private var bleIsOpen = true

    // 获取蓝牙适配器
    private val bluetoothAdapter = bluetoothManager.adapter

    /**
     * Single instances are needed because stopScan must get the same ScanCallback object that
     * startScan was given.
     */
    private val scanCallback = BleCenterScanCallback()
    private val bluetoothGattCallback = BleCenterBluetoothGattCallback()

    /**
     * Results are forwarded to listeners only while externalScan is set.
     */
    fun startScan() {

        this.externalScan = true
        startScanInternal()
    }

    fun stopScan() {
        this.externalScan = false
        //内部没有需要扫描则, 结束扫描
        if (!this.interiorScan) {
            stopScanInternal()
        }
    }

    /** 开始扫描 */
    private fun startScanInternal() {

        // Without permission the call returns quietly and isScanning stays false.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        if (this.isScanning) {
            return
        }

        if (bluetoothAdapter == null || bluetoothAdapter.state != BluetoothAdapter.STATE_ON) {
            return
        }
        Log.i(TAG, "startScanInternal: 开启内部扫描 ${bluetoothAdapter.isLeCodedPhySupported}")
        // A new scan lets every known device trigger a reconnect again.
        scanBleList.clear()

        isScanning = true
        // An empty filter list reports every advertiser. setLegacy(false) with
        // PHY_LE_ALL_SUPPORTED also reports extended advertisements, including those on coded PHY
        // where the hardware supports it.
        bluetoothAdapter.bluetoothLeScanner.startScan(
            emptyList(),
            ScanSettings.Builder()
                .setLegacy(false)
                .setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build(),
            this.scanCallback
        );
    }

    /** 结束扫描 */
    internal fun stopScanInternal() {

        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // If the adapter is already off, the scanner is not touched and isScanning is left for the
        // state receiver to clear.
        if (bluetoothAdapter == null || bluetoothAdapter.state != BluetoothAdapter.STATE_ON) {
            return
        }
        isScanning = false
        bluetoothAdapter.bluetoothLeScanner.stopScan(this.scanCallback);
    }

    /**
     * Duplicates are not checked, so adding the same listener twice makes it receive each event
     * twice.
     */
    fun addListener(listener: BleCenterDelegate) {
        bleListenerList.add(WeakReference(listener));
        bleListenerList.removeIf { it.get() == null }
    }

    fun removeListener(listener: BleCenterDelegate) {
        // Removes every entry equal to the listener, including duplicates.
        bleListenerList.removeIf {
            (it.get() == listener)
        }
    }

    /**
     * 添加蓝牙设备并标记为自动连接
     */
    fun addDeviceList(macs: List<String>): List<BlePeripheral> {
        val list = mutableListOf<BlePeripheral>()
        Log.i(TAG, "addDeviceAndConnects: mac = $macs ,thread = ${Thread.currentThread()}, this = ${hashCode()}")
        macs.forEach { item ->
            var peripheral: BlePeripheral? = bleList[item]
            if (peripheral == null) {
                peripheral = BlePeripheral(item, this)
                bleList[item] = peripheral
                Log.i(TAG, "addDeviceAndConnects: mac = $macs ,创建新的peripheral = ${peripheral.hashCode()} , this = ${hashCode()}")
            }
            peripheral.needAutoConnect = true;
            list.add(peripheral)
        }
        // Without permission the devices stay registered and flagged, and a later scanConnect or
        // adapter-on event can connect them.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return list
        }
        toContentDevices();
        return list
    }

    fun findDevice(mac: String): BlePeripheral? {
        return bleList[mac];
    }


    fun addDeviceAndConnect(mac: String): BlePeripheral {
        Log.i(TAG, "addDeviceAndConnect: mac = $mac")
        var create = false
        var peripheral: BlePeripheral? = bleList[mac]
        if (peripheral == null) {
            peripheral = BlePeripheral(mac, this)
            bleList[mac] = peripheral
            create = true
        }
        peripheral.needAutoConnect = true;
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // A newly created peripheral goes through abortOthersAndConnect, which cancels any
            // pending attempt and gives it fail count -1 so it is picked first. A known peripheral
            // waits its turn in the normal order.
            if (create) {
                abortOthersAndConnect(peripheral);
            } else {
                toContentDevices();
            }
        }
        return peripheral;
    }

    /**
     * 移除一个蓝牙设备并断开连接
     */
    fun removePeripheralAndDiscontent(mac: String) {
        val peripheral = bleList[mac]
        // Removing the entry first makes later GATT callbacks for this MAC find nothing, so they
        // are ignored.
        bleList.remove(mac)
        if (peripheral != null) {
            val gatt = peripheral.gatt
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                gatt?.disconnect()
                gatt?.close()
                // A CONNECTING entry was holding the single connection slot, so the next device is
                // started once it is gone.
                if (peripheral.contentState == BlePeripheral.ContentState.CONNECTING) {
                    toContentDevices()
                }
            }
        }
    }


    inner class BleCenterScanCallback : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            result?.also { item ->
                if (externalScan) {
                    bleListenerList.forEach {
                        it.get()?.onScanResult(callbackType, item)
                    }
                }
                if (interiorScan) {
                    val mac = item.device.address
                    val peripheral = bleList[mac];
                    // Only registered devices that are not connected trigger a reconnect.
                    if (peripheral != null && peripheral.contentState != BlePeripheral.ContentState.CONNECTED) {

                        //重置失败连接次数
                        peripheral.contentFailCount = -1
                        if (!scanBleList.contains(peripheral)) {
                            scanBleList.add(peripheral);
                            Log.i(TAG, "scanAllAndConnect: 扫描到设备，去重连: $mac")
                            abortOthersAndConnect(peripheral)
                        }
                    }
                }
            }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
        }

        override fun onScanFailed(errorCode: Int) {
        }

    }

    inner class BleCenterBluetoothGattCallback : BluetoothGattCallback() {
        override fun onPhyUpdate(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
            val mac = gatt?.device?.address;
            XLog.i("蓝牙 设备phy更新: $mac txPhy: $txPhy rxPhy: $rxPhy status: $status")
        }

        override fun onConnectionStateChange(
            gatt: BluetoothGatt?,
            status: Int,
            newState: Int
        ) {
            // Android calls this on a binder thread; the device map and the listeners are used
            // from the main thread, so the state change is handled there.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler(Looper.getMainLooper()).post { onConnectionStateChange(gatt, status, newState) }
                return
            }
            val name: String? = gatt?.device?.name;
            val mac: String? = gatt?.device?.address
            Log.i(
                "BleCenterBluetoothGattCallback",
                "name:$name address:$mac status: $status, newState: $newState, thread: ${Thread.currentThread()}"
            )

            // Events for a MAC that is not in the map are dropped, and listeners are not told
            // about them.
            val peripheral = bleList[mac]
            if (peripheral != null) {
                when (newState) {
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        // The previous state tells a lost link (was CONNECTED) from a failed
                        // attempt (CONNECTING or DISCONNECTED).
                        val lastState = peripheral.contentState
                        peripheral.contentState = BlePeripheral.ContentState.DISCONNECTED

                        if (lastState == BlePeripheral.ContentState.CONNECTED) {
                            peripheral.connectStateChange(false)
                            XLog.i("蓝牙 设备断开连接: ${peripheral.gattAddress}")
                            // A dropped link cancels any pending attempt and queues this device
                            // first, so it reconnects before the others.
                            abortOthersAndConnect(peripheral)
                        } else {
                            // Failed attempts raise the count, which pushes this device behind
                            // others in toContentDevices. scanConnect resets it once it passes 10.
                            peripheral.contentFailCount = peripheral.contentFailCount + 1
                            Log.i(TAG, "连接失败，去重连:")
                            toContentDevices()
                        }
                    }

                    BluetoothProfile.STATE_CONNECTED -> {
                        peripheral.contentFailCount = 0
                        peripheral.contentState = BlePeripheral.ContentState.CONNECTED
                        peripheral.connectStateChange(true)
                        XLog.i("蓝牙 设备连接成功: ${peripheral.gattAddress}")
                        // Discovery finishes in onServicesDiscovered, which hands the gatt to the
                        // peripheral.
                        gatt?.discoverServices()
                        // The connection slot is free again, so the next waiting device is
                        // started.
                        toContentDevices()
                    }
                }

                // The peripheral is told after the center has updated its state, and listeners are
                // told after the peripheral.
                if (gatt != null) {
                    peripheral.onConnectionStateChange(gatt, status, newState)
                    bleListenerList.forEach {
                        it.get()?.onConnectionStateChange(gatt, status, newState)
                    }
                }
            }

        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            val mac: String? = gatt?.device?.address
            Log.i("ble", "onServicesDiscovered: $mac")
            // Failed discoveries are only logged and do not reach the peripheral.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val peripheral = bleList[mac];
                if (peripheral != null && gatt != null) {
                    peripheral.onServicesDiscovered(gatt, status)
                }
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            // Pre-API-33 read path; the value is taken from the characteristic. Both read
            // overloads hand the data to the peripheral's onCharacteristicChanged, so reads and
            // notifications go through one method.
            if (gatt == null || characteristic == null || status != BluetoothGatt.GATT_SUCCESS) return
            val content = characteristic.value ?: return
            val peripheral = bleList[gatt.device?.address]
            peripheral?.also {
                // Read results are moved to the main thread.
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        it.onCharacteristicChanged(gatt, characteristic, content)
                    }
                }
            }
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray,
            status: Int
        ) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val peripheral = bleList[gatt.device?.address]
                peripheral?.also {
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            it.onCharacteristicChanged(gatt, characteristic, value)
                        }
                    }
                }
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {

        }

        /**
         * Notifications go to the peripheral on the binder thread that delivers them, unlike read
         * results, which are posted to Main.
         */
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            val peripheral = bleList[gatt.device?.address] ?: return
            peripheral.onCharacteristicChanged(gatt, characteristic, value)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
        ) {
            if (gatt == null || characteristic == null) return
            // Older overload: the value is read from the characteristic, and a null value is
            // ignored.
            val content = characteristic.value ?: return
            val peripheral = bleList[gatt.device?.address]
            if (peripheral != null) {
                peripheral.onCharacteristicChanged(gatt, characteristic, content)
            }
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
        }

    }

    /**
     * Resets every failure count to 0, cancels any CONNECTING attempt and closes gatts of
     * disconnected devices, then gives per -1 so it sorts first. Example: A with 3 failures and B
     * with 0 become A at -1 and B at 0, so A is connected next, if it is DISCONNECTED and flagged
     * for auto-connect.
     */
    private fun abortOthersAndConnect(per: BlePeripheral) {
        Log.i(TAG, "abortOthersAndConnect: per = $per")
        for (device in bleList) {
            val peripheral = device.value
            peripheral.contentFailCount = 0
            if (peripheral.contentState == BlePeripheral.ContentState.CONNECTING) {
                peripheral.contentState = BlePeripheral.ContentState.DISCONNECTED
                peripheral.gatt?.disconnect()
                peripheral.gatt?.close()
                peripheral.gatt = null
            }
            if (peripheral.contentState == BlePeripheral.ContentState.DISCONNECTED) {
                peripheral.gatt?.close()
                peripheral.gatt = null
            }
        }

        per.contentFailCount = -1
        toContentDevices()
    }


    private fun scanAllAndConnect() {
        Log.i(TAG, "scanAllAndConnect")
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val list = mutableListOf<BlePeripheral>()
        for (item in bleList.values) {
            if (item.contentState != BlePeripheral.ContentState.CONNECTED) {
                list.add(item)
            }
        }
        if (list.size > 1) {
            interiorScan = true
            startScanInternal()


            //10秒后终止内部扫描
            GlobalScope.launch {
                delay(10000)
                withContext(Dispatchers.Main) {
                    interiorScan = false
                    if (!externalScan) {
                        //非外部扫描，终止
                        stopScanInternal()
                    }
                    toContentDevices()
                }
            }
        } else {
            toContentDevices()
        }
    }

    /**
     * Starts the next connection and, if any registered device is not connected, opens a 10 s
     * reconnect scan unless one is already running.
     */
    fun scanConnect() {
        val notContentPer = bleList.values.firstOrNull {
            !it.isConnected
        }
        val needScan = notContentPer != null;
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            for (item in bleList.values) {
                // After more than 10 failures the count goes back to 0 so the device competes on
                // equal terms again. A CONNECTING attempt is also cancelled, which frees the
                // connection slot for toContentDevices.
                if (item.contentFailCount > 10) {
                    if (item.contentState == BlePeripheral.ContentState.CONNECTING) {
                        item.contentFailCount = 0
                        item.contentState = BlePeripheral.ContentState.DISCONNECTED
                        item.gatt?.disconnect()
                        item.gatt?.close()
                        item.gatt = null
                    }
                }
                if (item.contentFailCount > 10) {
                    if (item.contentState == BlePeripheral.ContentState.DISCONNECTED) {
                        item.contentFailCount = 0
                        item.gatt?.close()
                        item.gatt = null
                    }
                }

            }
            toContentDevices()
            if (needScan) {
                if (!interiorScan) {
                    toInteriorScan()
                }
            }
        }
    }

    /**
     * Runs on every toContentDevices pass. While no reconnect scan is running, scans on calls 1 to
     * 4 and then only on every fifth call (5, 10, 15, ...), which limits how often scans repeat
     * while a device stays unconnected.
     */
    private fun scanAndToConnectDevices() {
        val notContentPer = bleList.values.firstOrNull {
            !it.hasContented
        }
        if (notContentPer != null) {
            if (!interiorScan) {
                scanCount++;
                if (this.scanCount < 5 || this.scanCount % 5 == 0) {
                    toInteriorScan()
                }
            }

        }
    }


    /**
     * Scans for 10 s for reconnect purposes. The flags are changed on the main thread, and the
     * scanner is stopped only if no external scan was requested in the meantime.
     */
    private fun toInteriorScan() {
        interiorScan = true
        startScanInternal()
        scanScope.launch {
            delay(10000)
            withContext(Dispatchers.Main) {
                interiorScan = false
                if (!externalScan) {
                    //非外部扫描，终止
                    stopScanInternal()
                }
            }
        }
    }


    /**
     * Reads the adapter directly, so it can differ from bleIsOpen until the state broadcast
     * arrives.
     */
    val isBleIsOpen: Boolean
        get() = this.bluetoothAdapter.isEnabled

    private val scanScope = CoroutineScope(Dispatchers.Default);

    internal fun toContentDevices() {
        if (!bleIsOpen) {
            return;
        }
        // Only one connection attempt runs at a time; a CONNECTING device blocks all others until
        // its callback arrives.
        for (item in bleList.values) {
            if (item.contentState == BlePeripheral.ContentState.CONNECTING) {
                return
            }
        }

        if (bluetoothAdapter == null || bluetoothAdapter.state != BluetoothAdapter.STATE_ON) {
            return;
        }

        scanAndToConnectDevices();
        // 失败次数最少的待连接设备优先
        val notContentPer =
            bleList.values.sortedBy { it.contentFailCount }
                .firstOrNull { it.contentState == BlePeripheral.ContentState.DISCONNECTED && it.needAutoConnect }
        // Example: A (2 failures, DISCONNECTED), B (0, CONNECTED) and C (5, DISCONNECTED), all
        // flagged for auto-connect, give A, because B is skipped as connected.
        if (notContentPer != null) {
            notContentPer.contentState = BlePeripheral.ContentState.CONNECTING
            // An old gatt is closed before connectGatt, so each peripheral holds at most one GATT
            // client.
            if (notContentPer.gatt != null) {
                notContentPer.gatt?.close()
                notContentPer.gatt = null
            }
            XLog.i("蓝牙 开始连接设备: ${notContentPer.gattAddress}")
            // autoConnect false asks for a direct connection; the result arrives in
            // bluetoothGattCallback.onConnectionStateChange.
            notContentPer.gatt =
                bluetoothAdapter.getRemoteDevice(notContentPer.gattAddress).connectGatt(
                    context,
                    false,
                    bluetoothGattCallback
                );
        }
    }

    private fun removeInvalidNotifyListeners() {
        bleListenerList.removeIf { it.get() == null }
    }

    /**
     * 写入数据到蓝牙设置
     * @param block 在block中写入数据 调用 block 会阻塞几十ms
     */
    fun writeData(block: () -> Unit) {
        // Blocks run one after another, in the order they were submitted, on the executor thread
        // rather than the caller's. If a block throws, submit keeps the exception in the discarded
        // Future, so the sleep for that block is skipped.
        dataWriteExecutor.submit {
            block.invoke();
            Thread.sleep(millSecond)
        }
    }

    companion object {
        private const val TAG = "BleCenter"
    }

}
