/*
 * Represents one remote BLE device: it holds the GATT handle and link state, binds discovered
 * characteristics to the configured characteristic items, and passes events on to its business
 * services and to delegates held by weak reference. Connect requests go through BleCenter, which
 * then calls back into onConnectionStateChange, onServicesDiscovered and onCharacteristicChanged.
 * Discovery binds each configured characteristic, queues its subscribe and read requests through
 * bleCenter.writeData, then schedules delayed verification reports. Notifications move from a
 * single receiver thread to Main, where services parse them and waiting write callbacks are
 * matched on a single callback thread. Writes are accepted only with a gatt, CONNECTED
 * contentState, a bound characteristic and BLUETOOTH_CONNECT permission; waiting callbacks are
 * failed when the link drops.
 */
package com.dallanex.cxxfit.base.ble

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.elvishew.xlog.XLog
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 蓝牙对象
 */
class BlePeripheral(val gattAddress: String,val bleCenter: BleCenter): BlePeripheralData {

    /**
     * The link phase kept in contentState; write refuses every value except CONNECTED.
     */
    enum class ContentState(val value:Int) {
        DISCONNECTED(0),//断开连接
        CONNECTING(1),//连接中
        CONNECTED(2),//已连接
    }

    /**
     * Reports only the last value passed to connectStateChange; it is kept apart from
     * contentState, so the two can disagree.
     */
    val isConnected: Boolean
        get() = _isConnected
    private var _isConnected = false

    var contentState:ContentState = ContentState.DISCONNECTED
    /**
     * disconnect() sets this to false and connect() sets it back to true.
     */
    var needAutoConnect = true
    var gatt:BluetoothGatt? = null
    var contentFailCount = 0
    /**
     * Set to true by the first connectStateChange(true) and never reset in this class.
     */
    var hasContented = false

    /**
     * Used to hop callbacks and service notifications onto Main and to run the delayed
     * verification jobs.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * Guarded by synchronized(verificationJobs) because onServicesDiscovered adds to it while
     * failPendingWork cancels and clears it.
     */
    private val verificationJobs = mutableListOf<Job>()

    /**
     * Both maps below are built from this list: one BleService per type, keyed by identifierKey,
     * and characteristic items keyed "serviceUuid_characteristicUuid". With duplicate keys the
     * later entry wins. Discovery looks keys up with UUID.toString(), which is lowercase, so
     * configured UUID strings only bind if they are lowercase.
     */
    private val bleServiceTypeList:List<BleServiceType> = BleServiceType.bleServiceList
    /**业务服务列表**/
    private val bleServiceList:Map<String,BleService> = bleServiceTypeList.associate { Pair(it.identifierKey,it.createBleService(this)) }
    /**特征列表**/
    private val characteristicList:Map<String,CharacteristicItem> = bleServiceTypeList
        .map { it.characteristicItems }
        .flatten().associateBy { "${it.serviceUuid}_${it.characteristicUuid}" }

    /**代理列表**/
    private val delegateList:MutableList<WeakReference<BlePeripheralDelegate>> = CopyOnWriteArrayList()

    /**回调**/
    private val callbackList:MutableList<PeripheralCallbackItem> = mutableListOf()
    /**回调线程**/
    private val callbackExecutor = Executors.newSingleThreadExecutor()
    /**数据接收线程**/
    private val dataReceiverExecutor = Executors.newSingleThreadExecutor()

    /**
     * Returns a new list of the configured items; an item's characteristic stays null until
     * discovery binds it.
     */
    fun getAllCharacteristic(): List<CharacteristicItem> {
        return characteristicList.values.toList()
    }

    /**
     * The permission check covers only the gatt calls. Failing pending work, clearing gatt and
     * resetting state always happen, so any later write returns false. failPendingWork gets null,
     * and waiting callbacks then see a null gatt.
     */
    fun disconnect(){
        needAutoConnect = false
        if (ActivityCompat.checkSelfPermission(bleCenter.context, Manifest.permission.BLUETOOTH_CONNECT)== PackageManager.PERMISSION_GRANTED){
            gatt?.disconnect()
            gatt?.close()
        }
        failPendingWork(null)
        gatt = null
        contentState = ContentState.DISCONNECTED
        connectStateChange(false)
    }

    fun connect(){
        needAutoConnect = true
        // Touches no gatt itself; BleCenter does the actual connecting for this address.
        bleCenter.addDeviceAndConnect(gattAddress)
    }

    /**
     * 开始运动
     */
    fun startSports(){
        // Every service is called, in the order of BleServiceType.bleServiceList, because
        // associate keeps insertion order; the three methods below do the same.
        bleServiceList.values.forEach {
            it.startSports()
        }
    }

    /**
     * 结束运动
     */
    fun stopSports(){
        bleServiceList.values.forEach {
            it.stopSports()
        }
    }

    /**
     * 暂停运动
     */
    fun pauseSports(){
        bleServiceList.values.forEach {
            it.pauseSports()
        }
    }

    /**
     * 恢复运动
     */
    fun goOnSports(){
        bleServiceList.values.forEach {
            it.goOnSports()
        }
    }

    /**
     * Calls deviceConnectAndVerificationSuccess at once on the caller's thread, with no delay and
     * no characteristicloadingCompleted check, unlike the discovery path.
     */
    fun reloadAllData(){
        bleServiceList.values.forEach {
            it.deviceConnectAndVerificationSuccess()
        }
    }

    /**
     * 添加代理
     */
    fun addDelegate(delegate:BlePeripheralDelegate) {
        // The duplicate check compares referents. Entries whose delegate was collected stay in the
        // CopyOnWriteArrayList, and the notify loops skip them through get()?.
        delegateList.forEach {
            if (it.get() == delegate){
                return
            }
        }
        delegateList.add(WeakReference(delegate))
    }

    fun removeDelegate(delegate:BlePeripheralDelegate) {
        delegateList.removeIf {
            it.get() == delegate
        }
    }

    /**
     * Matches the exact runtime class, so a subclass of cls is not found; the first match in map
     * order is returned through an unchecked cast.
     */
    fun <T : BleService> findService(cls:KClass<T>): T? {
        bleServiceList.values.forEach {
            if (it::class == cls){
                return it as T?
            }
        }
            return null
    }

    /**
     * Delegates are told on the caller's thread, after _isConnected is updated.
     */
    fun connectStateChange(isConnected:Boolean){
        if (isConnected){
            hasContented = true
        }
        _isConnected = isConnected
        delegateList.forEach {
            it.get()?.connectStateChange(this,isConnected)
        }
    }

    /**
     * Runs on Main, launched from onCharacteristicChanged. A service gets the packet only if its
     * serviceUUIDS contains the characteristic's service UUID string. However many services report
     * a state change, delegates get one onPeripheralStateChange per packet.
     */
    private fun receiveValueForCharacteristic(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        hexString:String
    ) {

        var isState = false
        bleServiceList.values.filter {
            it.serviceUUIDS.contains(characteristic.service.uuid.toString())
        }.forEach{
            if (it.deviceReceiveData(characteristic,value,hexString)){
                isState = true
            }
        }

        if (isState){
            delegateList.forEach {
                it.get()?.onPeripheralStateChange(this)
            }
        }

        // callbackList is only read and changed on the single-thread callbackExecutor (here, in
        // writeHexString and in failPendingWork), so adding, matching and clearing never run at
        // the same time.
        callbackExecutor.submit {
            // One packet can satisfy several waiting items. Each match is invoked on Main with
            // success=true, flagged, and removed after the loop, so it fires only once.
            callbackList.forEach {
                if (it.match(characteristic.service.uuid.toString(),characteristic.uuid.toString(),hexString)){
                    coroutineScope.launch(Dispatchers.Main) {
                        it.callback.invoke(gatt, characteristic,value,hexString,true)
                    }
                    it.isMatch = true
                    //删除
                }
            }
            callbackList.removeIf {it.isMatch}
        }
    }


    /**
     * A callback is registered only after write accepts the request, and registering goes through
     * callbackExecutor. If write refuses, the callback runs at once on the caller's thread with
     * all nulls and success=false.
     */
    fun writeHexString(hexString:String,
                       charUuid:String,
                       serviceUuid:String,
                       callbackUuids: List<String>? = null,
                       callbackPrefixStrings:List<String>? = null,
                       callbackServiceStr:String? = null,
                       callback: ((gatt: BluetoothGatt?,
                                          characteristic: BluetoothGattCharacteristic?,
                                          value: ByteArray?,
                                          hexString:String?,
                                          success:Boolean)->Unit)? = null){
        val success = write(charUuid,serviceUuid,hexString)
        if (success){
            callback?.let {
                callbackExecutor.submit {
                    val item = PeripheralCallbackItem(callbackServiceStr,callbackUuids,callbackPrefixStrings,it)
                    callbackList.add(item)
                }
            }
        }else{
            callback?.invoke(null, null,null,null,false)
        }

    }

    /**
     * Sends the string's characters as UTF-8 bytes (Kotlin's default for toByteArray), e.g. "A1"
     * becomes the two bytes 0x41 0x31.
     */
    fun write(charUuid:String, serviceUuid:String,value: String): Boolean {
        return write(charUuid,serviceUuid,value.toByteArray())
    }

    /**
     * Returns true once the request is handed to bleCenter.writeData, not when the device receives
     * it. Returns false if there is no gatt, the state is not CONNECTED, the key is unknown,
     * discovery has not bound the characteristic, or permission is missing.
     */
    fun write(charUuid:String, serviceUuid:String,value: ByteArray): Boolean {
        if (null == gatt){
            return false
        }

        if (contentState != ContentState.CONNECTED){
            return false
        }

        val characteristicItem = characteristicList["${serviceUuid}_${charUuid}"]
        characteristicItem?.let {
            it.characteristic?.let { char ->
                if (ActivityCompat.checkSelfPermission(
                        bleCenter.context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
                write(char,value)
                return true
            }
        }
        return false
    }


    private fun write(characteristic: BluetoothGattCharacteristic,value: String){
        write(characteristic,value.toByteArray())
    }

    /**
     * Uses write-without-response. The value and gatt are read inside the writeData block when it
     * runs; if disconnect has cleared gatt by then, nothing is written.
     */
    private fun write(characteristic: BluetoothGattCharacteristic,value: ByteArray) {
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        XLog.i("写入设备数据: ${GlobalDataConfig.getDeviceName(gattAddress)} ${value.toHexString()} characteristic: ${characteristic.uuid}")

        bleCenter.writeData {
            characteristic.value = value
            gatt?.writeCharacteristic(characteristic)
        }
    }

    /**
     * A status other than GATT_SUCCESS is ignored: no binding, no subscribing and no verification
     * report.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            gatt.services?.forEach { gattService ->
                gattService.characteristics.forEach { characteristic ->
                    //需要监听的特征
                    val key = "${gattService.uuid}_${characteristic.uuid}"
                    XLog.i("蓝牙 发现特征: ${GlobalDataConfig.getDeviceName(gattAddress)} $key")
                    val characteristicItem = characteristicList[key]
                    characteristicItem?.let {
                        it.characteristic = characteristic
                        Log.i("BlePeripheral","找到特征: ${it.characteristic}")
                    }
                    // setCharacteristicNotification only turns on local delivery. Each descriptor
                    // of the characteristic is then written with ENABLE_NOTIFICATION_VALUE, and
                    // the second attempt is made only if the first write was reported as started.
                    if (characteristicItem?.canNotify == true) {
                        bleCenter.writeData {
                            //订阅 uuid 特征
                            if (gatt.setCharacteristicNotification(characteristic, true)) {
                                characteristic.descriptors.forEach {
                                    // The 120 ms sleeps run inside the writeData block, so they
                                    // hold up whatever thread BleCenter runs that work on; a
                                    // characteristic with two descriptors blocks it for at least
                                    // 480 ms.
                                    Thread.sleep(120)
                                    // API 33 及以上返回 Int，以下返回 Boolean
                                    val success = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
                                        gatt.writeDescriptor(it,BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == BluetoothStatusCodes.SUCCESS
                                        else {
                                            it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                            gatt.writeDescriptor(it)
                                        }
                                    if (success == false) {
                                        XLog.i("蓝牙 设置descriptor失败:${GlobalDataConfig.getDeviceName(gattAddress)}  ${characteristic.service.uuid}_${characteristic.uuid}")
                                    } else {
                                        //监听两次
                                        Thread.sleep(120)
                                        val success2 = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
                                            gatt.writeDescriptor(it,BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == BluetoothStatusCodes.SUCCESS
                                            else {
                                                it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                                gatt.writeDescriptor(it)
                                            }
                                        if (success2 == false) {
                                            XLog.i("蓝牙 设置descriptor失败 2次:${GlobalDataConfig.getDeviceName(gattAddress)}  ${characteristic.service.uuid}_${characteristic.uuid}")
                                        } else {
                                            XLog.i("蓝牙 设置descriptor成功 2次:${GlobalDataConfig.getDeviceName(gattAddress)}  ${characteristic.service.uuid}_${characteristic.uuid}")
                                        }
                                    }
                                    XLog.i("蓝牙 订阅特征: ${GlobalDataConfig.getDeviceName(gattAddress)} ${characteristic.uuid} $gattAddress")
                                }
                            } else {
                                XLog.i("蓝牙 订阅特征失败: ${GlobalDataConfig.getDeviceName(gattAddress)} ${characteristic.uuid} $gattAddress")
                            }
                        }
                    }
                    //需要读取的特征
                    if (characteristicItem?.canRead == true) {
                        //读取
                        bleCenter.writeData {
                            // Queued through writeData after any subscription block for the same
                            // characteristic, since both are submitted in this order.
                            gatt.readCharacteristic(characteristic)
                        }
                    }
                }
            }

            for (bleService in bleServiceTypeList) {
                // Runs after every successful discovery. Each service type that passes the check
                // is told of success on Main after a 2000 ms delay, unless the link drops first.
                if (bleService.characteristicloadingCompleted()) {
                    val job = coroutineScope.launch(Dispatchers.Default) {
                        delay(2000)
                        //通知连接成功回调
                        withContext(Dispatchers.Main) {
                            // The instance is looked up by the type's identifierKey, because
                            // characteristicloadingCompleted is checked on the type and not on the
                            // service.
                            val blService = bleServiceList[bleService.identifierKey]
                            blService?.deviceConnectAndVerificationSuccess()
                        }
                    }
                    // Stored so failPendingWork can cancel it. A second successful discovery adds
                    // further jobs, so a service can get the report more than once.
                    synchronized(verificationJobs) { verificationJobs.add(job) }
                }
            }
        }
    }

    private fun setNotify(gatt: BluetoothGatt,characteristic: BluetoothGattCharacteristic){
        Log.i("BlePeripheral","订阅特征: ${characteristic.uuid} ${gattAddress}")
        bleCenter.writeData {
            Thread.sleep(120)
            //订阅 uuid 特征
            val success = gatt.setCharacteristicNotification(characteristic, true)
            if (success) {
                characteristic.descriptors.forEach {
                    Thread.sleep(120)
                    //写入订阅特征
                    val success2 = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
                        gatt.writeDescriptor(it,BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                        else {
                            it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            gatt.writeDescriptor(it)
                        }
                    if (success2 == false) {
                        XLog.i("BlePeripheral", "订阅特征失败: ${characteristic.service.uuid}_${characteristic.uuid}")
                    }
                }
            } else {
                XLog.i("BlePeripheral", "订阅特征失败: ${characteristic.uuid}${gattAddress}")
            }
        }
    }

    /**
     * The link is gone: the pending verification reports are cancelled and every pending write
     * callback is failed with success=false on Main, then the list is emptied.
     */
    private fun failPendingWork(gatt: BluetoothGatt?) {
        // Cancelling stops the 2000 ms delay before any report reaches Main.
        synchronized(verificationJobs) {
            verificationJobs.forEach { it.cancel() }
            verificationJobs.clear()
        }
        // Runs on callbackExecutor after any registration already submitted, so those callbacks
        // fail too; a callback registered after this task runs is kept.
        callbackExecutor.submit {
            callbackList.forEach {
                coroutineScope.launch(Dispatchers.Main) {
                    it.callback.invoke(gatt,null,null,null,false)
                }
            }
            callbackList.clear()
        }
    }

    /**
     * Runs on whatever thread delivers the GATT callback. contentState, _isConnected and gatt are
     * not changed here. Any newState other than STATE_CONNECTED fails the pending work.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {

        bleServiceList.values.forEach {
            it.connectStatus(newState == BluetoothProfile.STATE_CONNECTED)
        }
        if (newState != BluetoothProfile.STATE_CONNECTED){
            failPendingWork(gatt)
        }

        // Delegates get onPeripheralStateChange here, not connectStateChange.
        delegateList.forEach {
            it.get()?.onPeripheralStateChange(this)
        }
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        // A single receiver thread keeps packets in arrival order while the hex string is built;
        // uppercase lets callback prefix matching compare against uppercase text.
        dataReceiverExecutor.submit {
            val hexString = value.toHexString().uppercase()
            // 仅记录指定服务的数据，跳过 14、41 开头的数据
            if (!hexString.startsWith("14") && !hexString.startsWith("41")) {
                // Only logging is filtered here; the dispatch below runs for every packet.
                if (characteristic.service.uuid.toString() == "f000efe0-0451-4000-0000-00000000b000" || characteristic.service.uuid.toString() == "16cdb6c0-277a-0553-a4fd-cc7a6bb16428") {
                    XLog.i("接收到设备数据: ${GlobalDataConfig.getDeviceName(gattAddress)} $hexString")
                }
            }
            // Parsing and callback matching happen on Main, through receiveValueForCharacteristic.
            coroutineScope.launch(Dispatchers.Main) {
                receiveValueForCharacteristic(characteristic, value, hexString)
            }
        }
    }

}
