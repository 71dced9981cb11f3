/*
 * Collects offline data streamed from heart-rate belt peripherals, buffers it per device MAC
 * address, and passes each finished session once to the exercise record service. setup subscribes
 * to the device list and rebuilds the per-device subscriptions on every emission, and a logout
 * disposes them. addDevice sends each offline message into that MAC's RecordItem in dataMap. An
 * info message opens a session by setting its times, enabling insertion and clearing the buffers,
 * and the last alpha-HRV chunk closes it through saveRecord. saveRecord skips keys it has already
 * seen, attaches user info, and converts the item with toResult.
 */
package com.dallanex.cxxfit.service.impl

import android.util.Log
import com.dallanex.cxxfit.base.ble.BlePeripheral
import com.dallanex.cxxfit.base.ble.HeartRateBeltBleService
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.ble.offlineDataObservable
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.ExerciseRecordService
import com.dallanex.cxxfit.service.OutLineExerciseService
import com.dallanex.cxxfit.service.RecordDataResultItem
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.ex_age
import com.dallanex.cxxfit.ui.main.record.view.sum_time
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import java.time.ZonedDateTime
import java.util.TimeZone
import java.util.UUID
import javax.inject.Inject

class OutLineExerciseServiceImpl @Inject constructor(
    private val userService: UserService,
    private val deviceService: DeviceService,
    private val exerciseRecordService: ExerciseRecordService
) : OutLineExerciseService {

    /**
     * Makes setup idempotent, so a second call cannot stack duplicate subscriptions.
     */
    private var isSetup = false

    /**
     * Peripherals watched for the current device list; the contains check relies on BlePeripheral
     * equality to skip duplicates.
     */
    private val list = mutableListOf<BlePeripheral>()
    private val disposeBag = DisposeBag()
    /**
     * Replaced with a fresh bag after each dispose, so later subscriptions bind to a live bag.
     */
    private var deviceDisposeBag = DisposeBag()

    /**
     * Entries are only ever added, so one RecordItem per MAC is reused across sessions and emptied
     * by the next info message.
     */
    private var dataMap: MutableMap<String, RecordItem> = mutableMapOf()
    /**
     * Keys of sessions already handled; the list keeps growing for the life of this service.
     */
    private var keyList: MutableList<String> = mutableListOf()

    override fun setup() {
        if (isSetup) return
        isSetup = true
        deviceService.deviceObservable
            .subscribe {
                // Drops the old listeners before resubscribing; without this each emission would
                // add another listener per peripheral and buffer every sample twice.
                deviceDisposeBag.dispose()
                deviceDisposeBag = DisposeBag()

                list.clear()
                Log.i("OutLineExerciseServiceImpl", "从新加载设备: ${it.size}")
                it.forEach { device ->
                    val blePeripheral = device.toBlePeripheral() ?: return@forEach
                    if (!list.contains(blePeripheral)) {
                        list.add(blePeripheral)
                        addDevice(blePeripheral)
                    }
                }
            }.bindToDisposeBag(disposeBag)
        // Only logout (false) emissions get through; device listening resumes with the next device
        // list emission.
        userService.loginObservable
            .filter { !it }
            .subscribe {
                deviceDisposeBag.dispose()
                deviceDisposeBag = DisposeBag()
            }.bindToDisposeBag(disposeBag)
    }

    private fun addDevice(blePeripheral: BlePeripheral) {
        Log.i("OutLineExerciseServiceImpl", "监听设备: ${blePeripheral.gattAddress}")
        val blService = blePeripheral.heartRateBeltBleService
        val mac = blePeripheral.gattAddress
        blService.offlineDataObservable
            .subscribe {
                // Creates the buffer on the first message from a MAC.
                val item = dataMap.getOrPut(mac) {
                    RecordItem(mac)
                }
                when (it) {
                    is HeartRateBeltBleService.OfflineDataStatus.OfflineDataRri -> {
                        item.cacheRri.addAll(it.values)
                    }

                    is HeartRateBeltBleService.OfflineDataStatus.OfflineDataBreathe -> {
                        item.cacheBreathe.addAll(it.values)
                    }

                    is HeartRateBeltBleService.OfflineDataStatus.OfflineDataAlphaHrv -> {
                        item.cacheAlphaHrv.addAll(it.values)
                        // current is a zero-based chunk index, so with sum 5 the final chunk is
                        // current 4; a sum of 0 is also treated as the end.
                        if (it.current == it.sum - 1 || it.sum == 0) {
                            Log.i(
                                "OutLineExerciseServiceImpl",
                                "保存离线数据: ${item.mac} ${item.startTime} ${item.endTime}"
                            )
                            // Only an info message sets canInsert and it is cleared here, so a
                            // session saves at most once; alpha data seen before any info message
                            // never triggers a save.
                            if (item.canInsert) {
                                // 最后一条数据到来，入库
                                item.canInsert = false
                                saveRecord(item)
                            }
                        }
                    }

                    is HeartRateBeltBleService.OfflineDataStatus.OfflineDataHeartRate -> {
                        item.cacheHeartRate.addAll(it.values)
                    }

                    is HeartRateBeltBleService.OfflineDataStatus.OfflineDataStride -> {
                        item.cacheStride.addAll(it.values)
                    }

                    is HeartRateBeltBleService.OfflineDataStatus.OfflineDataInfo -> {
                        // device times are local; shift them by the current zone offset
                        val offset =
                            ZonedDateTime.now(TimeZone.getDefault().toZoneId()).offset.totalSeconds.toLong()
                        // With a zone offset of +3600 seconds, a device start of 7200 becomes
                        // 3600.
                        item.startTime = it.startTime - offset
                        item.endTime = it.endTime - offset
                        item.canInsert = true
                        // Clears the previous session's samples, so a session's info message must
                        // arrive before that session's data.
                        item.resetData()
                    }

                    else -> {}
                }
            }.bindToDisposeBag(deviceDisposeBag)
    }

    private fun saveRecord(item: RecordItem) {
        // Sessions from devices no longer in the device list are dropped.
        val device = deviceService.devices.firstOrNull { device -> device.mac == item.mac }
        if (device != null) {
            val key = "${item.mac}_${item.startTime}_${item.endTime}"
            // The key is recorded before the start-time and heart-rate checks, so a skipped
            // session with the same mac, start and end is never retried.
            if (!keyList.contains(key)) {
                keyList.add(key)
                Log.i("OutLineExerciseServiceImpl", "reloadLocalData: 插入离线数据: ${item.mac} ${item.startTime} ${item.endTime}")
                // 先获取用户信息
                val userinfo = userService.userinfo
                // A missing user gives gender 1, age 18 and weight 60; a weight string that does
                // not parse also falls back to 60.
                val gender = userinfo?.gender ?: 1
                val age = userinfo?.ex_age?.toDouble() ?: 18.0
                val weight = userinfo?.weight?.toDoubleOrNull() ?: 60.0
                item.userInfo = Triple(gender, age, weight)
                // Rejects sessions whose start time was never set from its default 0, or that hold
                // no heart-rate samples.
                if (item.startTime > 1000 && item.cacheHeartRate.isNotEmpty()) {
                    exerciseRecordService.outlineInsert(item.toResult(), device)
                }
            }
        }
    }

    /**
     * Per-MAC session buffer; toResult reads its caches and userInfo, which saveRecord fills
     * first.
     */
    data class RecordItem(
        val mac: String,
        var userInfo: Triple<Int, Double, Double> = Triple(0, 0.0, 0.0),  // gender age weight
        var startTime: Long = 0, // 开始时间
        var endTime: Long = 0,   // 结束时间
        val cacheHeartRate: MutableList<Int> = mutableListOf(),
        val cacheStride: MutableList<Int> = mutableListOf(),
        val cacheRri: MutableList<Int> = mutableListOf(),
        val cacheBreathe: MutableList<Int> = mutableListOf(),
        val cacheAlphaHrv: MutableList<Double> = mutableListOf()
    ) {

        // 能否插入数据
        var canInsert: Boolean = false

        /**
         * Heart rates below 1 add no calories; a negative step is clamped to zero.
         */
        private fun toCalorie(hr: Double): Double {
            if (hr < 1) return 0.0
            // Gender 1 picks the first coefficient set and any other value picks the second; the
            // clamped value is then divided by a fixed constant.
            val calorie = if (userInfo.first == 1) {
                (maxOf(0.0, hr * 0.6309 + userInfo.second * 0.041 + userInfo.third * 0.207 - 55.0969))
            } else {
                (maxOf(0.0, hr * 0.4472 + userInfo.second * 0.026 + userInfo.third * 0.074 - 20.4022))
            }
            return calorie / 251.04000000000002
        }

        fun resetData() {
            cacheStride.clear()
            cacheRri.clear()
            cacheHeartRate.clear()
            cacheBreathe.clear()
            cacheAlphaHrv.clear()
        }

        fun toResult(): ExerciseRecordResult {
            val recordDataResultItem = RecordDataResultItem()
            recordDataResultItem.start_time = startTime
            val heart = mutableListOf<Double>()
            cacheHeartRate.forEach {
                heart.add(it.toDouble())
            }
            recordDataResultItem.heart = heart
            recordDataResultItem.cadence = cacheStride
            recordDataResultItem.rri = cacheRri
            recordDataResultItem.alphaHrv = cacheAlphaHrv
            val breathe = mutableListOf<List<Double>>()
            cacheBreathe.forEach {
                // Each breath value becomes a three-element entry padded with two zeros.
                breathe.add(listOf(it.toDouble(), 0.0, 0.0))
            }
            recordDataResultItem.breathe = breathe
            val calorieList = mutableListOf<Double>()
            var total = 0.0
            // The calorie list is cumulative; heart [120, 0, 120] gives [c, c, 2c], since a zero
            // rate adds nothing.
            heart.forEach {
                total += toCalorie(it)
                calorieList.add(total)
            }
            recordDataResultItem.calorie = calorieList

            val exerciseRecordResult = ExerciseRecordResult()
            exerciseRecordResult.uuid = UUID.randomUUID().toString()
            exerciseRecordResult.start_time = startTime
            exerciseRecordResult.end_time = endTime
            // Adding 0.5 before truncation rounds to nearest: 12.5 becomes 13. This holds because
            // total is never negative.
            exerciseRecordResult.calorie = (total + 0.5).toInt()
            // Every record built in this offline path gets data_source 1.
            exerciseRecordResult.data_source = 1
            // sum_time is read only after start_time and end_time have been set on this object.
            exerciseRecordResult.exercise_time = exerciseRecordResult.sum_time
            exerciseRecordResult.sport = listOf(recordDataResultItem)
            return exerciseRecordResult
        }
    }
}
