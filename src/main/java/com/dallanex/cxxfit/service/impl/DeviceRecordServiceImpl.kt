/*
 * Receives HRV and blood-oxygen records pushed over BLE by the user's devices, stores them in the
 * local database, and keeps HRV records in step with the server. setup must be called first: each
 * login starts an HRV sync, and each changed device list rebuilds the BLE record subscriptions.
 * Every incoming record is inserted on a background coroutine, and when the last record of a batch
 * arrives, recordUpdateObservable is told which type changed. An HRV sync downloads server records
 * since the last saved time, replaces local copies by uuid, then uploads local rows not yet sent.
 */
package com.dallanex.cxxfit.service.impl

import com.dallanex.cxxfit.base.api.DeviceApi
import com.dallanex.cxxfit.base.api.UploadHrvRecordData
import com.dallanex.cxxfit.base.api.toNetHrvRecordItem
import com.dallanex.cxxfit.base.ble.BleService
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.recordUploadObservable
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.base.db.DeviceRecordHrvRecordDao
import com.dallanex.cxxfit.base.db.WatchBloodOxygenRecordDao
import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord
import com.dallanex.cxxfit.base.db.record.WatchBloodOxygenRecord
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceRecordService
import com.dallanex.cxxfit.service.DeviceRecordType
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.utils.getObjectFromKey
import com.dallanex.cxxfit.utils.saveObjectForKey
import com.dallanex.cxxfit.utils.toHours
import com.dallanex.cxxfit.utils.toYearMonth
import com.dallanex.cxxfit.utils.toYearMonthDay
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import com.elvishew.xlog.XLog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.time.Instant
import java.util.Date
import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceRecordServiceImpl @Inject constructor(
    private val databaseCenter: DatabaseCenter,
    private val userService: UserService,
    private val deviceService: DeviceService,
    private val deviceApi: DeviceApi,
) : DeviceRecordService {
    private var isSyncRecord: Boolean = false
    /**
     * Stops syncHrv from starting a second run while one is in flight; it is cleared three seconds
     * after a run ends and is reset on every login.
     */
    private var isSyncHrv = false
    private val disposeBag = DisposeBag()
    /**
     * Holds only the BLE record subscriptions, so reloadDevices can drop them all without touching
     * the login and device subscriptions kept in disposeBag.
     */
    private var bleDisposeBag = DisposeBag()
    /**
     * A PublishSubject, so a subscriber sees only updates emitted after it subscribes, not earlier
     * ones.
     */
    internal val recordUpdateSubject: PublishSubject<DeviceRecordType> = PublishSubject.create()
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    override val recordUpdateObservable: Observable<DeviceRecordType>
        get() = recordUpdateSubject
    val watchBloodOxygenRecordDao: WatchBloodOxygenRecordDao =
        databaseCenter.watchBloodOxygenRecordDao

    override fun fetchAllRecord() {
        syncRecord()
    }

    override fun setup() {
        userService.loginObservable.filter { it }
            .subscribe {
                // Clearing the guard first lets a login start a sync even if an earlier run's
                // three-second hold has not yet ended.
                isSyncHrv = false
                syncRecord()
            }
            .bindToDisposeBag(disposeBag)

        deviceService.deviceObservable.subscribe {
            reloadDevices(ArrayList(it))
        }.bindToDisposeBag(disposeBag)
    }

    private var deviceListKey = ""

    private fun reloadDevices(devices: List<BleDevice>) {

        // The key is the device ids joined by commas, with a null id as an empty entry. Ids 3 and
        // 7 give "3,7", and an identical key skips the rebuild. The same devices in a different
        // order give "7,3" and rebuild.
        val key = devices.joinToString(",") { it.id?.toString() ?: "" }
        if (key == deviceListKey) {
            return
        }
        deviceListKey = key

        // Disposing the old bag ends every subscription made for the previous list. A fresh bag
        // replaces it rather than reusing the disposed one.
        bleDisposeBag.dispose()
        bleDisposeBag = DisposeBag()

        devices.forEach {
            // only device types 1 and 2 report records
            if (it.type == 1 || it.type == 2) {
                listenHeartRateBeltRecord(it)
            }
        }

    }

    private fun listenHeartRateBeltRecord(device: BleDevice) {
        // A device that cannot be mapped to a peripheral, or has no heart-rate belt service, is
        // skipped without a log.
        val bleDevice = device.toBlePeripheral() ?: return
        val beltBleService = bleDevice.heartRateBeltBleService ?: return
        val uploadObservable = beltBleService.recordUploadObservable
        if (uploadObservable != null) {
            uploadObservable.subscribe { data ->
                when (data) {
                    is BleService.RecordData.HRV -> {
                        // current counts from zero within a batch of all records, so current 4
                        // with all 5 gives 5 >= 5 and marks the last one. The inserts run in their
                        // own coroutines, so only the 500 ms delay orders them before the
                        // notification and syncHrv, which run on the main thread.
                        if (data.current + 1 >= data.all) {
                            coroutineScope.launch {
                                // 数据库异步插入数据,去通知更新ui
                                delay(500)
                                withContext(Dispatchers.Main) {
                                    recordUpdateSubject.onNext(DeviceRecordType.HRV)
                                    syncHrv()
                                }
                            }
                        }
                        XLog.i(data)

                        // records taken after 19:00 count for the next day
                        val date = if (data.date.toHours > 19) {
                            Date(data.date.time + 1000 * 60 * 60 * 24)
                        } else {
                            data.date
                        }
                        // Each record gets a new random uuid, so the same device record received
                        // twice is stored as two rows.
                        insertRecord(
                            DeviceRecordHrvRecord(
                                null,
                                0,
                                userService.userId,
                                date.toYearMonthDay,
                                date.toYearMonth,
                                data.date.time,
                                data.RMSSD,
                                data.SDNN,
                                data.PNN50,
                                data.avgRri,
                                device.deviceName,
                                device.mac,
                                data.avHr,
                                data.maxHr,
                                data.minHr,
                                data.type,
                                UUID.randomUUID().toString()
                            )
                        )

                    }

                    is BleService.RecordData.BloodOxygen -> {
                        // This uses the same last-of-batch test as HRV, but it only notifies;
                        // blood-oxygen records start no server sync.
                        if (data.current + 1 >= data.all) {
                            coroutineScope.launch {
                                // 数据库异步插入数据,去通知更新ui
                                delay(500)
                                withContext(Dispatchers.Main) {
                                    recordUpdateSubject.onNext(DeviceRecordType.BLOOD_OXYGEN)
                                }
                            }
                        }
                        val date = data.date

                        // The time is stored in seconds with a fraction, so 1500 ms becomes 1.5.
                        // No evening shift is applied here.
                        insertRecord(
                            WatchBloodOxygenRecord(
                                null, date.time / 1000.0, data.value, data.pi,
                                userService.userId,
                                date.toYearMonthDay, date.toYearMonth,
                                device.deviceName, device.mac

                            )
                        )

                    }
                }
            }.bindToDisposeBag(bleDisposeBag)

        }

    }

    private fun insertRecord(watchBloodOxygenRecord: WatchBloodOxygenRecord) {
        coroutineScope.launch {
            watchBloodOxygenRecordDao.insert(watchBloodOxygenRecord)
        }
    }

    private fun insertRecord(deviceRecordHrvRecord: DeviceRecordHrvRecord) {
        coroutineScope.launch {
            databaseCenter.deviceRecordHrvRecordDao.insert(deviceRecordHrvRecord)
        }
    }

    private fun syncRecord() {
        syncHrv()


    }


    /**
     * Persisted wrapper holding the epoch-second end of the last successful HRV download window.
     */
    data class HrvSyncItem(
        val start: Long
    )

    private val hrvTimeKey = "DeviceRecordServiceImpl_hrvTimeKey1"

    internal fun syncHrv() {
        if (isSyncHrv) {
            return
        }
        isSyncHrv = true
        // Appending userId keeps a separate sync time for each user.
        val timeKey = hrvTimeKey + userService.userId
        // With no saved time the window starts at 0, so the first sync asks for every record up to
        // now.
        val lastSync = getObjectFromKey(timeKey, HrvSyncItem::class.java) ?: HrvSyncItem(0)
        val now = Instant.now().epochSecond
        coroutineScope.launch {
            try {
                val result = deviceApi.hrvFetch(lastSync.start, now)
                if (result.code == 200) {
                    // The new start time is saved on code 200 before the records are written. Any
                    // other code leaves the old start, so the same window is asked for again next
                    // time.
                    HrvSyncItem(now).saveObjectForKey(timeKey)
                    val records =
                        result.data?.map { it.toDeviceRecordHrvRecord() }
                            ?: listOf()
                    update(records)
                }

            } catch (e: Exception) {
                // Errors from the fetch, the database or the upload are printed and end the run.
                // The saved start time is not rolled back.
                e.printStackTrace()
            } finally {
                // The guard stays set three seconds past the end, so calls in that span return at
                // once.
                delay(3000)
                isSyncHrv = false
            }
        }

    }

    private suspend fun update(records: List<DeviceRecordHrvRecord>) {
        val userId = userService.userId

        records.forEach {
            // Downloaded rows belong to the current user and count as uploaded, so they are not
            // sent back below.
            it.userId = userId
            it.isUpload = 1
        }


        // Deleting rows whose uuids match lets insertInTx replace local copies instead of
        // duplicating them. A null uuid is matched as "--".
        databaseCenter.deviceRecordHrvRecordDao.queryBuilder()
            .where(DeviceRecordHrvRecordDao.Properties.Uuid.`in`(records.map { it -> it.uuid ?: "--" }))
            .buildDelete().executeDeleteWithoutDetachingEntities()

        databaseCenter.deviceRecordHrvRecordDao.insertInTx(records)
        delay(500)
        withContext(Dispatchers.Main) {
            recordUpdateSubject.onNext(DeviceRecordType.HRV)
        }
        // What remains with isUpload 0 for this user are rows recorded from devices but not yet
        // sent.
        val localRecord = databaseCenter.deviceRecordHrvRecordDao.queryBuilder()
            .where(
                DeviceRecordHrvRecordDao.Properties.UserId.eq(userId),
                DeviceRecordHrvRecordDao.Properties.IsUpload.eq(0)
            ).list()


        if (localRecord.isEmpty()) {
            return
        }

        // The upload runs only after the download succeeds, so a failed fetch also delays sending
        // local rows.
        uploadHrv(localRecord)

    }

    private suspend fun uploadHrv(records: List<DeviceRecordHrvRecord>) {
        val newRecords = records.map { it.toNetHrvRecordItem() }
        // All pending rows go in one request. On any code other than 200 they stay at 0 and are
        // sent again on the next sync.
        val result = deviceApi.uploadHrv(UploadHrvRecordData(newRecords))

        if (result.code == 200) {
            records.forEach {
                it.isUpload = 1
            }
            // Writes the changed flags back in one transaction, so the rows are not picked up by
            // the next sync.
            databaseCenter.deviceRecordHrvRecordDao.updateInTx(records)
        }
    }
}
