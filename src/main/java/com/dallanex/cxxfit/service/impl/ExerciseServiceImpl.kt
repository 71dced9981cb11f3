/*
 * Runs a workout session and the screens around it. Live readings from DeviceDataService and
 * LocationService go into dataStatus for the preparation screen and into exercisingData during a
 * session. A 1-second timer that always runs publishes preparation items. A second timer, started
 * by startExercise, adds to the duration, writes a cache row, checks the target and publishes
 * display items on every tick. The expected order is prepareToSports, startExercise, any pause and
 * resume pairs, then stopExercise, which leaves isSave in isSporting so the record service knows
 * whether to build a record.
 */
package com.dallanex.cxxfit.service.impl

import android.app.Application
import android.location.Location
import android.util.Log
import androidx.compose.ui.graphics.Color
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.base.db.ExerciseCacheRecordDao
import com.dallanex.cxxfit.base.db.ExerciseRRICacheRecordDao
import com.dallanex.cxxfit.base.db.exercise.ExerciseCacheRecord
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DataExercisingItem
import com.dallanex.cxxfit.service.DeviceDataService
import com.dallanex.cxxfit.service.DeviceDataType
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.ExerciseDataShowItem
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.ExerciseSettingItem
import com.dallanex.cxxfit.service.ExerciseSettingTargetItem
import com.dallanex.cxxfit.service.ExerciseState
import com.dallanex.cxxfit.service.HeartRateRangeItem
import com.dallanex.cxxfit.service.LocationService
import com.dallanex.cxxfit.service.SportsInfoItem
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.deviceForKey
import com.dallanex.cxxfit.service.ex_age
import com.dallanex.cxxfit.service.allDeviceKeys
import com.dallanex.cxxfit.service.mapExerciseRange
import com.dallanex.cxxfit.service.supportDeviceDataType
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor1
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor2
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor3
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor4
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor5
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor6
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.cn
import com.dallanex.cxxfit.utils.getObjectFromKey
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import com.dallanex.cxxfit.utils.saveObjectForKey
import com.elvishew.xlog.XLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.time.Instant
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Maps a heart rate to a zone title and colour using five thresholds from mapExerciseRange,
 * checked from index 4 down with strictly-greater comparisons. Worked example with thresholds 100,
 * 120, 140, 160 and 180: a rate of 150 first passes index 2, giving title4 for its mode and
 * colour4, while 100 passes none and gives title1 and colour1. Fractional rates are truncated
 * first.
 */
fun HeartRateRangeItem.getExerciseRangeDetail(hr: Double): Pair<String, Color> {
    val hrd = hr.toInt()
    val ctx = GlobalDataConfig.application ?: return "" to Color.Unspecified
    if (hrd==0) return "" to Color.Unspecified
    // 1: max heart rate mode, 2: resting heart rate mode
    val heartRateRangeType = this.type ?: 1
    val mapExerciseRange = this.mapExerciseRange
    val title = if (hrd > mapExerciseRange[4] && heartRateRangeType == 1) ctx.getString(R.string.maxhr_title6)
    else if (hrd > mapExerciseRange[4] && heartRateRangeType == 2) ctx.getString(R.string.resting_title6)
    else if (hrd > mapExerciseRange[3] && heartRateRangeType == 1) ctx.getString(R.string.maxhr_title5)
    else if (hrd > mapExerciseRange[3] && heartRateRangeType == 2) ctx.getString(R.string.resting_title5)
    else if (hrd > mapExerciseRange[2] && heartRateRangeType == 1) ctx.getString(R.string.maxhr_title4)
    else if (hrd > mapExerciseRange[2] && heartRateRangeType == 2) ctx.getString(R.string.resting_title4)
    else if (hrd > mapExerciseRange[1] && heartRateRangeType == 1) ctx.getString(R.string.maxhr_title3)
    else if (hrd > mapExerciseRange[1] && heartRateRangeType == 2) ctx.getString(R.string.resting_title3)
    else if (hrd > mapExerciseRange[0] && heartRateRangeType == 1) ctx.getString(R.string.maxhr_title2)
    else if (hrd > mapExerciseRange[0] && heartRateRangeType == 2) ctx.getString(R.string.resting_title2)
    else ctx.getString(R.string.maxhr_title1)

    val color = if (hrd > mapExerciseRange[4]) heartRateRangeColor6
                else if (hrd > mapExerciseRange[3]) heartRateRangeColor5
                else if (hrd > mapExerciseRange[2]) heartRateRangeColor4
                else if (hrd > mapExerciseRange[1]) heartRateRangeColor3
                else if (hrd > mapExerciseRange[0]) heartRateRangeColor2
                else heartRateRangeColor1
    return title to color
}

class ExerciseServiceImpl @Inject constructor(
    private val userService: UserService,
    private val deviceDataService: DeviceDataService,
    private val locationService: LocationService,
    private val deviceService: DeviceService,
    private val context: Application,
    private val databaseCenter: DatabaseCenter,
) : ExerciseService {

    /**
     * Unlike settingItemKey, this key has no user id added, so one stored session info serves
     * every account on the device.
     */
    private val infoItemKey = "ExerciseServiceImpl_SportsInfoItem"
    private var infoItem = SportsInfoItem()

    private val settingItemKey = "ExerciseServiceImpl_ExerciseSettingItem"
    private var settingItem = ExerciseSettingItem()
    private val settingSubject = PublishSubject.create<ExerciseSettingItem>()

    override val exerciseSettingItem: ExerciseSettingItem
        get() = settingItem
    /**
     * startWith reads settingItem when the getter is called, so each subscriber first receives the
     * settings current at that moment.
     */
    override val exerciseSettingObservable: Observable<ExerciseSettingItem>
        get() = settingSubject.startWith(settingItem)

    /**
     * Persists the settings under the current user's key before publishing them, then re-applies
     * location and device start or stop for the new sport type.
     */
    override fun updateExerciseSettingItem(exerciseSettingItem: ExerciseSettingItem) {
        // 存储于当前账户中
        exerciseSettingItem.saveObjectForKey(
            settingItemKey + userService.userId,
        )
        Log.i("ExerciseServiceImpl", "settingItem: " + (settingItemKey + userService.userId))
        settingItem = exerciseSettingItem
        settingSubject.onNext(settingItem)
        syncDeviceStatus()
    }

    /**
     * Replaced on every emission of configObservable.
     */
    private var deviceDataConfigItem = deviceDataService.config
    private val disposeBag = DisposeBag()

    /**
     * Paired devices keyed by Int id, plus the phone under -1. The map is rebuilt only when the
     * list of ids changes.
     */
    private val deviceMap = mutableMapOf<Int, BleDevice>()
    /**
     * Comma-joined ids of the last device list, compared on each emission to decide whether to
     * rebuild.
     */
    private var deviceListKey = ""

    /**
     * Set by openDeviceData and stopDeviceData; it decides whether syncDeviceStatus starts or
     * stops location and devices.
     */
    private var isShowDeviceData = false

    /**
     * Latest readings for the preparation screen; these are updated whether or not a session is
     * running.
     */
    private val dataStatus = DataStatus()
    private val preparationInterfaceDataSubject = PublishSubject.create<List<ExerciseDataShowItem>>()
    override val preparationInterfaceDataItemObservable: Observable<List<ExerciseDataShowItem>>
        get() = preparationInterfaceDataSubject

    private var exercisingData = DataExercisingItem()
    private val exercisingDeviceDataSubject = PublishSubject.create<DataExercisingItem>()
    override val exercisingDeviceDataObservable: Observable<DataExercisingItem>
        get() = exercisingDeviceDataSubject.startWith(exercisingData)

    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Left non-private so that the insertRriCache extension can write to it.
     */
    val exerciseRRICacheRecordDao: ExerciseRRICacheRecordDao =
        databaseCenter.exerciseRRICacheRecordDao
    private val exerciseCacheRecordDao: ExerciseCacheRecordDao =
        databaseCenter.exerciseCacheRecordDao

    /**
     * The device the config names for heart rate, or null when it is unset or not paired.
     */
    private var _heartRateDevice: BleDevice? = null
    private val heartRateDeviceSubject = PublishSubject.create<BleDevice>()

    private val alarmSubject = PublishSubject.create<Triple<Boolean, String, String?>>()
    override val alarmObservable: Observable<Triple<Boolean, String, String?>>
        get() = alarmSubject

    /**
     * Stored session info and this user's settings are restored before any subscription is set up.
     */
    init {
        getObjectFromKey(
            key = infoItemKey,
            cls = SportsInfoItem::class.java,
        )?.let { infoItem = it }

        // 存储于当前账户中
        getObjectFromKey(
            key = settingItemKey + userService.userId,
            cls = ExerciseSettingItem::class.java,
        )?.let { settingItem = it }

        // Observable.interval ticks on RxJava's computation scheduler; ticks are moved to the main
        // thread, where preparation data is built and emitted every second, in every state.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { pushAwaitData() }
            .bindToDisposeBag(disposeBag)

        // Only login events reload the settings; logouts are filtered out.
        userService.loginObservable
            .filter { it }
            .subscribe { reloadAll() }
            .bindToDisposeBag(disposeBag)

        // On a new config, devices are restarted for it if data is shown, and the heart rate
        // device is resolved again.
        deviceDataService.configObservable
            .subscribe {
                deviceDataConfigItem = it
                if (isShowDeviceData) {
                    openDeviceData()
                }
                setHeartRateDevice()
            }
            .bindToDisposeBag(disposeBag)

        deviceService.deviceObservable
            .subscribe { devices ->
                val s = devices.filter { it.id != null }
                    .joinToString(",") { "${it.id}" }
                // Worked example: ids 3 and 5 give "3,5", so the same list again changes nothing,
                // while adding 7 rebuilds the map. Devices with a null id are left out of the key
                // but still mapped under 0.
                if (s != deviceListKey) {
                    deviceListKey = s
                    deviceMap.clear()
                    val map: Map<Int, BleDevice> =
                        devices.associateBy { (it.id ?: 0).toInt() }
                    deviceMap.putAll(map)
                    deviceMap[-1] = ExerciseConfig.createPhoneDevice() // 假装这里也有一个手机设备
                    setHeartRateDevice()
                }
            }
            .bindToDisposeBag(disposeBag)

        setupData()
    }

    /**
     * Does nothing during a session, leaving location and devices as the session set them.
     * Otherwise, showing data starts location for sport types 1 to 5 and calls startSports on
     * every configured device, while hiding stops both. Devices missing from the map or without a
     * peripheral are skipped.
     */
    fun syncDeviceStatus() {
        if (infoItem.isSporting) {
            return
        }
        val currentType = settingItem.currentExerciseType
        if (isShowDeviceData) {
            // location
            if (currentType in listOf(1, 2, 3, 4, 5)) {
                locationService.startLocation(false)
            } else {
                locationService.stopLocation()
            }

            // ble start startSports
            deviceDataConfigItem.allDeviceKeys.forEach { deviceKey ->

                deviceMap[deviceKey]?.toBlePeripheral()?.apply {
                    startSports()
                }
            }

        } else {
            // location
            locationService.stopLocation()
            // ble stop
            deviceDataConfigItem.allDeviceKeys.forEach { deviceKey ->
                deviceMap[deviceKey]?.toBlePeripheral()?.apply {
                    stopSports()
                }
            }

        }
    }

    override fun openDeviceData() {
        isShowDeviceData = true
        syncDeviceStatus()
    }

    override fun stopDeviceData() {
        isShowDeviceData = false
        syncDeviceStatus()
    }

    /**
     * Resume and background change location only outside a session, so a running session keeps
     * location active while in the background.
     */
    override fun onActivityResume() {
        if (infoItem.isSporting) {
            return
        }
        val currentType = settingItem.currentExerciseType
        if (currentType in listOf(1, 2, 3, 4, 5)) {
            locationService.startLocation(false)
        }
    }

    override fun onActivityBackground() {
        if (infoItem.isSporting) {
            return
        }
        // location
        locationService.stopLocation()
    }

    /**
     * Starts a fresh session: saves new info with isSporting false, resets device data, and caches
     * gender, age and weight for toCalorie, defaulting to 1, 18.0 and 60.0 when missing or not
     * numeric. Both cache tables are cleared on IO, and completion runs on main only after that.
     */
    override fun prepareToSports(completion: (() -> Unit)?) {
        // 开始运动
        infoItem = SportsInfoItem()
        infoItem.isSporting = false
        saveInfo()
        deviceDataService.reset()
        val userInfo = userService.userinfo
        userInfoTriple = Triple(
            userInfo?.gender ?: 1,
            userInfo?.ex_age?.toDouble() ?: 18.0,
            userInfo?.weight?.toDoubleOrNull() ?: 60.0
        )
        coroutineScope.launch {
            exerciseRRICacheRecordDao.deleteAll()
            exerciseCacheRecordDao.deleteAll()
            withContext(Dispatchers.Main) {
                completion?.invoke()
            }
        }
    }

    override fun startExercise() {
        XLog.i("运动 开始运动")
        val timestamp = Instant.now().epochSecond
        exercisingData = DataExercisingItem()
        // nodeTime marks the start of the current running stretch, and nodeDuration holds the
        // seconds from earlier stretches.
        infoItem.isSporting = true
        infoItem.startTime = timestamp
        infoItem.nodeTime = timestamp
        infoItem.nodeDuration = 0
        isPauseing = false

        exercisingData.heartRateRange = userService.heartRateRange.mapExerciseRange

        Log.i("exercise", "startExercise: timestamp =$timestamp")
        // 开始定位
        val currentType = settingItem.currentExerciseType
        if (currentType in listOf(1, 2, 3, 4, 5)) {
            locationService.startLocation(false)
        } else {
            locationService.stopLocation()
        }
        // ble start startSports
        deviceDataConfigItem.allDeviceKeys.forEach { deviceKey ->

            deviceMap[deviceKey]?.toBlePeripheral()?.apply {
                startSports()
            }
        }

        // 启动
        insertCurrentExerciseData() // 前置把一条数据插进去
        // The first cache row is written at once; the timer's first tick follows one second after
        // startExerciseTimer.
        saveInfo()
        startExerciseTimer()
        pushExercisingItem()
        exerciseStateSubject.onNext(ExerciseState.START)
    }

    /**
     * Folds the running stretch into nodeDuration unless paused, because pause has already done
     * that. Worked example: start at 100, pause at 160 gives 60, resume at 200, stop at 230 gives
     * a duration of 90. isSporting keeps isSave, and the persisted info lets a restart build the
     * record too.
     */
    override fun stopExercise(isSave: Boolean) {
        XLog.i("运动 停止运动 $isSave")
        if (!isPauseing) {
            val timestamp = Instant.now().epochSecond
            infoItem.nodeDuration += (timestamp - infoItem.nodeTime)
            infoItem.nodeTime = timestamp
            infoItem.newTime = timestamp
            infoItem.duration = infoItem.nodeDuration
        }

        exerciseTimerDisposeBag.dispose()
        infoItem.isSporting = isSave
        saveInfo() // 停止
        exerciseStateSubject.onNext(ExerciseState.STOP)
    }

    /**
     * Folds the elapsed stretch into the duration and tells devices to pause. The timer keeps
     * ticking but skips duration and cache rows while isPauseing is set.
     */
    override fun pauseExercise() {
        XLog.i("运动 暂停运动")
        val timestamp = Instant.now().epochSecond
        isPauseing = true
        infoItem.nodeDuration += (timestamp - infoItem.nodeTime)
        infoItem.nodeTime = timestamp
        infoItem.newTime = timestamp
        infoItem.duration = infoItem.nodeDuration

        deviceDataConfigItem.allDeviceKeys.forEach { deviceKey ->
            deviceMap[deviceKey]?.toBlePeripheral()?.apply {
                pauseSports()
            }
        }
        saveInfo()
        exerciseStateSubject.onNext(ExerciseState.PAUSE)
    }

    /**
     * Only nodeTime moves, so nodeDuration keeps the time from before the pause. The next tick
     * saves the info.
     */
    override fun resumeExercise() {
        XLog.i("运动 继续运动")
        val timestamp = Instant.now().epochSecond
        isPauseing = false
        infoItem.nodeTime = timestamp
        deviceDataConfigItem.allDeviceKeys.forEach { deviceKey ->
            deviceMap[deviceKey]?.toBlePeripheral()?.apply {
                goOnSports()
            }
        }
        exerciseStateSubject.onNext(ExerciseState.RESUME)
    }

    /**
     * Read by the timer, by stopExercise and by the RRI cache filter.
     */
    private var isPauseing = false

    private val exercisingDataSubject = PublishSubject.create<Map<Int, ExerciseDataShowItem>>()
    override val exercisingDataObservable: Observable<Map<Int, ExerciseDataShowItem>>
        get() = exercisingDataSubject.startWith(exercisingDatItem)

    /**
     * The same map instance is changed and emitted again on every push, so subscribers always
     * receive one shared object.
     */
    private val exercisingDatItem = mutableMapOf<Int, ExerciseDataShowItem>()

    private val exerciseStateSubject = PublishSubject.create<ExerciseState>()
    override val exerciseStateObservable: Observable<ExerciseState>
        get() = exerciseStateSubject

    private val finishExerciseTargetSubject = PublishSubject.create<ExerciseSettingTargetItem>()
    override val finishExerciseTargetObservable: Observable<ExerciseSettingTargetItem>
        get() = finishExerciseTargetSubject

    private var exerciseTimerDisposeBag = DisposeBag()

    /**
     * Replays the current device when one is set; otherwise subscribers see only later emissions.
     */
    override val heartRateDeviceObservable: Observable<BleDevice> get() {
        return _heartRateDevice?.let { heartRateDeviceSubject.startWith(it) } ?: heartRateDeviceSubject
    }

    override fun getHeartRateDevice(): BleDevice? {
        return _heartRateDevice
    }

    override val sportsInfoItem: SportsInfoItem get() {
        return infoItem
    }

    /**
     * Called by the record service after a record is saved. The new info has isSporting false, so
     * the session is not loaded again.
     */
    override fun finishExerciseDataSave() {
        infoItem = SportsInfoItem()
        saveInfo()
    }

    /**
     * Row timestamps are fractional seconds. The row's calorie holds only this tick's increment,
     * while exercisingData.calorie keeps the running total, so summing the rows gives the total.
     * The insert is launched on IO and not awaited.
     */
    private fun insertCurrentExerciseData() {
        val add = toCalorie(exercisingData.heartRate)
        exercisingData.calorie += add
        val t = Instant.now().toEpochMilli() / 1000.0
        val record = ExerciseCacheRecord()
        record.timeStamp = t
        record.heartRate = exercisingData.heartRate
        record.steps = exercisingData.steps
        record.strideFrequency = exercisingData.strideFrequency
        record.beatheRateCount = exercisingData.breatheRateCount
        record.breatheRate = exercisingData.breatheRate
        record.breatheRatio = exercisingData.breatheRatio
        record.speed = exercisingData.speed
        record.distance = exercisingData.sumDistance
        record.latitude = exercisingData.currentLocation?.first
        record.longitude = exercisingData.currentLocation?.second
        record.altitude = exercisingData.altitude
        record.alphaHrv = exercisingData.alphaHrv
        record.calorie = add
        coroutineScope.launch {
            exerciseCacheRecordDao.insert(record)
        }
    }

    /**
     * The old timer is disposed first, so restarting never leaves two timers running. Each tick
     * while not paused updates the duration, saves the info, writes a cache row and checks the
     * target; the display is pushed on every tick.
     */
    private fun startExerciseTimer() {
        exerciseTimerDisposeBag.dispose()
        exerciseTimerDisposeBag = DisposeBag()
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!isPauseing) {
                    val timestamp = Instant.now().epochSecond
                    val duration =
                        infoItem.nodeDuration + (timestamp - infoItem.nodeTime)
                    infoItem.duration = duration
                    infoItem.newTime = timestamp
                    saveInfo()
                    insertCurrentExerciseData()

                    // 验证目标是否完成
                    verifyTarget()
                }
                pushExercisingItem()
            }
            .bindToDisposeBag(exerciseTimerDisposeBag)
    }

    /**
     * When a target is reached, it is emitted and the session stops with saving. Because
     * stopExercise disposes the timer, this happens once. Distance is compared with sumDistance,
     * duration with infoItem.duration in seconds, and calories with the running total.
     */
    private fun verifyTarget() {
        val target = settingItem.targetItem ?: return
        if (target.type == 0) {
            return
        }
        // 距离
        if (target.type == 1 && exercisingData.sumDistance >= target.value) {
            finishExerciseTargetSubject.onNext(target)
            stopExercise(true)
            return
        }
        // 时长
        if (target.type == 2 && infoItem.duration >= target.value) {
            finishExerciseTargetSubject.onNext(target)
            stopExercise(true)
            return
        }
        // 卡路里
        if (target.type == 3 && exercisingData.calorie >= target.value) {
            finishExerciseTargetSubject.onNext(target)
            stopExercise(true)
            return
        }
    }

    // 性别、年龄、体重
    private var userInfoTriple: Triple<Int, Double, Double> = Triple(1, 18.0, 60.0)

    /**
     * 按心率估算的千卡数
     * @param hr 心率
     */
    fun toCalorie(hr: Double): Double {
        if (hr < 1) {
            return 0.0
        }
        // 获得用户信息。
        val userInfo = userInfoTriple
        // These values come from the most recent prepareToSports; before that call they are the
        // field's defaults.
        val gender = userInfo.first
        val age = userInfo.second
        val weight = userInfo.third
        val p = hr
        var d: Double
        if (gender == 1) {
            // A negative sum is clamped to zero, so low heart rates add no energy.
            // Male, hr 60: 37.854 + 2.46 + 3.726 - 55.0969 = -11.06, which counts as 0.
            d = maxOf(0.0, (0.6309 * p) + (0.041 * weight) + (0.207 * age) - 55.0969)
        } else {
            d = maxOf(0.0, (0.4472 * p) + (0.026 * weight) + (0.074 * age) - 20.4022)
        }
        // Dividing by 60 and by 4.184 gives the amount the timer adds once per second. Worked
        // example for a male, hr 150, weight 60, age 18: 94.635 + 2.46 + 3.726 - 55.0969 =
        // 45.7241, and dividing by 251.04 gives about 0.182 per tick. Any gender other than 1 uses
        // the second formula.
        return d / (60 * 4.184)
    }

    /**
     * Publishes exercisingData, then rebuilds the numbered slots of the exercising screen and
     * emits them.
     */
    private fun pushExercisingItem() {

        exercisingDeviceDataSubject.onNext(exercisingData)

        val t = Instant.now().epochSecond
        exercisingDatItem[1] = ExerciseDataShowItem(
            title = UnitTools.secondFormat(infoItem.duration),
            bottomTitle = context.getString(R.string.exercise_time),
        )
        exercisingDatItem[2] = ExerciseDataShowItem(
            title = run {
                // Worked example: a duration target of 1800 with a duration of 600 shows 1200
                // seconds. Without a duration target it shows 0.
                val seconds =
                    if (settingItem.targetItem?.type == 2 &&
                        (settingItem.targetItem?.value ?: 0).toInt() > 0
                    ) {
                        (settingItem.targetItem?.value ?: 0) - infoItem.duration
                    } else {
                        0L
                    }
                UnitTools.secondFormat(seconds)
            },
            bottomTitle = context.getString(R.string.time_remaining),
        )
        // Counts from the start time to now, so paused time is included, unlike slot 1.
        exercisingDatItem[3] = ExerciseDataShowItem(
            title = UnitTools.secondFormat(((t - infoItem.startTime) )),
            bottomTitle = context.getString(R.string.total_time),
        )
        exercisingDatItem[4] = ExerciseDataShowItem(
            data = userService.heartRateRange.getExerciseRangeDetail(
                exercisingData.heartRate
            ),
            title = "${"%.0f".format(exercisingData.heartRate)}",
            bottomTitle = context.getString(R.string.heart_rate),
        )
        exercisingDatItem[5] = ExerciseDataShowItem(
            title = "%d".format(exercisingData.rri),
            bottomTitle = "RRI",
        )
        exercisingDatItem[6] = ExerciseDataShowItem(
            title = "0",
            bottomTitle = context.getString(R.string.omission),
        )
        exercisingDatItem[7] = ExerciseDataShowItem(
            title = "0%",
            bottomTitle = context.getString(R.string.omission_rate),
        )


        exercisingDatItem[8] = ExerciseDataShowItem(
            title = "${exercisingData.breatheRateCount}",
            bottomTitle = context.getString(R.string.breath_count),
        )
        exercisingDatItem[9] = ExerciseDataShowItem(
            title = "${"%.0f".format(exercisingData.breatheRate)}",
            bottomTitle = context.getString(R.string.respiratory_rate),
        )
        exercisingDatItem[10] = ExerciseDataShowItem(
            title = "${exercisingData.steps}",
            bottomTitle = context.getString(R.string.step_count),
        )

        exercisingDatItem[11] = ExerciseDataShowItem(
            title = "0",
            bottomTitle = context.getString(R.string.step_length),
        )
        exercisingDatItem[12] = ExerciseDataShowItem(
            title = "${exercisingData.strideFrequency}",
            bottomTitle = context.getString(R.string.stride_frequency),
        )
        // Metres are shown as kilometres with one decimal: 2360 shows 2.4.
        exercisingDatItem[13] = ExerciseDataShowItem(
            title = "${"%.1f".format(exercisingData.sumDistance / 1000)}",
            bottomTitle = context.getString(R.string.distance) + "(${"km".cn("公里")})",
        )
        exercisingDatItem[14] = ExerciseDataShowItem(
            title = run {
                val a = if (settingItem.targetItem?.type == 1 &&
                    (settingItem.targetItem?.value ?: 0) > 0
                ) {
                    (settingItem.targetItem?.value ?: 0) - exercisingData.sumDistance
                } else {
                    0.0
                }

                "${"%.1f".format(a / 1000)}"
            },
            bottomTitle = context.getString(R.string.remaining_distance) + "(${"km".cn("公里")})",
        )

        exercisingDatItem[15] = ExerciseDataShowItem(
            title = UnitTools.speedToSpeedAllocation(exercisingData.speed),
            bottomTitle = context.getString(R.string.speed_allocation) + "(${
                "s/km".cn("时间/公里")
            })",
        )
        // Multiplying metres per second by 3.6 gives km/h, so 2.5 shows 9.0. Below 0.1 it shows 0.
        exercisingDatItem[16] = ExerciseDataShowItem(
            title = if (exercisingData.speed < 0.1) {
                "0"
            } else {
                "${"%.1f".format(exercisingData.speed * 3.6)}"
            },
            bottomTitle = context.getString(R.string.speed) + "(${"km/h".cn("公里/小时")})",
        )
        exercisingDatItem[17] = ExerciseDataShowItem(
            title = "${"%.0f".format(exercisingData.altitude ?: 0.0)}",
            bottomTitle = context.getString(R.string.altitude) + "(${"m".cn("米")})",
        )
        exercisingDatItem[18] = ExerciseDataShowItem(
            title = "${"%.0f".format(exercisingData.decreaseAltitude)}",
            bottomTitle = context.getString(R.string.descent_height),
        )
        exercisingDatItem[19] = ExerciseDataShowItem(
            title = "${"%.0f".format(exercisingData.increaseAltitude)}",
            bottomTitle = context.getString(R.string.climbing_height),
        )
        exercisingDatItem[20] = ExerciseDataShowItem(
            title = "${"%.0f".format(exercisingData.calorie)}",
            bottomTitle = context.getString(R.string.heat) + "(${"kcal".cn("千卡")})",
        )
        exercisingDatItem[21] = ExerciseDataShowItem(
            title = run {
                val a = if (settingItem.targetItem?.type == 3 &&
                    (settingItem.targetItem?.value ?: 0) > 0
                ) {
                    (settingItem.targetItem?.value ?: 0) - exercisingData.calorie.toInt()
                } else {
                    0
                }
                "$a"
            },
            bottomTitle = context.getString(R.string.remaining_heat) + "(${"kcal".cn("千卡")})",
        )
        // Shows whole kilometres, truncated.
        exercisingDatItem[22] = ExerciseDataShowItem(
            title = "${(exercisingData.sumDistance / 1000).toInt()}",
            bottomTitle = context.getString(R.string.cycles),
        )
        exercisingDatItem[23] = ExerciseDataShowItem(
            title = "${"%.1f".format(exercisingData.alphaHrv)}",
            bottomTitle = "Alpha Hrv",
        )
        exercisingDataSubject.onNext(exercisingDatItem)
    }


    /**
     * Subscriptions that feed dataStatus and exercisingData. Most simply store the latest reading;
     * the breath count, distance and altitude accumulate instead, as noted below.
     */
    private fun setupData() {

        deviceDataService.heartRate
            .subscribe {
                dataStatus.hr = it

                exercisingData.heartRate = it.toDouble()

                // Worked example with min 90 and max 160: a reading of 170 raises the high alert,
                // 80 raises the low one, and 120 sends isAlert false with a null body. Nothing is
                // sent outside a session, when alarms are off, or when neither bound is above 0.
                if (infoItem.isSporting) {
                    if (settingItem.heartRateIsOpen) {
                        val min = settingItem.heartRateMinValue ?: 0
                        val max = settingItem.heartRateMaxValue ?: 0
                        if (max > 0 || min > 0) {
                            var body: String? = null
                            var isAlert = false
                            if (min > 0 && it < min) {
                                isAlert = true
                                val base = context.getString(R.string.heart_rate_reminder_content_low)
                                // The reading replaces the text 100 inside the resource string.
                                body = base.replace("100", "$it")
                            }
                            if (max > 0 && it > max) {
                                val base = context.getString(R.string.heart_rate_reminder_content_high)
                                body = base.replace("100", "$it")
                                isAlert = true
                            }
                            // Emitted for every reading while bounds are set, including in-range
                            // ones, so subscribers can also clear a shown alert.
                            alarmSubject.onNext(
                                Triple(isAlert, context.getString(R.string.heart_rate_reminder), body)
                            )
                        }
                    }
                }

            }
            .bindToDisposeBag(disposeBag)

        deviceDataService.rri
            .subscribe {
                if (it.isNotEmpty()) {
                    dataStatus.rri = it.last()
                    exercisingData.rri = it.last().toInt()
                }
            }
            .bindToDisposeBag(disposeBag)
        // RRI batches are stored only while running and not paused, joined by commas so
        // loadExerciseRecord can split them.
        deviceDataService.rri
            .filter { infoItem.isSporting && !isPauseing }
            .map { it.joinToString(",") }
            .subscribe {
                coroutineScope.launch {
                    insertRriCache(it)
                }
            }
            .bindToDisposeBag(disposeBag)

        deviceDataService.steps
            .subscribe {
                dataStatus.steps = it
                exercisingData.steps = it
            }
            .bindToDisposeBag(disposeBag)
        deviceDataService.strideFrequency
            .subscribe {
                dataStatus.strideFrequency = it
                exercisingData.strideFrequency = it
            }
            .bindToDisposeBag(disposeBag)
        deviceDataService.breathe
            .subscribe {
                // Counts breath events; the event's own value is not used.
                dataStatus.breatheCount = dataStatus.breatheCount + 1
                exercisingData.breatheRateCount = exercisingData.breatheRateCount + 1
            }
            .bindToDisposeBag(disposeBag)
        deviceDataService.breathRate
            .subscribe {
                dataStatus.breathRate = it
                exercisingData.breatheRate = it
            }
            .bindToDisposeBag(disposeBag)
        deviceDataService.alphaHrv
            .subscribe {
                dataStatus.alphaHrv = it
                exercisingData.alphaHrv = it
            }
            .bindToDisposeBag(disposeBag)
        locationService.getLocationObservable()
            .subscribe {
                dataStatus.location = it
            }
            .bindToDisposeBag(disposeBag)
        deviceDataService.distance
            .subscribe {
                // Each reading is an increment added to sumDistance, while dataStatus keeps only
                // the last increment.
                dataStatus.distance = it
                exercisingData.sumDistance += it
            }
            .bindToDisposeBag(disposeBag)
        deviceDataService.speed
            .subscribe {
                dataStatus.speed = it
                exercisingData.speed = it
            }
            .bindToDisposeBag(disposeBag)
        deviceDataService.altitude
            .subscribe {
                dataStatus.altitude = it
                // The first reading only sets the baseline. An equal reading goes to the else
                // branch and adds 0 to the descent.
                exercisingData.altitude?.let { lowAltitude ->
                    if (it > lowAltitude) {
                        exercisingData.increaseAltitude += (it - lowAltitude)
                    } else {
                        exercisingData.decreaseAltitude += (lowAltitude - it)
                    }
                }
                exercisingData.altitude = it

            }
            .bindToDisposeBag(disposeBag)
        deviceDataService.location
            .subscribe {
                exercisingData.currentLocation = it
            }
            .bindToDisposeBag(disposeBag)
    }

    /**
     * A copy is saved, so the stored snapshot does not change with later edits to infoItem.
     */
    private fun saveInfo() {
        infoItem.copy().saveObjectForKey(
            infoItemKey,
        )
    }

    /**
     * When no device resolves, an empty BleDevice is emitted so subscribers see the change, while
     * getHeartRateDevice returns null.
     */
    private fun setHeartRateDevice() {
        val device = deviceDataConfigItem.heartRateDeviceKey?.let {
            deviceMap[it]
        }
        _heartRateDevice = device
        if (device == null) {
            heartRateDeviceSubject.onNext(BleDevice())
        } else {
            heartRateDeviceSubject.onNext(device)
        }
    }

    /**
     * Builds the preparation items every second in every state. Each block is added only when
     * support passes and, where listed, the current sport type matches.
     */
    private fun pushAwaitData() {
        val currentType = settingItem.currentExerciseType
        val awaitDataItemList = mutableListOf<ExerciseDataShowItem>()
        if (support(DeviceDataType.HEART_RATE)) { // 心率
            awaitDataItemList.add(
                ExerciseDataShowItem(
                    title = String.format("%02d", dataStatus.hr ?: 0),
                    bottomTitle = context.getString(R.string.heart_rate)
                )
            )
        }

        if (support(DeviceDataType.RRI)) { // RRI
            awaitDataItemList.add(
                ExerciseDataShowItem(
                    title = String.format("%02d", dataStatus.rri ?: 0),
                    bottomTitle = "rri"
                )
            )
        }

        if (support(DeviceDataType.LOCATION)) { // GPS 信号强度
            if (currentType in listOf(1, 2, 3, 4, 5)) {
                val accuracy = dataStatus.location?.accuracy ?: -1f
                // Accuracy is in metres, and no fix gives -1, which falls to gps_sign1. Branches
                // are checked in order, so exactly 15 gives gps_sign5.
                val gpsSign = when (accuracy) {
                    in 0f..15f -> R.mipmap.gps_sign5
                    in 15f..30f -> R.mipmap.gps_sign4
                    in 30f..45f -> R.mipmap.gps_sign3
                    in 45f..60f -> R.mipmap.gps_sign2
                    else -> R.mipmap.gps_sign1
                }
                awaitDataItemList.add(
                    ExerciseDataShowItem(
                        image = gpsSign,
                        bottomTitle = "GPS",
                    )
                )
            }
        }

        if (support(DeviceDataType.BREATHE_RATE)) { // 呼吸率
            awaitDataItemList.add(
                ExerciseDataShowItem(
                    title = "${"%.0f".format(dataStatus.breathRate ?: 0.0)}",
                    bottomTitle = context.getString(R.string.respiratory_rate)
                )
            )
        }
        if (support(DeviceDataType.STRIDE_FREQUENCY)) { // 步频

            if (currentType in listOf(1, 2, 3, 5, 9, 13, 14, 15, 16)) {
                val t = when (currentType) {
                    2 -> context.getString(R.string.cadence)
                    9 -> context.getString(R.string.frequency_hopping)
                    else -> context.getString(R.string.stride_frequency)
                }
                awaitDataItemList.add(
                    ExerciseDataShowItem(
                        title = String.format("%02d", dataStatus.strideFrequency ?: 0),
                        bottomTitle = t,
                    )
                )
            }
        }
        if (support(DeviceDataType.SPEED)) { // 速度
            if (currentType in listOf(1, 2, 3, 4, 5, 6, 7)) {

                val speed = dataStatus.speed ?: 0.0
                if (speed > 0.1) {
                    // Pace is seconds per kilometre: 2.5 m/s gives 400 s, shown as 06'40".
                    val s = (1000 / speed).toInt()
                    val min = s / 60
                    val x = s % 60
                    awaitDataItemList.add(
                        ExerciseDataShowItem(
                            title = "${
                                String.format("%02d", min)
                            }'${
                                String.format("%02d", x)
                            }\"",
                            bottomTitle = context.getString(R.string.speed_allocation) + "(${
                                "s/km".cn("时间/公里")
                            })",
                        )
                    )

                    awaitDataItemList.add(
                        ExerciseDataShowItem(
                            title = "${"%.1f".format(speed * 3.6)}",
                            bottomTitle = context.getString(R.string.speed),
                        )
                    )
                } else {
                    awaitDataItemList.add(
                        ExerciseDataShowItem(
                            title = "0'0\"",
                            bottomTitle = context.getString(R.string.speed_allocation),
                        )
                    )

                    awaitDataItemList.add(
                        ExerciseDataShowItem(
                            title = "00",
                            bottomTitle = context.getString(R.string.speed),
                        )
                    )
                }
            }
        }
        if (support(DeviceDataType.ALTITUDE)) { // 海拔
            if (currentType in listOf(1, 2, 3, 5)) {
                awaitDataItemList.add(
                    ExerciseDataShowItem(
                        title = "${"%.0f".format(dataStatus.altitude ?: 0.0)}",
                        bottomTitle = context.getString(R.string.altitude),
                    )
                )
            }
        }
        preparationInterfaceDataSubject.onNext(awaitDataItemList)
    }

    /**
     * Returns true only when the config names a device for the type, that device is in the map and
     * supports the type, and the config's switch for the type is true. A null switch counts as
     * off.
     */
    private fun support(type: DeviceDataType): Boolean {
        val key = deviceDataConfigItem.deviceForKey(type) ?: return false
        val device = deviceMap[key] ?: return false
        if (!device.supportDeviceDataType(type)) {
            return false
        }
        when (type) {
            DeviceDataType.HEART_RATE -> {
                return deviceDataConfigItem.hr ?: false
            }
            DeviceDataType.RRI -> {
                return deviceDataConfigItem.rri ?: false
            }
            DeviceDataType.STEPS -> {
                return deviceDataConfigItem.steps ?: false
            }
            DeviceDataType.STRIDE_FREQUENCY -> {
                return deviceDataConfigItem.strideFrequency ?: false
            }
            DeviceDataType.STRIDE_LENGTH -> {
                return deviceDataConfigItem.strideLength ?: false
            }
            DeviceDataType.BREATHE -> {
                return deviceDataConfigItem.breathe ?: false
            }
            DeviceDataType.BREATHE_RATE -> {
                return deviceDataConfigItem.breatheRate ?: false
            }
            DeviceDataType.LOCATION -> {
                return deviceDataConfigItem.location ?: false
            }
            DeviceDataType.DISTANCE -> {
                return deviceDataConfigItem.distance ?: false
            }
            DeviceDataType.ALTITUDE -> {
                return deviceDataConfigItem.altitude ?: false
            }
            DeviceDataType.SPEED -> {
                return deviceDataConfigItem.speed ?: false
            }
            else -> {
                return false
            }
        }
    }

    /**
     * On login, reloads this user's settings, or defaults when nothing is stored, then publishes
     * them and re-syncs devices.
     */
    private fun reloadAll() {
        settingItem = getObjectFromKey(
            key = settingItemKey + userService.userId,
            cls = ExerciseSettingItem::class.java,
        ) ?: ExerciseSettingItem()
        settingSubject.onNext(settingItem)
        syncDeviceStatus()
    }


    /**
     * 准备状态下 数据
     *
     */
    data class DataStatus(
        var hr: Int? = null,
        var rri: Int? = null,
        var steps: Int? = null,
        var strideFrequency: Int? = null,
        var breatheCount: Int = 0,
        var breathRate: Double? = null,
        var alphaHrv: Double? = null,
        var location: Location? = null,
        var distance: Double? = null,
        var speed: Double? = null,
        var altitude: Double? = null,
    )
}
