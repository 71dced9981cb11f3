/*
 * Keeps the signed-in user's Bluetooth devices in step across three places: a local greenDAO
 * table, an in-memory list published to observers, and the server's binding list. Local changes
 * (insertDevice, deleteDevice, refreshed peripheral details) write the table first, mark rows with
 * isNeedUploadDevice or isNeedRem, then call reloadLocalDevices. That reload rebuilds deviceList,
 * hands MAC addresses to BleCenter and, when needSyncDevices is set, runs syncDevice against
 * DeviceApi. syncDevice sorts rows into bind, update, unbind, local-insert and local-removal sets,
 * then reloads again. Database and HTTP work runs on a Default-dispatcher scope, and the reload
 * and sync steps switch to Main before touching deviceList and the sync flags.
 */
package com.dallanex.cxxfit.service.impl

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.ActivityCompat
import com.dallanex.cxxfit.base.api.DeviceApi
import com.dallanex.cxxfit.base.api.errorMessage
import com.dallanex.cxxfit.base.ble.BleCenter
import com.dallanex.cxxfit.base.ble.BlePeripheral
import com.dallanex.cxxfit.base.ble.BlePeripheralDelegate
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.publicInformationBleService
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.BleDeviceDao
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.greendao.query.QueryBuilder
import javax.inject.Inject

/**
 * Also registers itself as delegate of each listed peripheral, so connection changes come back
 * here and trigger a details refresh.
 */
class DeviceServiceImpl @Inject constructor(
    private val databaseCenter: DatabaseCenter,
    private val userService: UserService,
    private val bleCenter: BleCenter,
    private val context: Application,
    private val deviceApi: DeviceApi
) : DeviceService, BlePeripheralDelegate {

    /**
     * True from the start of syncDevice until its delayed reload runs or the fetch fails; while it
     * is true, further syncDevice calls return at once.
     */
    private var isSyncing = false
    /**
     * Setting this alone starts nothing: a sync happens only when a later reloadLocalDevices reads
     * it on Main, and syncDevice clears it.
     */
    private var needSyncDevices = false
    /**
     * Id of the row just inserted; kept until a reload finds that id in deviceList, which then
     * emits the device once on newDeviceSubject.
     */
    private var newDeviceId: Long? = null
    private val newDeviceSubject = PublishSubject.create<BleDevice>()
    private val deviceDao: BleDeviceDao = databaseCenter.bleDeviceDao
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    override val newDeviceObservable: Observable<BleDevice> get() {
        return newDeviceSubject
    }

    private fun getDeviceQueryBuilder(): QueryBuilder<BleDevice> = databaseCenter.provideBleDeviceBuilder()

    /**
     * Emits a copy of deviceList after each reload, never the mutable list itself.
     */
    private val deviceSubject = PublishSubject.create<List<BleDevice>>()
    /**
     * Holds only current-user rows with a non-empty, unique MAC that are not flagged for removal.
     */
    private val deviceList = mutableListOf<BleDevice>()
    private val disposeBag = DisposeBag()

    init {
        // Loads at construction only if already logged in. Later logins reload. A logout
        // disconnects each listed device but leaves deviceList as it is until the next reload.
        reloadDevices()
        userService.loginObservable.subscribe {
            if (it) {
                reloadDevices()
            } else deviceList.forEach { device ->
                //登出
                bleCenter.removePeripheralAndDiscontent(device.mac ?: "")
            }
        }.bindToDisposeBag(disposeBag)
    }

    private fun reloadNetworkDeviceList() {
        // Only raises the flag; the network sync follows from the next reloadLocalDevices that
        // reads it.
        needSyncDevices = true
    }

    private fun reloadLocalDevices() {
        coroutineScope.launch {
            // Fetches every row of the current user, including those flagged for removal, so
            // syncDevice can later unbind them.
            val devices = getDeviceQueryBuilder()
                .where(BleDeviceDao.Properties.UserId.eq(userService.userId))
                .list()
            val deviceNames =
                devices.joinToString(",") { "${it.deviceName.orEmpty()}(${it.mac.orEmpty()}  \"(${it.id ?: ""})" }
            Log.i("DeviceServiceImpl", "reloadLocalDevices: ${devices.size}, $deviceNames")
            val validList = mutableListOf<BleDevice>()
            val errorData = mutableListOf<BleDevice>()
            val macList = mutableListOf<String>()
            //去重
            devices.forEach {
                val mac = it.mac.orEmpty()
                if (mac.isEmpty()) {
                    errorData.add(it)
                } else {
                    if (!macList.contains(mac)) {
                        validList.add(it)
                        macList.add(mac)
                    } else {
                        errorData.add(it)
                    }
                }
            }
            if (errorData.isNotEmpty()) {
                deviceDao.deleteInTx(errorData)
            }
            withContext(Dispatchers.Main) {
                deviceList.clear()
                // validList still contains removal-flagged rows for syncDevice, while the
                // published list drops them.
                deviceList.addAll(validList.filter { it.isNeedRem != 1 })
                bleCenter.addDeviceList(
                    deviceList.filter { it.mac != null }.map { it.mac })
                // 将外设存入
                deviceList.forEach { if (it.toBlePeripheral()?.addDelegate(this@DeviceServiceImpl) != null) {} }
                if (needSyncDevices) {
                    // Receives validList rather than deviceList, because flagged rows are what
                    // drive server unbinding.
                    syncDevice(validList)
                }
                GlobalDataConfig.delayLaunch {
                    // The snapshot is published first, so newDeviceSubject fires only after
                    // observers of the full list have the new device.
                    deviceSubject.onNext(deviceList.toList())
                    if (newDeviceId != null) {
                        val device =
                            deviceList.firstOrNull { it.id == newDeviceId }
                        if (device != null) {
                            newDeviceId = null
                            newDeviceSubject.onNext(device)
                        }
                    }
                }
            }
        }
    }

    override fun onPeripheralStateChange(peripheral: BlePeripheral) {
        // Adds nothing beyond the delegate's default behaviour.
        super.onPeripheralStateChange(peripheral)
    }

    override fun connectStateChange(peripheral: BlePeripheral, isConnected: Boolean) {
        //连接状态改变
        if (isConnected) {
            // Only connections are handled: the peripheral's details are read 5 seconds later on
            // Main, and disconnections are ignored.
            GlobalScope.launch {
                delay(5000)
                withContext(Dispatchers.Main) {
                    updatePeripheral(peripheral)
                }
            }
        }
    }


    /**
     * Reads the connected peripheral's name and information-service fields into a copy of the
     * matching listed device. Only when that changes the updateKey does it save the result and
     * reload.
     */
    private fun updatePeripheral(peripheral: BlePeripheral) {
        val device = deviceList.firstOrNull { it.mac == peripheral.gattAddress }
        // Edits go onto a copy so the original can still be compared by updateKey below; a
        // peripheral that matches no listed device leaves both null, and nothing is saved.
        val targetDevice = device?.copyTo()
        // Without the BLUETOOTH_CONNECT grant nothing is read or saved.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            peripheral.gatt?.device?.name?.also {
                targetDevice?.deviceName = it
            }
            //Public Device Information Service
            val publicInformationService = peripheral.publicInformationBleService
            publicInformationService.modelNumberString?.also {
                targetDevice?.model = it
            }

            publicInformationService.serialNumberString?.also {
                targetDevice?.serialNumber = it
            }
            // The equality checks smart-cast targetDevice to non-null inside this block, so only
            // types 1 and 2 read the heart-rate belt service.
            if (targetDevice?.type == 1 || targetDevice?.type == 2) {
                val heartRateBeltService = peripheral.heartRateBeltBleService
                heartRateBeltService.version?.also {
                    targetDevice.version = it
                }
                heartRateBeltService.productID?.also {
                    targetDevice.productId = it
                }
            }
            // Example: if the device was saved with version null and the belt now reports "1.2",
            // the keys differ and the row is updated; a reconnect with identical values writes
            // nothing.
            if (device != null && targetDevice != null && targetDevice.updateKey != device.updateKey) {
                device.marge(targetDevice)
                // This path does not set needSyncDevices, so the upload flag is acted on only when
                // some later change triggers a sync.
                device.isNeedUploadDevice = 1
                coroutineScope.launch {
                    deviceDao.update(device)
                    withContext(Dispatchers.Main) { reloadLocalDevices() }
                }
            }
        }
    }

    override fun reloadDevices() {
        // Logged-out calls do nothing; neither the local reload nor the sync flag is touched.
        if (userService.isLogin) {
            reloadLocalDevices()
            reloadNetworkDeviceList()
        }
    }

    override val devices: List<BleDevice> get() {
        // Returns a copy, so callers cannot change the service's list.
        return deviceList.toList()
    }

    override fun getDeviceByAddress(address: String): BleDevice? {
        // Looks only at the in-memory list, so removal-flagged or not-yet-reloaded devices give
        // null.
        return deviceList.firstOrNull { it.mac == address }
    }

    override fun insertDevice(device: BleDevice) {
        // Sets the sync flag before the insert so that the reload at the end of this method
        // uploads the device.
        needSyncDevices = true
        device.userId = userService.userId
        device.isNeedUploadDevice = 1
        coroutineScope.launch {
            // Matches by MAC and removal flag only, without a user filter, so a flagged row of any
            // user with the same MAC is replaced.
            val oldDatas = getDeviceQueryBuilder()
                .where(
                    BleDeviceDao.Properties.IsNeedRem.eq(1),
                    BleDeviceDao.Properties.Mac.eq(device.mac)
                ).list()
            if (oldDatas.isNotEmpty()) {
                deviceDao.deleteInTx(oldDatas)
            }
            // greenDAO's insert returns the new row id, which is written back so newDeviceId can
            // match it after reload.
            val id = deviceDao.insert(device)
            device.id = id
            Log.i("DeviceServiceImpl", "insertDevice: ${device.mac} ${device.id}")
            withContext(Dispatchers.Main) {
                newDeviceId = id
                reloadLocalDevices()
            }
        }
    }

    override fun deleteDevice(device: BleDevice) {
        // Soft delete: the row stays in the table flagged with isNeedRem = 1 until syncDevice
        // either unbinds it on the server or finds the server no longer lists it.
        Log.i("TAG", "deleteDevice: ${device.mac}")
        bleCenter.removePeripheralAndDiscontent(device.mac)
        deviceList.remove(device)
        device.isNeedRem = 1
        needSyncDevices = true
        coroutineScope.launch {
            deviceDao.update(device)
            withContext(Dispatchers.Main) { reloadLocalDevices() }
        }
    }

    override val deviceObservable: Observable<List<BleDevice>> get() {
        val observable = deviceSubject
            .startWith(deviceList.toList())
        return observable
    }

    /**
     * Compares local rows with the server list and applies the differences both ways. Local table
     * changes run in one background coroutine, and each kind of server call runs in its own
     * coroutine, none of which is awaited here.
     */
    private fun syncDevice(local: List<BleDevice>) {
        // The flag is cleared before the isSyncing check, so a request made during a running sync
        // is not kept.
        needSyncDevices = false
        if (isSyncing) return
        isSyncing = true
        val uploadList = mutableListOf<BleDevice>()
        val deleteList = mutableListOf<BleDevice>()
        //未标记删除的设备
        val activeList = local.filter {
            it.isNeedRem != 1
        }
        val activeAddress = activeList.map { it.mac ?: "--" }
        // Example: A(mac X, active) and C(mac Y, flagged) give waitingForAddDevice [A] and
        // waitingForDeleteDevice [C]; a flagged row sharing X with A would go to deleteList
        // instead.
        local.forEach {
            val mac = it.mac.orEmpty()
            if (it.isNeedRem == 1 && activeAddress.contains(mac)) {
                deleteList.add(it)
            } else {
                uploadList.add(it)
            }
        }
        val waitingForDeleteDevice = uploadList.filter {
            it.isNeedRem == 1
        }
        val waitingForAddDevice = uploadList.filter {
            it.isNeedRem != 1
        }
        val waitingForDeleteDeviceAddress =
            waitingForDeleteDevice.map { it.mac ?: "-" }
        val waitingForAddAddress = waitingForAddDevice.map { it.mac ?: "-" }
        coroutineScope.launch {
            try {
                val httpResult = deviceApi.fetchDevices()
                withContext(Dispatchers.Main) {
                    when {
                        // 401 reports a login failure to UserService; any other non-200 code
                        // simply ends the sync with no local changes.
                        httpResult.code == 401 -> {
                            isSyncing = false
                            userService.loginFailure()
                        }

                        httpResult.code != 200 -> isSyncing = false
                        else -> {
                            val netDeviceList =
                                httpResult.data?.map { it.toBleDevice }.orEmpty()
                            val knownMacList = mutableListOf<String>()
                            knownMacList.addAll(netDeviceList.map { it.mac ?: "-" })
                            val addToLocalList = mutableListOf<BleDevice>()
                            val bindList = mutableListOf<BleDevice>()
                            val unbindList = mutableListOf<BleDevice>()
                            val updateList = mutableListOf<BleDevice>()
                            val removeBLEDevices = mutableListOf<BleDevice>()
                            // Server devices are inserted locally with the current user id only
                            // when no local active or flagged row has their MAC, so local
                            // decisions override the server.
                            netDeviceList.forEach {
                                val mac = it.mac ?: return@forEach
                                //网络数据里包含已经删除的，不添加
                                if (waitingForAddAddress.contains(mac) || waitingForDeleteDeviceAddress.contains(
                                        mac
                                    )
                                ) return@forEach
                                it.userId = userService.userId
                                addToLocalList.add(it)
                            }
                            // Example with server MACs [X, Z]: a local active W waiting for upload
                            // is bound, a local active X waiting for upload is updated, and a
                            // flagged Y is just deleted locally because the server does not list
                            // it.
                            waitingForAddDevice.forEach {
                                val mac = it.mac ?: return@forEach
                                if (it.isNeedUploadDevice == 1 && !knownMacList.contains(mac)) {
                                    bindList.add(it)
                                }
                            }
                            waitingForAddDevice.forEach {
                                val mac = it.mac ?: return@forEach
                                if (it.isNeedUploadDevice == 1 && knownMacList.contains(mac)) {
                                    updateList.add(it)
                                }
                            }
                            waitingForDeleteDevice.forEach {
                                val mac = it.mac ?: return@forEach
                                if (knownMacList.contains(mac)) {
                                    unbindList.add(it)
                                }
                            }
                            // Newly bound MACs count as known, so the removal pass below keeps
                            // them.
                            bindList.forEach { it.mac?.also { knownMacList.add(it) } }
                            // Active rows neither on the server nor being bound (upload flag
                            // already 0) are disconnected and deleted; in the example, a synced
                            // local V would be removed.
                            waitingForAddDevice.forEach {
                                //移除旧版没设置的数据
                                if (it.mac != null && !knownMacList.contains(it.mac)) {
                                    removeBLEDevices.add(it)
                                }
                            }
                            coroutineScope.launch {
                                // Flagged rows are deleted locally once the server list is known.
                                // Rows the server still lists are deleted after they are unbound.
                                deviceDao.deleteInTx(waitingForDeleteDevice - unbindList)
                                if (addToLocalList.isNotEmpty()) {
                                    deviceDao.insertInTx(addToLocalList)
                                }
                                if (removeBLEDevices.isNotEmpty()) {
                                    //移除BLE连接
                                    removeBLEDevices.forEach {
                                        bleCenter.removePeripheralAndDiscontent(it.mac)
                                    }
                                    deviceDao.deleteInTx(removeBLEDevices)
                                }
                                //重新加载本地
                                if (bindList.isNotEmpty() || removeBLEDevices.isNotEmpty()) {
                                    withContext(Dispatchers.Main) { reloadLocalDevices() }
                                }
                            }
                            // These calls only launch their own coroutines, so they may still be
                            // running when the delayed reload below happens.
                            if (bindList.isNotEmpty()) {
                                addNetDevice(bindList)
                            }
                            if (updateList.isNotEmpty()) {
                                updateNetDevice(updateList)
                            }
                            if (unbindList.isNotEmpty()) {
                                deleteNetDevice(unbindList)
                            }
                            // isSyncing is cleared only inside this delayed block, so a new sync
                            // cannot start until after this reload.
                            GlobalDataConfig.delayLaunch(3000) {
                                reloadLocalDevices()
                                isSyncing = false
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure in the fetch or in the Main block ends the sync without local
                // changes.
                e.printStackTrace()
                isSyncing = false
            }
        }
    }

    /**
     * Binds each device on the server and clears its upload flag on a 200 reply; other replies
     * keep the flag so a later sync retries.
     */
    private fun addNetDevice(list: List<BleDevice>) {
        if (list.isEmpty()) return
        coroutineScope.launch {
            try {
                list.forEach {
                    // Missing fields are sent as empty strings, and a null type is sent as "1".
                    val params = mapOf(
                        "device_id" to (it.productId ?: ""),
                        "mac" to (it.mac ?: ""),
                        "bluetooth_name" to (it.deviceName ?: ""),
                        "serial_number" to (it.serialNumber ?: ""),
                        "version" to (it.version ?: ""),
                        "type" to (it.type ?: 1).toString(),
                    )
                    // An exception stops the remaining devices of the list, since the loop runs
                    // inside the try.
                    val httpResult = deviceApi.bindDevice(params)
                    if (httpResult.code == 200) {
                        it.isNeedUploadDevice = 0
                        deviceDao.update(it)
                    } else {
                        Log.e("DeviceServiceImpl", "addNetDevice: ${httpResult.errorMessage}")
                    }
                }
            } catch (e: Exception) {
                Log.e("DeviceServiceImpl", "addNetDevice: 上传失败！")
                e.printStackTrace()
            }
        }
    }

    /**
     * Same fields as addNetDevice but sent to updateBindDevice; non-200 replies leave the upload
     * flag set and log nothing.
     */
    private fun updateNetDevice(list: List<BleDevice>) {
        if (list.isEmpty()) return
        coroutineScope.launch {
            try {
                list.forEach {
                    val params = mapOf(
                        "device_id" to (it.productId ?: ""),
                        "mac" to (it.mac ?: ""),
                        "bluetooth_name" to (it.deviceName ?: ""),
                        "serial_number" to (it.serialNumber ?: ""),
                        "version" to (it.version ?: ""),
                        "type" to (it.type ?: 1).toString(),
                    )
                    val httpResult = deviceApi.updateBindDevice(params)
                    if (httpResult.code == 200) {
                        it.isNeedUploadDevice = 0
                        deviceDao.update(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unbinds each MAC on the server at most once, deleting the local row only on a 200 reply, so
     * failed rows stay flagged for the next sync.
     */
    private fun deleteNetDevice(list: List<BleDevice>) {
        if (list.isEmpty()) return
        coroutineScope.launch {
            try {
                val mac = mutableListOf<String>()
                list.forEach {
                    if (it.mac == null || mac.contains(it.mac))
                        return@forEach
                    mac.add(it.mac!!)
                    val httpResult = deviceApi.unBindDevice(it.mac!!)
                    if (httpResult.code == 200) {
                        deviceDao.delete(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}

/**
 * Copies the eleven fields into a new BleDevice, id included, so edits to the copy do not touch
 * the original.
 */
fun BleDevice.copyTo(): BleDevice {
    return BleDevice().also { it ->
        it.id = id
        it.deviceName = deviceName
        it.mac = mac
        it.type = type
        it.isNeedUploadDevice = isNeedUploadDevice
        it.isNeedRem = isNeedRem
        it.userId = userId
        it.productId = productId
        it.version = version
        it.model = model
        it.serialNumber = serialNumber
    }
}

/**
 * Null fields appear as "null" in the string, so a field going from null to a value changes the
 * key; serves only as a change check.
 */
val BleDevice.updateKey: String
    get() {
        return "$mac$productId$version$model$serialNumber$deviceName$type"
    }

/**
 * Copies only non-null fields of the argument, so a value can be set but never cleared this way;
 * id is not copied.
 */
fun BleDevice.marge(device: BleDevice) {
    device.deviceName?.let {
        this.deviceName = it
    }
    device.type?.let {
        this.type = it
    }
    device.isNeedUploadDevice?.let {
        this.isNeedUploadDevice = it
    }
    device.isNeedRem?.let {
        this.isNeedRem = it
    }
    device.userId?.let {
        this.userId = it
    }
    device.productId?.let {
        this.productId = it
    }
    device.version?.let {
        this.version = it
    }
    device.model?.let {
        this.model = it
    }
    device.serialNumber?.let {
        this.serialNumber = it
    }
}
