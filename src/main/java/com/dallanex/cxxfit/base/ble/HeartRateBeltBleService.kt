/*
 * Talks to a BLE wearable that reports heart rate, stride, steps, breathing and HRV. It builds hex
 * command strings that start with the two-character cmd prefix, writes them through peripheral,
 * and decodes the reply frames into cached fields and Rx subjects. On connection,
 * deviceConnectAndVerificationSuccess picks cmd from the notifying characteristic and sends a
 * timed series of queries, whose replies receiveData parses into the state exposed by the getters.
 * Two download chains run as request–reply loops inside receiveData: the 56xx offline-exercise
 * download walks data types 0 to 4 through loadSportData, and the 5802/1202 record fetch walks
 * RecordStatus. The extension properties at the end filter the shared dataObservable by prefix and
 * decode live streams from those frames.
 */
package com.dallanex.cxxfit.base.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.utils.dateStr
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.format

/**
 * Private backing fields with read-only getters hold the last values decoded from device frames.
 * Most of them change in receiveData, loadSportData or connectStatusChange; startSports also
 * zeroes _steps.
 */
class HeartRateBeltBleService(private val uuids: List<String>): BleService(uuids) {
    /**
     * Scope for the delayed follow-up writes and actions. No method of this class cancels jobs
     * launched here.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    // 心率数据
    private var _heartRate: Double = 0.0
    /**
     * Set from the 1406 frame, whose four hex digits carry hundredths: 0x1D4C = 7500 becomes 75.0.
     * connectStatusChange puts it back to 0.0.
     */
    val heartRate: Double
        get() = _heartRate
    /**
     * A PublishSubject replays nothing to late subscribers, so getHeartRateObservable prepends the
     * cached value with startWith.
     */
    private val heartRateSubject: PublishSubject<Double> = PublishSubject.create()
    /**
     * While true, loadSportData treats the next 5600 record count as a fresh total. It is set
     * false after a record finishes, so that the following count is used to measure progress
     * instead.
     */
    private var needReset = true
    // 步频数据
    private var _strideFrequency: Int = 0
    val strideFrequency: Int
        get() = _strideFrequency
    /**
     * Last raw step counter reported by the device. The 1406 handler adds only its increases to
     * _steps, and only while a session runs.
     */
    private var _deviceSteps: Int = 0
    val deviceSteps: Int
        get() = _deviceSteps

    // 电量
    private var _battery: Int = 0
    val battery: Int
        get() = _battery

    // 充电状态
    private var _isCharging: Boolean = false
    val isCharging: Boolean
        get() = _isCharging
    /**
     * Taken from byte 6..8 of an 0F64 set or query reply; any nonzero value means true.
     */
    private var _isOfflineExercise: Boolean = false
    val isOfflineExercise: Boolean
        get() = _isOfflineExercise
    /**
     * Offline data type being downloaded, 0 to 4. parseOfflineData reads it to choose sample width
     * and scale. loadSportData advances it after the last packet of each type.
     */
    private var _offlineDataType: Int = 0
    val offlineDataType: Int
        get() = _offlineDataType
    /**
     * True while the 5802/1202 record fetch runs. syncRecord returns early while it is set, and
     * the 1202, 1201 and 5801 handlers clear it when nothing is left to request.
     */
    internal var isSyncData = false
    // 心率
    private var _currentHeartRate: Double = 0.0
    val currentHeartRate: Double
        get() = _currentHeartRate
    /**
     * Last stride value from a 1406 frame, taken as is with no scaling.
     */
    private var _currentStrideFrequency: Int = 0
    val currentStrideFrequency: Int
        get() = _currentStrideFrequency
    /**
     * Steps counted in the current session only. startSports zeroes the count, and the 1406
     * handler adds device counter increases to it.
     */
    private var _steps: Int = 0
    val steps: Int
        get() = _steps
    private var _breathRate: Double = 0.0
    val breathRate: Double
        get() = _breathRate
    private var _isDoNotDisturb: Boolean = false
    val isDoNotDisturb: Boolean
        get() = _isDoNotDisturb
    private var _isOpenMultipleMotion: Boolean = false
    val isOpenMultipleMotion: Boolean
        get() = _isOpenMultipleMotion
    /**
     * Holds 10 until an 0F89 reply arrives; unreadable seconds in that reply set it to 0.
     */
    private var _multipleMotionSecond: Int = 10
    val multipleMotionSecond: Int
        get() = _multipleMotionSecond
    private var _waveformBaseline: Int = 0
    val waveformBaseline: Int
        get() = _waveformBaseline
    /**
     * Holds 125 until a positive 4206 reply arrives. speedUpdateObservable divides by this value
     * over 50.
     */
    private var _waveformSpeed = 125
    val waveformSpeed: Int
        get() = _waveformSpeed
    private var _baselineFilterSwitch: Boolean = false
    val baselineFilterSwitch: Boolean
        get() = _baselineFilterSwitch
    private var _lowPassFilterSwitch: Boolean = false
    val lowPassFilterSwitch: Boolean
        get() = _lowPassFilterSwitch
    private var _powerFrequencyFilterSwitch: Boolean = false
    val powerFrequencyFilterSwitch: Boolean
        get() = _powerFrequencyFilterSwitch
    /**
     * Holds 125 until a positive 420B reply arrives.
     */
    private var _samplingFrequency = 125
    val samplingFrequency: Int
        get() = _samplingFrequency
    /**
     * Stored as the device value plus one. This mirrors setBleCount, which sends count minus one.
     */
    private var _bleCount = 3
    val bleCount: Int
        get() = _bleCount
    private var _isHrAlarm = false
    val isHrAlarm: Boolean
        get() = _isHrAlarm
    private var _hrAlarmMin = 80
    val hrAlarmMin: Int
        get() = _hrAlarmMin
    /**
     * Set only from a frame starting 00 that carries 66 at digits 16..18.
     */
    private var _isMain: Boolean = true
    val isMain: Boolean
        get() = _isMain
    private var _isAutoHrvTest: Boolean = false
    val isAutoHrvTest: Boolean
        get() = _isAutoHrvTest
    private var _alphaHrv = 0.0
    val alphaHrv: Double
        get() = _alphaHrv
    private val alphaHrvSubject: PublishSubject<Double> = PublishSubject.create()
    /**
     * Progress of the offline download. It is replaced on each 56xx frame that loadSportData
     * handles.
     */
    private var _recordStatus: OfflineDataStatus = OfflineDataStatus.OfflineDataNone
    val recordStatus: OfflineDataStatus
        get() = _recordStatus
    /**
     * Record count from the first 5600 reply of a download. It stays as is while later counts
     * report how many records remain.
     */
    private var _recordsAll = 0
    val recordsAll: Int
        get() = _recordsAll
    private var _recordsCurrent = 0
    val recordsCurrent: Int
        get() = _recordsCurrent
    private var _autoSleep = false
    val autoSleep: Boolean
        get() = _autoSleep
    private var _workModel: WorkModel = WorkModel.Sport
    val workModel: WorkModel
        get() = _workModel
    private val workModelSubject: PublishSubject<WorkModel> = PublishSubject.create()
    private val sportSubject: PublishSubject<Triple<Double, Int, Int>> = PublishSubject.create()
    /**
     * Holds (first, second, flag == 1) from an 0F06 reply flagged AA. Otherwise it keeps its last
     * value, which starts as (0, 0, false).
     */
    private var _lastBattery = Triple(0, 0, false)
    val lastBattery: Triple<Int, Int, Boolean>
        get() = _lastBattery
    private var _currentBattery = Pair(0, 0)
    val currentBattery: Pair<Int, Int>
        get() = _currentBattery

    /**
     * Four hex digits from an 0F05 reply, stored only when the product flag byte is 55.
     */
    private var _productID: String? = null
    val productID: String?
        get() = _productID

    private var _version: String? = null
    val version: String?
        get() = _version

    /**
     * Each getter returns a new Observable. It emits the cached value at subscription, then
     * whatever the subject emits afterwards.
     */
    fun getWorkModelObservable(): Observable<WorkModel> {
        return workModelSubject.startWith(workModel)
    }

    fun getHeartRateObservable(): Observable<Double> {
        return heartRateSubject.startWith(heartRate)
    }

    fun getBreathRateObservable(): Observable<Double> {
        return breathRateSubject.startWith(breathRate)
    }

    fun getAlphaHrvObservable(): Observable<Double> {
        return alphaHrvSubject.startWith(alphaHrv)
    }

    /**
     * The triple order is heart rate, session steps, stride, the same order pushSportsData uses.
     */
    fun getSportObservable(): Observable<Triple<Double, Int, Int>> {
        return sportSubject.startWith(Triple(currentHeartRate, steps, currentStrideFrequency))
    }

    /**
     * Declared below its getter. The getter only runs after construction, so it always sees the
     * initialised subject.
     */
    private val breathRateSubject: PublishSubject<Double> = PublishSubject.create()

    /**
     * Sends 30, an on/off byte and the lower bound as hex: open with 80 gives 300150 after cmd.
     * The 30 reply handler reads bit 0 and the bound back. %02x pads but does not truncate, so a
     * bound above 255 makes a longer command. Returns only whether the write was accepted.
     */
    fun setHrAlarm(isOpen: Boolean, min: Int = 80): Boolean {
        val cmdHex = String.format("${cmd}30%02x%02x", if (isOpen) 1 else 0, min)
        return writeData(cmdHex)
    }

    /**
     * Sends count - 1 as two hex digits, so count 3 goes out as 02. The 0F95 reply handler adds
     * the 1 back.
     */
    fun setBleCount(count: Int = 1): Boolean {
        val cmdHex = String.format("${cmd}0F9501%02x", count - 1)
        return writeData(cmdHex)
    }

    /**
     * A fixed command with no reply prefix watched, so the result is only the write status.
     */
    fun resetFactory(): Boolean {
        return writeData("${cmd}0F0B")
    }

    /**
     * ss and type each go out as two hex digits after 57. Progress comes back through
     * hrvStatusObservable.
     */
    fun hrvTest(ss: Int, type: Int = 0): Boolean {
        val cmdHex = String.format("${cmd}57%02x%02x", ss, type)
        return writeData(cmdHex)
    }

    /**
     * Enabling sends mode byte 01 followed by fixed bytes; disabling sends mode 00 alone. The 2E
     * reply handler takes modes 0 and 1 directly and reads a flag byte only for mode 2, the query
     * form sent at connect.
     */
    fun setDoNotDisturb(isOpen: Boolean): Boolean {
        return if (isOpen) {
            writeData("${cmd}2E0100002359")
        } else {
            writeData("${cmd}2E00")
        }
    }

    /**
     * The flag is formatted with %02d and the delay as four hex digits, so open with 10 s gives
     * 0F8901 01 000a after cmd. The callback reports true only for a successful reply that starts
     * with cmdHex.substring(2, 6). That substring drops the two-character cmd and leaves 0F89.
     */
    fun setOpenMultipleMotion(isOpen: Boolean, deferSecords: Int, callback: ((Boolean) -> Unit)?) {
        val cmdHex = String.format("${cmd}0F8901%02d%04x", if (isOpen) 1 else 0, deferSecords)
        writeData(cmdHex, null, listOf("0F89"), { gatt, characteristic, cmd, cmdString, isSuccess ->
            callback?.invoke(
                if (isSuccess) {
                    if (cmdString != null && cmdString.startsWith(cmdHex.substring(2, 6))) {
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            )
        })
    }

    /**
     * Waits for a reply starting 09 or 89. It reports true only if the reply starts with 09
     * followed by ct as two hex digits; for ct 1 that is 0901. An 89 reply therefore reports
     * false.
     */
    fun heartRateTest(ct: Int, callback: ((Boolean) -> Unit)? = null) {
        val cmdHex = String.format("${cmd}09%02x", ct)
        writeData(cmdHex, null, listOf("09", "89"), { gatt, characteristic, cmd, cmdString, isSuccess ->
            if (isSuccess) {
                if (cmdString != null && cmdString.startsWith(String.format("09%02x", ct))) {
                    callback?.invoke(true)
                }
                else {
                    callback?.invoke(false)
                }
            }
            else {
                callback?.invoke(false)
            }
        })
    }

    /**
     * Last requested PPG state. The test-end branch of receiveData sends it again after a test.
     */
    private var ppgIsOpen = false

    /**
     * Stores the state at once but writes the command only 3 s later on GlobalScope. The write
     * result is dropped.
     */
    private fun setPPGIsOpen(isOpen: Boolean) {
        Log.i("HeartRateBeltBleService", "setPPGIsOpen: ${isOpen}")
        ppgIsOpen = isOpen
        val command = if (isOpen) {
            "${cmd}14040001550001"
        } else {
            "${cmd}1404000055"
        }
        GlobalScope.launch {
            delay(3000)
            writeData(command)
        }
    }

    /**
     * Writes mode 2 for on and 0 for off. The 0F97 reply handler counts only 2 as on.
     */
    fun setAutoHrv(isOpen: Boolean): Boolean {
        val cmdHex = String.format("${cmd}0F9701%02x00000000000000B4", if (isOpen) 2 else 0)
        return writeData(cmdHex)
    }

    fun setAutoSleep(isOpen: Boolean): Boolean {
        // Set form of the 0F65 query; the reply's value [6..7] is read back into autoSleep.
        return writeData(String.format("${cmd}0F6501%02x", if (isOpen) 1 else 0))
    }

    /**
     * Only HRV sends 01; Sport and EC both send 00. The 0F92 reply maps nonzero to HRV and zero to
     * Sport, so this path never reports EC.
     */
    fun setWorkModel(workModel: WorkModel): Boolean {
        return if (workModel == WorkModel.HRV) {
            writeData("${cmd}0F920101")
        } else {
            writeData("${cmd}0F920100")
        }
    }

    /**
     * Queries keys 60, 61 and 62 in that order. Only the 0F6200 reply recomputes workModel, so 62
     * is sent last, letting the other two values be stored first.
     */
    fun reloadWorkModelEcg() {
        writeData("${cmd}0F6000")
        writeData("${cmd}0F6100")
        writeData("${cmd}0F6200")
    }

    /**
     * Key values written per model are: Sport 60=0, 61=0, 62=0; HRV 60=0, 61=1, 62=1; EC 60=1,
     * 61=1, 62=0. These are exactly the combinations getSportType maps back. Only the last write's
     * result is returned.
     */
    fun setWorkModelEcg(workModel: WorkModel): Boolean {
        val cmd1 = "${cmd}0F6201"
        val cmd2 = "${cmd}0F6001"
        val cmd3 = "${cmd}0F6101"
        val values1 = when (workModel) {
            WorkModel.Sport -> "00"
            WorkModel.HRV -> "01"
            WorkModel.EC -> "00"
        }
        val values2 = when (workModel) {
            WorkModel.Sport -> "00"
            WorkModel.HRV -> "00"
            WorkModel.EC -> "01"
        }
        val values3 = when (workModel) {
            WorkModel.Sport -> "00"
            WorkModel.HRV -> "01"
            WorkModel.EC -> "01"
        }
        writeData("$cmd2$values2")
        writeData("$cmd1$values1")
        return writeData("$cmd3$values3")
    }

    /**
     * Two-character prefix for the commands built here; it starts as C6 and is chosen at connect.
     * Both writeData routes pick their service and characteristic pair from it, and
     * recordDataStatus keeps its own copy.
     */
    internal var cmd = "C6"

    /**
     * The callback reports true only when the reply starts with the same six digits as cmdHex
     * without cmd, 0F6401 or 0F6400. setExerciseStatusAction runs on the main dispatcher 500 ms
     * after the call, whatever the write's outcome.
     */
    fun setExerciseStatus(isOfflineExercise: Boolean, callback: ((Boolean) -> Unit)? = null) {
        var cmdHex = "${cmd}0F6400"
        if (isOfflineExercise) {
            cmdHex = "${cmd}0F6401"
        }
        coroutineScope.launch {
            delay(500)
            withContext(Dispatchers.Main) {
                setExerciseStatusAction(this@HeartRateBeltBleService)
            }
        }
        writeData(cmdHex, null, listOf("0F64", "8F00"), { _, _, _, cmd, isSuccess ->
            if (isSuccess) {
                if (cmd != null && cmd.startsWith(cmdHex.substring(2, 8))) {
                    callback?.invoke(true)
                }
                else {
                    callback?.invoke(false)
                }
            }
            else {
                callback?.invoke(false)
            }
        })
    }

    /**
     * Reads the three hex bytes at 14..20 of the 0F05 reply as major.minor.fix, so 01 02 0A gives
     * 1.2.10. receiveData also parses the same frame into version.
     */
    fun getVersion(callback: (String?) -> Unit) {
        writeData("${cmd}0F05", null, listOf("0F05"), { _, _, _, cmd, isSuccess ->
            if (isSuccess) {
                val cmdString = cmd?.uppercase(Locale.ROOT) ?: ""
                val firmwareMajorVersion = cmdString.substring(14, 16).toInt(16)
                val firmwareMinorVersion = cmdString.substring(16, 18).toInt(16)
                val firmwareFixVersion = cmdString.substring(18, 20).toInt(16)
                callback(
                    listOf(firmwareMajorVersion, firmwareMinorVersion, firmwareFixVersion).joinToString(
                        "."
                    )
                )
            } else {
                callback(null)
            }
        })
    }

    /**
     * Builds yy MM dd HH mm ss and weekday as two decimal digits each, not hex, 14 digits in all.
     * DayOfWeek runs from Monday 1 to Sunday 7, so the weekday field runs from 00 for Monday to 06
     * for Sunday.
     */
    private fun getDateStr(): String {
        val time = LocalDateTime.now()
        Log.i("BlePeripheral", "当前时间: ${time.dateStr}")
        val year = format("%02d", time.year - 2000)
        val month = format("%02d", time.monthValue)
        val day = format("%02d", time.dayOfMonth)
        val hour = format("%02d", time.hour)
        val minute = format("%02d", time.minute)
        val second = format("%02d", time.second)
        // 星期（0~6）
        val week = format("%02d", time.dayOfWeek.value - 1)
        return "${year}${month}${day}${hour}${minute}${second}${week}"
    }

    override fun deviceConnectAndVerificationSuccess() {
        // Scans the notifiable characteristics. If both known UUIDs are present, the one later in
        // the list decides cmd.
        val characteristics = peripheral?.getAllCharacteristic() ?: listOf()
        for (ret in characteristics) {
            if (ret.canNotify) {
                val characteristic = ret.characteristic
                if (characteristic != null) {
                    if (ret.characteristicUuid == "f000efe3-0451-4000-0000-00000000b000") {
                        cmd = "FC"
                    }
                    if (ret.characteristicUuid == "16cdb6c3-277a-0553-a4fd-cc7a6bb16428") {
                        cmd = "C6"
                    }
                    Log.i("ble", "deviceConnectAndVerificationSuccess: ${cmd}")
                }
            }
        }
        // recordDataStatus was created with the initial C6, so its prefix is brought in line with
        // the cmd chosen here.
        recordDataStatus.cmd = cmd
        // The device type defaults to 1 when getBleDevice gives null. Only types 1 and 2 get the
        // extra queries below.
        val type = getBleDevice()?.type ?: 1
        coroutineScope.launch {
            // Writes go out 200 ms apart. Each reply is decoded later by receiveData into the
            // matching field.
            writeData("${cmd}00${getDateStr()}") // 同步时间
            delay(200)
            writeData("${cmd}0F05") // 获取软件版本
            delay(200)
            // 获取电量
            writeData("${cmd}0F06")
            delay(200)
            // 获取离线运动状态
            writeData("${cmd}0F6402")
            delay(200)
            // 同步离线运动记录
            isSyncSportsRecord = writeData("${cmd}5600")
            delay(200)
            // 同步自动休眠状态
            writeData("${cmd}0F6500")
            delay(200)
            // 同步勿扰模式状态
            writeData("${cmd}2E02")
            delay(200)
            // 同步心率报警状态
            writeData("${cmd}3080")
            delay(200)
            // 同步蓝牙广播个数
            writeData("${cmd}0F95")
            delay(200)
            writeData("${cmd}0F9700")
            delay(200)
            if (type == 1) {
                // 工作模式查询
                writeData("${cmd}0F92")
                delay(200)
                // 打开PPG
                setPPGIsOpen(true)
            }
            if (type == 2) {
                // 查询工作模式
                writeData("${cmd}0F6000")
                delay(200)
                writeData("${cmd}0F6100")
                delay(200)
                writeData("${cmd}0F6200")
                delay(200)
                // 查询复数动作识别设置状态
                writeData("${cmd}0F89")
                delay(200)
                writeData("${cmd}4201") // 基线
                delay(200)
                writeData("${cmd}4202") // 基线值
                delay(200)
                writeData("${cmd}4206")
                delay(200)
                writeData("${cmd}420B")
                delay(200)
            }
            // Then the records stored on the belt (HRV, SpO2) are synced.
            deviceConnectAndVerificationSuccessAction(this@HeartRateBeltBleService)
            // Emits the current workModel once the batch has been sent, even if the replies that
            // update it have not yet arrived.
            withContext(Dispatchers.Main) {
                workModelSubject.onNext(workModel)
            }
        }
    }

    /**
     * States that hrvStatusObservable decodes from 57 frames. Their fields take the frame values
     * in frame order.
     */
    sealed class HRVStatus {
        class Ready(val mo: Int, val fg: Int, val time: Int): HRVStatus()
        class Testing(val ts: Int, val ms: Int, val es: Int): HRVStatus()
        class Stop(val isSuccess: Boolean): HRVStatus()
    }

    /**
     * States of the offline exercise download, as produced by loadSportData and parseOfflineData.
     * Only OfflineDataNone counts as no record.
     */
    sealed class OfflineDataStatus {
        fun isRecordModel(): Boolean {
            return this !is OfflineDataNone
        }
        /**
         * Splits 0..1 into five equal bands, one per data type in download order. Within a band,
         * current is a zero-based packet index and sum is the packet total. For example,
         * OfflineDataRri with current 4 and sum 10 gives (40 + 5 / 10 * 20) / 100 = 0.5. A sum of
         * 0 reports the band as full, and other states give 0.
         */
        fun getProgress(): Float {
            return when (this) {
                is OfflineDataHeartRate -> {
                    (if (sum > 0) { 20f * ((current + 1f) / sum) } else { 20f }) / 100f
                }
                is OfflineDataStride -> {
                    (if (sum > 0) { 20f + (current + 1f) / sum * 20f } else { 40f }) / 100f
                }
                is OfflineDataRri -> {
                    (if (sum > 0) { 40f + (current + 1f) / sum * 20f } else { 60f }) / 100f
                }
                is OfflineDataBreathe -> {
                    (if (sum > 0) { 60f + (current + 1f) / sum * 20f } else { 80f }) / 100f
                }
                is OfflineDataAlphaHrv -> {
                    (if (sum > 0) { 80f + (current + 1f) / sum * 20f } else { 100f }) / 100f
                }
                else -> {
                    0f
                }
            }
        }
        object OfflineDataNone : OfflineDataStatus()
        object OfflineDataHasData : OfflineDataStatus()
        class OfflineDataInfo(val startTime: Int, val endTime: Int) : OfflineDataStatus()
        class OfflineDataHeartRate(val values: List<Int>, val current: Int, val sum: Int) :
            OfflineDataStatus()

        class OfflineDataStride(val values: List<Int>, val current: Int, val sum: Int) :
            OfflineDataStatus()

        class OfflineDataRri(val values: List<Int>, val current: Int, val sum: Int) :
            OfflineDataStatus()

        class OfflineDataBreathe(val values: List<Int>, val current: Int, val sum: Int) :
            OfflineDataStatus()

        class OfflineDataAlphaHrv(val values: List<Double>, val current: Int, val sum: Int) :
            OfflineDataStatus()

    }

    /**
     * Tracks the 5802/1202 record fetch. Both totals start at -1, meaning no reply yet. hasData
     * needs a positive total, and isEnd needs only the 1202 reply to have set sumBloodOxygen.
     */
    class RecordStatus(var cmd: String) {
        var current: Int = 0
        var sumBloodOxygen: Int = -1
        var sumHrv: Int = -1
        val hasData: Boolean
            get() = sumBloodOxygen > 0 || sumHrv > 0

        fun isEnd(): Boolean {
            return sumBloodOxygen > -1
        }

        var index = 0
        /**
         * Rebuilds the command list from the totals on each call and hands out the next one by
         * index. With sumBloodOxygen 3 and sumHrv 2 it returns the 1201 command, then 5801, then
         * null. If a total changes between calls, the same index can pick a different command.
         */
        fun getNextCommand(): String? {
            val commands = mutableListOf<String>()
            if (sumBloodOxygen > 0) {
                commands.add(cmd + "1201")
            }
            if (sumHrv > 0) {
                commands.add(cmd + "5801")
            }
            return if (commands.size > index) {
                val command = commands[index]
                index += 1
                command
            } else {
                null
            }
        }
    }

    /**
     * syncRecord replaces this for each manual sync, with index 0 and both totals back at -1.
     */
    private var recordDataStatus = RecordStatus(cmd)

    // 手动同步记录
    fun syncRecord(): Boolean {
        // Returns true without writing while a fetch runs.
        if (isSyncData) {
            return true
        }
        // The 5802 query goes out before 1202. The 1202 handler decides whether to continue from
        // both totals, and a sumHrv still at -1 leaves HRV records out of getNextCommand.
        isSyncData = writeData(
            listOf(
                "${cmd}5802", "${cmd}12020000000000000"
            )
        )
        // A fresh tracker with the current cmd replaces the old one.
        recordDataStatus = RecordStatus(cmd)
        return isSyncData
    }

    /**
     * Uppercases the frame and dispatches on its hex prefix, returning from the first branch that
     * matches. Frames under 40 hex digits (20 bytes) are ignored. True comes back for 0F05, 0F06,
     * 0F64, 0F65, 0F92, 2E, 0F6200, 0F89, 0F95, 30, 0F97, 00 with 66, and 56 when loadSportData
     * reports a record count. Every other frame gives false.
     */
    override fun receiveData(
        characteristic: BluetoothGattCharacteristic, value: ByteArray, hexString: String
    ): Boolean {
        val cmdString = hexString.uppercase(Locale.ROOT)
        if (cmdString.length < 40) {
            return false
        }
        // Frames with these prefixes are left out of the log.
        if (!cmdString.startsWith("0F12") && !cmdString.startsWith("1400") && !cmdString.startsWith("0F06") && !cmdString.startsWith(
                "41"
            )
        ) {
            Log.i("HeartRateBeltBleService", "receiveData: ${cmdString}, this = ${this.hashCode()}, per = ${peripheral?.hashCode()}")
        }

        if (cmdString.startsWith("0F05")) {
            Log.i("HeartRateBeltBleService", "receiveData0F05: ${cmdString}")
            val firmwareMajorVersion = cmdString.substring(14, 16).toInt(16)
            val firmwareMinorVersion = cmdString.substring(16, 18).toInt(16)
            val firmwareFixVersion = cmdString.substring(18, 20).toInt(16)
            val dateStr = "${firmwareMajorVersion}.${firmwareMinorVersion}.${firmwareFixVersion}"
            _version = dateStr
            val productFlag = cmdString.substring(20, 22)
            if (productFlag == "55") {
                val productID = cmdString.substring(22, 26)
                _productID = productID
            }
            return true
        }

        if (cmdString.startsWith("1406")) {
            // Four hex digits in hundredths feed both heart-rate fields and the subject.
            val heartRate = cmdString.substring(8, 12).toInt(16)
            _heartRate = heartRate / 100.0
            _currentHeartRate = heartRate / 100.0
            val stride = cmdString.substring(12, 16).toInt(16)
            _currentStrideFrequency = stride
            // Device step counter; it is compared with deviceSteps further down.
            val steps = cmdString.substring(16, 20).toInt(16)

            // Each optional value has a flag byte. 55 marks it present; anything else leaves the
            // cached value and its subject untouched. Breath is in tenths, so 0x00F5 = 245 gives
            // 24.5.
            val unValidFlag = cmdString.substring(20, 22)
            // 呼吸率
            if (unValidFlag == "55") {
                val breathRate = cmdString.substring(22, 26).toInt(16)
                val breathRate2 = breathRate / 10.0
                _breathRate = breathRate2
                breathRateSubject.onNext(breathRate2)
            }

            val hrvFlag = cmdString.substring(26, 28)
            // HRV
            if (hrvFlag == "55") {
                // One byte in hundredths: 0x4B = 75 gives 0.75.
                val hrv = cmdString.substring(28, 30).toInt(16)
                val hrv2 = hrv / 100.0
                _alphaHrv = hrv2
                alphaHrvSubject.onNext(alphaHrv)
            }

            // Only increases are added while a session runs unpaused. With deviceSteps 100 and a
            // frame reporting 130, _steps grows by 30. A counter that drops adds nothing, and the
            // next increase is measured from the lower value.
            if (isSports && !isPause) {
                if (steps - deviceSteps > 0) {
                    _steps += (steps - deviceSteps)
                }
                pushSportsData()
            }
            // This is updated even while paused or idle, so steps taken then are never added
            // later.
            _deviceSteps = steps
            heartRateSubject.onNext(heartRate / 100.0)
            return false
        }

        if (cmdString.startsWith("0F06")) {
            // Battery value at 16..18 and charging flag at 18..20; any nonzero charging byte
            // counts as charging.
            val battery = cmdString.substring(16, 18).toInt(16)
            _battery = battery
            val isCharging = cmdString.substring(18, 20).toInt(16) > 0
            _isCharging = isCharging
            val flag = cmdString.substring(20, 22).uppercase()
            // Only an AA flag carries the extra fields: four digits, a flag byte, and three more
            // four-digit values.
            if (flag == "AA") {
                val lastFirst = cmdString.substring(22, 26).toInt(16)
                val lastFlag = cmdString.substring(26, 28).toInt(16)
                val lastSecond = cmdString.substring(28, 32).toInt(16)
                val currentFirst = cmdString.substring(32, 36).toInt(16)
                val currentSecond = cmdString.substring(36, 40).toInt(16)
                _currentBattery = Pair(currentFirst, currentSecond)
                _lastBattery = Triple(lastFirst, lastSecond, lastFlag == 1)
            }
            return true
        }

        if (cmdString.startsWith("0F6402") || cmdString.startsWith("0F6401")) {
            // The status byte comes from either the 0F6401 set reply or the 0F6402 query reply.
            val offlineExercise = cmdString.substring(6, 8).toInt(16) > 0
            _isOfflineExercise = offlineExercise
            // A zero status byte starts the 5600 download 500 ms later. syncSportsRecord does
            // nothing if a download is already marked running.
            if (cmdString.startsWith("0F640100") || cmdString.startsWith("0F640200")) {
                coroutineScope.launch {
                    delay(500)
                    syncSportsRecord()
                }
            }
            return true
        }

        if (cmdString.startsWith("56")) {
            // Only a record-count frame (command 0) makes loadSportData return true.
            if (loadSportData(cmdString, characteristic, value)) {
                return true
            }
            return false
        }

        if (cmdString.startsWith("0F65")) {
            val autoSleep = cmdString.substring(6, 8).toInt(16)
            _autoSleep = autoSleep > 0
            return true
        }

        if (cmdString.startsWith("0F92")) {
            // A nonzero byte maps to HRV and zero to Sport, and subscribers receive the model at
            // once.
            val isMeasureOpen = cmdString.substring(6, 8).toInt(16) > 0
            val model = if (isMeasureOpen) WorkModel.HRV else WorkModel.Sport
            _workModel = model
            workModelSubject.onNext(model)
            return true
        }

        if (cmdString.startsWith("5802")) {
            // HRV totals use three hex digits, 4..7, the same layout the 5801 frames use below.
            recordDataStatus.sumHrv = cmdString.substring(4, 7).toInt(16)
            return false
        }

        if (cmdString.startsWith("1202")) {
            // sumBloodOxygen uses four digits. Once it is set, isEnd holds; if either total has
            // records, the first fetch command goes out, otherwise the sync ends here.
            recordDataStatus.sumBloodOxygen = cmdString.substring(4, 8).toInt(16)
            if (recordDataStatus.isEnd() && recordDataStatus.hasData) {
                val cmd = recordDataStatus.getNextCommand()
                if (cmd != null) {
                    writeData(cmd)
                }
            }
            else {
                isSyncData = false
            }
            return false
        }

        if (cmdString.startsWith("1201")) {
            val sumBloodOxygen = cmdString.substring(4, 8).toInt(16)
            val current = cmdString.substring(8, 12).toInt(16)
            recordDataStatus.current = current
            // A difference under 2 counts as the last record. With a total of 5, a current of 4 or
            // 5 moves on to the next command, or ends the sync when getNextCommand gives null.
            if ((sumBloodOxygen - current) < 2) {
                val cmd = recordDataStatus.getNextCommand()
                if (cmd != null) {
                    writeData(cmd)
                }
                else {
                    isSyncData = false
                }
            }
            return false
        }

        if (cmdString.startsWith("5801")) {
            val sumHrv = cmdString.substring(4, 7).toInt(16)
            val current = cmdString.substring(7, 10).toInt(16)
            recordDataStatus.current = current
            // Same end test as 1201, using the three-digit HRV fields.
            if ((sumHrv - current) < 2) {
                val cmd = recordDataStatus.getNextCommand()
                if (cmd != null) {
                    writeData(cmd)
                }
                else {
                    isSyncData = false
                }
            }
            return false
        }

        // testEndObservable also reacts to the first three prefixes; 5700 is handled only here.
        if (cmdString.startsWith("090000000") || cmdString.startsWith("FC09") || cmdString.startsWith("C609") || cmdString.startsWith("5700")) {
            coroutineScope.launch {
                delay(1000)
                // The PPG command is sent again with the last requested state. setPPGIsOpen adds
                // its own 3 s delay, so it goes out about 4 s after this frame.
                withContext(Dispatchers.Main) {
                    setPPGIsOpen(ppgIsOpen)
                }
            }
            // The finished test is stored on the belt as a record, so the records are synced.
            coroutineScope.launch {
                receiveDataAction(this@HeartRateBeltBleService)
            }
            return false
        }

        if (cmdString.startsWith("2E")) {
            // Mode 0 and 1 come from set replies; mode 2 is the query reply and carries the state
            // in the next byte. Any other mode changes nothing.
            val mode = cmdString.substring(2, 4).toInt(16)
            when (mode) {
                0 -> {
                    _isDoNotDisturb = false
                }

                1 -> {
                    _isDoNotDisturb = true
                }

                2 -> {
                    _isDoNotDisturb = cmdString.substring(4, 6).toInt(16) == 1
                }
            }
            return true
        }

        if (cmdString.startsWith("0F6000")) {
            // toIntOrNull falls back to 0, so an unreadable byte counts as 0.
            _key60Value = cmdString.substring(6, 8).toIntOrNull(16) ?: 0
            return false
        }
        if (cmdString.startsWith("0F6100")) {
            _key61Value = cmdString.substring(6, 8).toIntOrNull(16) ?: 0
            return false
        }
        if (cmdString.startsWith("0F6200")) {
            _key62Value = cmdString.substring(6, 8).toIntOrNull(16) ?: 0
            // Only the 0F6200 reply recomputes the model from all three keys, and subscribers
            // receive it.
            _workModel = getSportType()
            workModelSubject.onNext(workModel)
            return true
        }

        // Byte 6..8 is the on flag and the four digits 8..12 are the delay in seconds, the same
        // layout setOpenMultipleMotion writes. Unreadable seconds give 0.
        if (cmdString.startsWith("0F89")) {
            // 是否打开检测
            _isOpenMultipleMotion = (cmdString.substring(6, 8).toIntOrNull(16) ?: 0) > 0
            // 检测时间
            _multipleMotionSecond = cmdString.substring(8, 12).toIntOrNull(16) ?: 0
            return true
        }

        if (cmdString.startsWith("4202")) {
            _waveformBaseline = cmdString.substring(4, 8).toIntOrNull(16) ?: 0
            return false
        }

        // A zero or unreadable speed keeps the previous value.
        if (cmdString.startsWith("4206")) {
            val speed = cmdString.substring(4, 8).toIntOrNull(16) ?: 0
            if (speed > 0) {
                _waveformSpeed = speed
            }
            return false
        }
        if (cmdString.startsWith("4207")) {
            _baselineFilterSwitch = (cmdString.substring(4, 6).toIntOrNull(16) ?: 0) > 0
            return false
        }
        if (cmdString.startsWith("4208")) {
            _lowPassFilterSwitch = (cmdString.substring(4, 6).toIntOrNull(16) ?: 0) > 0
            return false
        }
        if (cmdString.startsWith("4209")) {
            _powerFrequencyFilterSwitch = (cmdString.substring(4, 6).toIntOrNull(16) ?: 0) > 0
            return false
        }

        if (cmdString.startsWith("420B")) {
            // Unreadable digits fall back to 125, and a zero keeps the previous value.
            val speed = cmdString.substring(4, 8).toIntOrNull(16) ?: 125
            if (speed > 0) {
                _samplingFrequency = speed
            }
            return false
        }

        if (cmdString.startsWith("0F95")) {
            // The device counts from 0, so 02 gives 3. Unreadable digits give 3 + 1 = 4.
            _bleCount = (cmdString.substring(6, 8).toIntOrNull(16) ?: 3) + 1
            return true
        }

        if (cmdString.startsWith("30")) {
            // Only bit 0 of the flag byte counts, so 01 and 81 both mean on. An unreadable bound
            // gives 80.
            _isHrAlarm = ((cmdString.substring(2, 4).toIntOrNull(16) ?: 0) and 1) == 1
            _hrAlarmMin = cmdString.substring(4, 6).toIntOrNull(16) ?: 80
            return true
        }

        if (cmdString.startsWith("00")) {
            // Frames starting 00 count only with 66 at digits 16..18; any others return false and
            // change nothing.
            if (cmdString.substring(16, 18) != "66") {
                return false
            }
            _isMain = (cmdString.substring(18, 20).toIntOrNull(16) ?: 0) > 0
            return true
        }

        if (cmdString.startsWith("0F97")) {
            // Only mode 2 counts as on, the value setAutoHrv writes for on.
            _isAutoHrvTest = (cmdString.substring(6, 8).toIntOrNull(16) ?: 0) == 2
            return true
        }
        return false
    }

    /**
     * Maps key values (60, 61, 62) to a model: (0, 1, 1) gives HRV, (1, 1, 0) gives EC, and any
     * other combination, including the all-zero start, gives Sport.
     */
    fun getSportType(): WorkModel {
        var model = WorkModel.Sport
        if (_key60Value == 0) {
            if (_key61Value == 1) {
                if (_key62Value == 1) {
                    model = WorkModel.HRV
                }
            }
        }
        if (_key60Value == 1) {
            if (_key61Value == 1) {
                if (_key62Value == 0) {
                    model = WorkModel.EC
                }
            }
        }
        return model
    }

    override fun setup() {

    }

    /**
     * Zeroes session steps, sends the start status, and pushes one sample so that sport
     * subscribers see the reset at once.
     */
    override fun startSports() {
        Log.i("HeartRateBeltBleService", "startSports")
        isSports = true
        isPause = false
        _steps = 0
        setSports(SportsStatus.Start)
        pushSportsData()
    }

    /**
     * Clearing isSports stops step accumulation and pushes in the 1406 handler; isPause keeps its
     * value.
     */
    override fun stopSports() {
        isSports = false
        setSports(SportsStatus.Stop)
    }

    /**
     * isSports stays set, but the 1406 handler neither adds steps nor pushes while paused.
     */
    override fun pauseSports() {
        isPause = true
        setSports(SportsStatus.Pause)
    }

    override fun goOnSports() {
        isPause = false
        setSports(SportsStatus.GoOn)
    }

    /**
     * setSports writes each value as two hex digits, so Start goes out as 01 and Stop as 00.
     */
    enum class SportsStatus(val value: Int) {
        Start(1),
        Pause(2),
        GoOn(3),
        Stop(0),
    }

    /**
     * Emits (heart rate, session steps, stride) from the cached fields, the same order
     * getSportObservable starts with.
     */
    private fun pushSportsData() {
        sportSubject.onNext(
            Triple(
                currentHeartRate, steps, currentStrideFrequency
            )
        )
    }
    
    /**
     * The command is 140400 followed by the status byte, so Start gives 14040001 after cmd. The
     * write result is dropped.
     */
    private fun setSports(status: SportsStatus) {
        val cmdHex = String.format("${cmd}140400%02x", status.value)
        writeData(cmdHex)
    }

    /**
     * Drives the offline download one frame at a time. Command 0 is a record count, 1 is record
     * info with start and end times, 2 is a data packet of the current type, and 3 ends the
     * record. Each step requests the next after a short delay, and only command 0 returns true.
     */
    private fun loadSportData(
        cmdString: String, characteristic: BluetoothGattCharacteristic, value: ByteArray
    ): Boolean {
        // The byte after 56 is the command.
        val command = cmdString.substring(2, 4).toInt(16)//命令
        if (command == 0) {
            val num = cmdString.substring(4, 6).toInt(16)//记录数
            // On a fresh count, the total is stored and progress starts at 0. After a finished
            // record, the count says how many remain: with a total of 3 and a reply of 2,
            // recordsCurrent becomes 1.
            if (needReset) {
                _recordsAll = num
                _recordsCurrent = 0
            }
            else {
                needReset = true
                _recordsCurrent = _recordsAll - num
            }
            // A count of 0 ends the download and lets syncSportsRecord start again; otherwise the
            // first record's info is requested 200 ms later.
            if (num == 0) {
                _recordStatus = OfflineDataStatus.OfflineDataNone
                isSyncSportsRecord = false
            }
            else {
                _recordStatus = OfflineDataStatus.OfflineDataHasData
                coroutineScope.launch {
                    delay(200)
                    writeData("${cmd}560100")
                }
            }
            return true
        }
        if (command == 1) {
            // Start and end are eight hex digits each, at 10..18 and 18..26.
            val unix = cmdString.substring(10, 18)
            val start = unix.toInt(16)
            val endUnix = cmdString.substring(18, 26)
            val end = endUnix.toInt(16)

            _recordStatus = OfflineDataStatus.OfflineDataInfo(startTime = start, endTime = end)
            // The type is reset to 0 before the first data request, so parseOfflineData reads
            // heart-rate samples first.
            _offlineDataType = 0
            coroutineScope.launch {
                delay(500)
                writeData("${cmd}56020000")
            }
        }
        if (command == 2) {
            // Packet layout: count at chars 4..5, total packets at 6..9, zero-based packet index
            // at 10..13, samples from 14 (see parseOfflineData).
            val seq = cmdString.substring(6, 10).toInt(16)//数据包总数
            val num = cmdString.substring(10, 14).toInt(16)//当前数据包序号
            if (offlineDataType == 0) {
                _recordStatus = parseOfflineData(cmdString)
                // Moves on after the last packet (num == seq - 1) or when the type has no packets
                // at all. The type field changes only after the 200 ms delay, so packets arriving
                // in that window still parse as the old type.
                if (num == seq - 1 || seq == 0) {
                    coroutineScope.launch {
                        delay(200)
                        _offlineDataType = 1
                        writeData("${cmd}56020001")
                    }
                }
            }

            if (offlineDataType == 1) {
                _recordStatus = parseOfflineData(cmdString)
                if (num == seq - 1 || seq == 0) {
                    coroutineScope.launch {
                        delay(200)
                        _offlineDataType = 2
                        writeData("${cmd}56020002")
                    }
                }
            }

            if (offlineDataType == 2) {
                _recordStatus = parseOfflineData(cmdString)
                if (num == seq - 1 || seq == 0) {
                    coroutineScope.launch {
                        delay(200)
                        _offlineDataType = 3
                        writeData("${cmd}56020003")
                    }
                }
            }

            if (offlineDataType == 3) {
                _recordStatus = parseOfflineData(cmdString)
                if (num == seq - 1 || seq == 0) {
                    coroutineScope.launch {
                        delay(200)
                        _offlineDataType = 4
                        writeData("${cmd}56020004")
                    }
                    // Set after the type-3 packets end and cleared by the first type-4 frame. If
                    // it is still set when the block given to GlobalDataConfig.delayLaunch with
                    // 1000L runs, a frame with command 2 and all-zero counts goes through
                    // super.deviceReceiveData. Its zero packet total meets the seq == 0 end test.
                    _isHrvWait = true
                    // 1秒后仍在等待时，模拟一个空数据包
                    GlobalDataConfig.delayLaunch(1000L) {
                        if (_isHrvWait) {
                            super.deviceReceiveData(
                                characteristic, value, "56020000000000000000000000000000000000000000000000"
                            )
                        }
                    }
                }
            }

            if (offlineDataType == 4) {
                // Any type-4 frame cancels the pending empty-frame fallback.
                _isHrvWait = false
                _recordStatus = parseOfflineData(cmdString)
                if (num == seq - 1 || seq == 0) {
                    // The record is closed with 560300. Only if that write is accepted does the
                    // next record start: needReset false makes the next 5600 count measure
                    // progress, and clearing isSyncSportsRecord lets syncSportsRecord send again.
                    if (writeData("${cmd}560300")) {
                        coroutineScope.launch {
                            delay(200)
                            needReset = false
                            isSyncSportsRecord = false
                            syncSportsRecord()
                        }
                    }
                }
            }
        }
        if (command == 3) {
            // Command 3 returns the status to none; offlineDataType keeps its last value.
            _recordStatus = OfflineDataStatus.OfflineDataNone
        }
        return false
    }

    private var _isHrvWait = false

    /**
     * Result of the last 5600 write. While true, syncSportsRecord does not send again; a count of
     * 0 or the end of a record clears it.
     */
    private var isSyncSportsRecord = false
    /**
     * Returns true without writing when a download is already marked running.
     */
    fun syncSportsRecord(): Boolean {
        if (isSyncSportsRecord) { return true }
        isSyncSportsRecord = writeData("${cmd}5600")
        return isSyncSportsRecord
    }

    /**
     * Runs the same reset on connect and on disconnect. Heart rate is zeroed without an emission,
     * while breath and alpha HRV subscribers receive the zeros.
     */
    override fun connectStatusChange(isConnect: Boolean) {
        // 连接状态变化时重置数据
        _isCharging = false
        _battery = 0
        _heartRate = 0.0
        _alphaHrv = 0.0
        _breathRate = 0.0
        breathRateSubject.onNext(breathRate)
        alphaHrvSubject.onNext(alphaHrv)
    }

    /**
     * Sends the caller's hex unchanged; no cmd prefix is added.
     */
    fun writeHexString(hexString: String): Boolean {
        return writeData(hexString)
    }

    /**
     * Converts the bytes to hex and hands them to the string variant with the same reply filters.
     */
    private fun writeData(
        value: ByteArray,
        callbackUuids: List<String>? = null,
        callbackPrefixStrings: List<String>? = null,
        callback: ((BluetoothGatt?, BluetoothGattCharacteristic?, ByteArray?, String?, Boolean) -> Unit)? = null
    ) {
        writeData(
            value.toHexString(), callbackUuids, callbackPrefixStrings, callback
        )
    }

    /**
     * Routes by cmd: C6 selects one service and characteristic pair, and any other value selects
     * the other. callbackPrefixStrings lists the reply prefixes the callback waits on. With no
     * peripheral, nothing is sent and the callback is never called.
     */
    private fun writeData(
        hexString: String,
        callbackUuids: List<String>? = null,
        callbackPrefixStrings: List<String>? = null,
        callback: ((BluetoothGatt?, BluetoothGattCharacteristic?, ByteArray?, String?, Boolean) -> Unit)? = null
    ) {
        if (cmd == "C6") {
            peripheral?.writeHexString(
                hexString,
                "16cdb6c3-277a-0553-a4fd-cc7a6bb16428",
                "16cdb6c0-277a-0553-a4fd-cc7a6bb16428",
                callbackUuids,
                callbackPrefixStrings,
                callback = callback
            )
        } else {
            peripheral?.writeHexString(
                hexString,
                "f000efe1-0451-4000-0000-00000000b000",
                "f000efe0-0451-4000-0000-00000000b000",
                callbackUuids,
                callbackPrefixStrings,
                callback = callback
            )
        }
    }

    /**
     * Same routing as above, without a reply callback. Returns write's result, or false when there
     * is no peripheral.
     */
    internal fun writeData(hexString: String): Boolean {
        return if (cmd == "C6") {
            peripheral?.write("16cdb6c3-277a-0553-a4fd-cc7a6bb16428",
                "16cdb6c0-277a-0553-a4fd-cc7a6bb16428",
                hexString
            ) ?: false
        }
        else {
            peripheral?.write(
                "f000efe1-0451-4000-0000-00000000b000",
                "f000efe0-0451-4000-0000-00000000b000",
                hexString
            ) ?: false
        }
    }

    /**
     * Writes the commands in order and stops at the first rejected write, so later commands are
     * not sent. An empty list counts as success.
     */
    private fun writeData(commands: List<String>): Boolean {
        if (commands.isEmpty()) {
            return true
        }
        for (command in commands) {
            val succeed = writeData(command)
            if (!succeed) {
                return false
            }
        }
        return true
    }

    enum class WorkModel {
        Sport, HRV, EC
    }

    /**
     * All three keys start at 0, so getSportType gives Sport until the key replies arrive.
     */
    private var _key60Value = 0
    private var _key61Value = 0
    private var _key62Value = 0

    /**
     * pauseSports and goOnSports set this; the 1406 handler reads it to skip steps and pushes.
     */
    var isPause = false

    /**
     * startSports sets this and stopSports clears it; the 1406 handler accumulates steps only
     * while it is true.
     */
    var isSports = false
}

/**
 * Reads the 420B value, treating 0 or unreadable digits as 125, and divides it by waveformSpeed /
 * 50. A value of 250 with waveformSpeed 125 gives 250 / 2.5 = 100. Unlike receiveData, this
 * applies no 40-digit minimum length.
 */
val HeartRateBeltBleService.speedUpdateObservable: Observable<Int> get() {
    return dataObservable.filter {
        it.hexString.startsWith("420B")
    }.map {
        (it.hexString.substring(4, 8).toIntOrNull(16) ?: 0).let { if (it == 0) 125 else it }.let {
            it / (waveformSpeed / 50f)
        }.toInt()
    }
}

/**
 * Every 56 frame except 5603 is decoded again here. parseOfflineData reads offlineDataType at the
 * moment each frame is mapped.
 */
val HeartRateBeltBleService.offlineDataObservable: Observable<HeartRateBeltBleService.OfflineDataStatus> get() {
    return dataObservable.filter {
        it.hexString.startsWith("56") && !it.hexString.startsWith("5603")
    }.map {
        parseOfflineData(it.hexString)
    }
}

/**
 * The one parse of an offline-data frame (56xx), shared by offlineDataObservable and loadSportData.
 * Samples of a 5602 frame are read as the service's current offlineDataType: heart rate and stride
 * one byte, RRI two, breath two in tenths, alpha HRV one in hundredths.
 */
private fun HeartRateBeltBleService.parseOfflineData(hexString: String): HeartRateBeltBleService.OfflineDataStatus {
    // The byte after 56 picks the frame kind. For kind 2, the fields named type, range and
    // rangeTimestamp are the sample count, the packet total and the packet index; the last two go
    // into the status as sum and current.
    return when(hexString.substring(2,4).toInt(16)) {
        0 -> {
            if (hexString.substring(4, 6).toInt(16) == 0) {
                HeartRateBeltBleService.OfflineDataStatus.OfflineDataNone
            } else {
                HeartRateBeltBleService.OfflineDataStatus.OfflineDataHasData
            }
        }
        1 -> {
            HeartRateBeltBleService.OfflineDataStatus.OfflineDataInfo(
                hexString.substring(10, 18).toInt(16),
                hexString.substring(18, 26).toInt(16))
        }
        2 -> {
            val type = hexString.substring(4, 6).toInt(16)
            val range = hexString.substring(6, 10).toInt(16)
            val rangeTimestamp = hexString.substring(10, 14).toInt(16)
            when {
                offlineDataType == 0 -> {
                    var position = 14
                    val heartRates = mutableListOf<Int>()
                    for (i in 0 until type) {
                        heartRates.add(hexString.substring(position, position + 2).toInt(16))
                        position += 2
                        // Stops at position 38 in a 40-digit frame, so at most 12 one-byte samples
                        // are read whatever the count says.
                        if (position >= hexString.length - 2) {
                            break
                        }
                    }
                    HeartRateBeltBleService.OfflineDataStatus.OfflineDataHeartRate(
                        heartRates,
                        rangeTimestamp,
                        range
                    )
                }
                offlineDataType == 1 -> {
                    var position = 14
                    val strides = mutableListOf<Int>()
                    for (i in 0 until type) {
                        strides.add(
                            hexString.substring(
                                position,
                                position + 2
                            ).toInt(16)
                        )
                        position += 2
                        // Same limit as the heart-rate loop: at most 12 one-byte samples from a
                        // 40-digit frame.
                        if (position >= hexString.length - 2) {
                            break
                        }
                    }
                    HeartRateBeltBleService.OfflineDataStatus.OfflineDataStride(strides, rangeTimestamp, range)
                }
                offlineDataType == 2 -> {
                    var position = 14
                    val rriList = mutableListOf<Int>()
                    for (i in 0 until type) {
                        rriList.add(hexString.substring(position, position + 4).toInt(16))
                        position += 4
                        // Four-digit samples stop once fewer than four digits remain after
                        // position. With 40 digits, samples are read only while position < 36.
                        if (position >= hexString.length - 4) {
                            break
                        }
                    }
                    HeartRateBeltBleService.OfflineDataStatus.OfflineDataRri(rriList, rangeTimestamp, range)
                }
                offlineDataType == 3 -> {
                    var position = 14
                    val breatheList = mutableListOf<Int>()
                    for (i in 0 until type) {
                        // Integer division drops the tenths digit: 0x00F5 = 245 gives 24.
                        breatheList.add(hexString.substring(position, position + 4).toInt(16) / 10)
                        position += 4
                        // With 40 digits, samples start at 14, 18, 22, 26, 30 and 34, so at most
                        // six are read.
                        if (position >= hexString.length - 4) {
                            break
                        }
                    }
                    HeartRateBeltBleService.OfflineDataStatus.OfflineDataBreathe(breatheList, rangeTimestamp, range)
                }
                offlineDataType == 4 -> {
                    var position = 14
                    val alphaList = mutableListOf<Double>()
                    for (i in 0 until type) {
                        // One byte in hundredths: 0x4B = 75 gives 0.75.
                        alphaList.add(hexString.substring(position, position + 2).toInt(16) / 100.0)
                        position += 2
                        if (position >= hexString.length - 2) {
                            break
                        }
                    }
                    HeartRateBeltBleService.OfflineDataStatus.OfflineDataAlphaHrv(alphaList, rangeTimestamp, range)
                }
                else -> {
                    HeartRateBeltBleService.OfflineDataStatus.OfflineDataNone
                }
            }
        }
        else -> {
            HeartRateBeltBleService.OfflineDataStatus.OfflineDataNone
        }
    }

}

val HeartRateBeltBleService.rriObservable: Observable<List<Int>> get() {
    return dataObservable.filter {
        it.hexString.startsWith("1407")
    }.map {
        val rriList = mutableListOf<Int>()
        // The count is at 6..8, followed by four-digit samples from 8; a count of 3 reads digits
        // 8..20. The loop has no length check, so the count has to fit the frame.
        val range = it.hexString.substring(6, 8).toInt(16)
        var position = 8
        for (i in 0 until range) {
            val rri = it.hexString.substring(position, position + 4).toInt(16)
            rriList.add(rri)
            position += 4
        }
        rriList
    }
}

val HeartRateBeltBleService.ppgObservable: Observable<List<Int>> get() {
    return dataObservable.filter {
        it.hexString.startsWith("1408")
                        }.map {
                            val ppgList = mutableListOf<Int>()
                            // Works on the raw bytes rather than the hex. It reads four big-endian
                            // 32-bit values from bytes 3..18, so the frame needs at least 19
                            // bytes.
                            var position = 3
                            for (i in 0 until 4) {
                                val array = it.data.slice(position until position + 4).toByteArray()
                                val bb = ByteBuffer.wrap(array)
                                bb.order(ByteOrder.BIG_ENDIAN)
                                val ppg = bb.getInt(0)
                                ppgList.add(ppg)
                                position += 4
                            }
                            ppgList
                        }
}

val HeartRateBeltBleService.bloodOxygenUploadObservable: Observable<Pair<Double, Double>> get() {
    return dataObservable.filter {
        it.hexString.startsWith("120300")
    }.map {
        // The integer part is at 24..26. The decimal byte at 26..28 adds only its first decimal
        // digit: 0x61 and 0x07 give 97.7, and 0x61 with 0x2D (45) gives 97.4.
        val spo2 = it.hexString.substring(24, 26).toInt(16)
        // integer part, a dot, then the first digit of the decimal byte
        val bloodOxygen =
            (spo2.toString() + "." + it.hexString.substring(26, 28).toInt(16).toString().let {
                if (it.length > 1) {
                    it.substring(0, 1)
                } else {
                    it
                }
            }).toDoubleOrNull() ?: 0.0
        // One byte in tenths: 0xFA = 250 gives 25.0.
        val temp = it.hexString.substring(28, 30).toInt(16) / 10.0

        Pair(bloodOxygen, temp)
    }
}

/**
 * Decodes one fetched record per frame: 1201 frames give blood-oxygen records and 5801 frames give
 * HRV records.
 */
val HeartRateBeltBleService.recordUploadObservable: Observable<BleService.RecordData> get() {
    return dataObservable.filter {
        it.hexString.startsWith("1201") || it.hexString.startsWith("5801")
    }.map {
        when {
            it.hexString.startsWith("1201") -> {
                val range = it.hexString.substring(4, 8).toInt(16)
                val index = it.hexString.substring(8, 12).toInt(16)
                // The value is assembled as type, a dot, then the first decimal digit of tempType:
                // 0x62 with 0x2D gives 98.4. temp is one byte in tenths.
                val type = it.hexString.substring(24, 26).toInt(16)
                val tempType = it.hexString.substring(26, 28).toInt(16)
                val temp = it.hexString.substring(28, 30).toInt(16)
                val bloodOxygen =
                    tempType.toString().let { if (it.length > 1) it.substring(0, 1) else it }
                        .toDoubleOrNull() ?: 0.0
                val tempText = type.toString() + "." + bloodOxygen.toInt().toString()
                // Six two-digit decimal fields yyMMddHHmmss follow a 20 prefix. A parse failure
                // logs the stack trace and falls back to the current time.
                val timeText = "20" + it.hexString.substring(12, 24)
                val time = try {
                    SimpleDateFormat(
                        "yyyyMMddHHmmss",
                        Locale.getDefault()
                    ).parse(timeText) ?: Date()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Date()
                }
                BleService.RecordData.BloodOxygen(
                    range,
                    index,
                    time,
                    tempText.toDoubleOrNull() ?: 0.0,
                    temp / 10.0
                )
            }
            it.hexString.startsWith("5801") -> {
                // HRV frames use three-digit total and index fields, 4..7 and 7..10.
                val range = it.hexString.substring(4, 7).toInt(16)
                val index = it.hexString.substring(7, 10).toInt(16)
                val hrvType = it.hexString.substring(10, 12).toInt(16)

                // Eight hex digits of seconds become milliseconds, shifted by the default zone's
                // raw offset. A raw offset leaves daylight saving out.
                val unixTime = it.hexString.substring(12, 20).toInt(16) * 1000L - TimeZone.getDefault().rawOffset
                val timestamp = Date(unixTime)

                val avg = it.hexString.substring(20, 22).toInt(16)
                val startAvg = it.hexString.substring(22, 24).toInt(16)
                val endAvg = it.hexString.substring(24, 26).toInt(16)

                // SDNN and RMSSD are four digits in hundredths, pNN50 is one raw byte, and LF/HF
                // is four digits in tenths.
                val sdnn = it.hexString.substring(26, 30).toInt(16) / 100.0
                val rmssd = it.hexString.substring(30, 34).toInt(16) / 100.0
                val pnn50 = it.hexString.substring(34, 36).toInt(16)

                val lfHf = it.hexString.substring(36, 40).toInt(16) / 10.0

                BleService.RecordData.HRV(range, index, timestamp, avg, endAvg, startAvg, rmssd, sdnn, pnn50, lfHf, hrvType)
            }
            else -> {
                BleService.RecordData.BloodOxygen(0, 0, Date(), 0.0, 0.0)
            }
        }
    }
}

/**
 * A C609 or FC09 frame with AA at 12..14 maps its result byte at 16..18 through
 * TestStatus.fromInt. Every other matching frame, including each 090000000 frame, gives Success.
 */
val HeartRateBeltBleService.testEndObservable: Observable<BleService.TestStatus> get() {
    return dataObservable.filter {
        it.hexString.startsWith("C609") || it.hexString.startsWith("FC09") || it.hexString.startsWith("090000000")
    }.map {
        if (it.hexString.startsWith("FC09")) {
            if (it.hexString.substring(12, 14) == "AA") {
                val testResult = it.hexString.substring(16, 18).toInt(16)
                return@map BleService.TestStatus.fromInt(testResult)
            }
        }
        if (it.hexString.startsWith("C609")) {
            if (it.hexString.substring(12, 14) == "AA") {
                val testResult = it.hexString.substring(16, 18).toInt(16)
                return@map BleService.TestStatus.fromInt(testResult)
            }
        }
        return@map BleService.TestStatus.Success
    }
}

/**
 * Eight four-digit samples from digits 4..36 are scaled around 10000: 10210 gives 210 / 10.5 +
 * 10000 = 10020. flatMap then emits each sample on its own. Unreadable digits count as 0.
 */
val HeartRateBeltBleService.ecgDataObservable: Observable<Int> get() {
    return dataObservable.filter {
                    it.hexString.startsWith("41") && it.hexString.length > 39
                }.map {
                    val results = mutableListOf<Int>()
                    // eight 4-digit samples, scaled around the 10000 baseline
                    for (i in 1 until 9) {
                        val ecgString = it.hexString.substring(4 * i, 4 * (i + 1))
                        val ecgData = ecgString.toIntOrNull(16) ?: 0
                        results.add(((ecgData - 10000) / 10.5f + 10000).toInt())
                    }
                    results
                }.flatMap {
            Observable.fromIterable(it)
}
}

/**
 * The byte after 57 selects the state. 0 gives Stop, with success only when the byte at 26..28 is
 * 0. 1 passes the bytes at 6..8 and 8..10 and the four digits at 10..14 to Ready. 2 passes the
 * four-digit fields at 14..18, 18..22 and 22..26 to Testing. Any other value gives Stop(false).
 */
val HeartRateBeltBleService.hrvStatusObservable: Observable<HeartRateBeltBleService.HRVStatus> get() {
    return dataObservable.filter {
        it.hexString.startsWith("57")
    }.map {
        when (it.hexString.substring(2, 4).toInt(16)) {
            0 -> {
                val advice = it.hexString.substring(26, 28).toIntOrNull(16) ?: 0
                HeartRateBeltBleService.HRVStatus.Stop(advice == 0)
            }
            1 -> {
                val heartRate = it.hexString.substring(6, 8).toIntOrNull(16) ?: 0
                val respiratoryRate = it.hexString.substring(8, 10).toIntOrNull(16) ?: 0
                val liveTime = it.hexString.substring(10, 14).toIntOrNull(16) ?: 0
                HeartRateBeltBleService.HRVStatus.Ready(heartRate, respiratoryRate, liveTime)
            }
            2 -> {
                val sdnn = it.hexString.substring(14, 18).toIntOrNull(16) ?: 0
                val rmssd = it.hexString.substring(18, 22).toIntOrNull(16) ?: 0
                val liveTime = it.hexString.substring(22, 26).toIntOrNull(16) ?: 0
                HeartRateBeltBleService.HRVStatus.Testing(sdnn, rmssd, liveTime)
            }
            else -> {
                HeartRateBeltBleService.HRVStatus.Stop(false)
            }
        }
    }
}

/**
 * The !! throws NullPointerException when findService finds no such service on this peripheral.
 */
val BlePeripheral.heartRateBeltBleService: HeartRateBeltBleService get() {
    return findService(HeartRateBeltBleService::class)!! as HeartRateBeltBleService
}
