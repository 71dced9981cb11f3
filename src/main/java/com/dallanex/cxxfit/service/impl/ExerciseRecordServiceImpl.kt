/*
 * Turns a finished workout into a stored exercise record and uploads the stored records that have
 * not been sent yet. A live session is rebuilt from the cache tables by loadExerciseRecord, either
 * when the exercise state turns STOP or one second after start-up, and insertExerciseData then
 * summarises it. A session recorded on a device arrives through outlineInsert instead. Both paths
 * fill an ExerciseRecordResult, write a summary row with isUpload 0 through insertTable, and write
 * the full JSON through insertFile. When both writes have finished, the row is emitted and
 * toUpdateLocalData runs: it uploads the JSON file first, then posts the summary with the returned
 * URL, and marks the row sent on code 200.
 */
package com.dallanex.cxxfit.service.impl

import android.util.Log
import com.dallanex.cxxfit.base.api.ExerciseApi
import com.dallanex.cxxfit.base.api.FileUrlData
import com.dallanex.cxxfit.base.api.NormalResult
import com.dallanex.cxxfit.base.api.UserInfoApi
import com.dallanex.cxxfit.base.ble.HeartRateBeltBleService
import com.dallanex.cxxfit.base.ble.electric
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.base.db.ExerciseCacheRecordDao
import com.dallanex.cxxfit.base.db.ExerciseDataRecordDao
import com.dallanex.cxxfit.base.db.ExerciseRRICacheRecordDao
import com.dallanex.cxxfit.base.db.exercise.ExerciseCacheRecord
import com.dallanex.cxxfit.base.db.exercise.ExerciseDataRecord
import com.dallanex.cxxfit.base.db.exercise.ExerciseRRICacheRecord
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceDataService
import com.dallanex.cxxfit.service.DeviceDataType
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.ExerciseRecordService
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.ExerciseSettingItem
import com.dallanex.cxxfit.service.ExerciseState
import com.dallanex.cxxfit.service.FileService
import com.dallanex.cxxfit.service.RecordDataDevice
import com.dallanex.cxxfit.service.RecordDataResultItem
import com.dallanex.cxxfit.service.RecordDataResultRriData
import com.dallanex.cxxfit.service.RecordDataUserInfo
import com.dallanex.cxxfit.service.SportsInfoItem
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.ex_age
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.greendao.query.QueryBuilder

/**
 * Fills the user and device fields for a session imported from one device. The user info is built
 * the same way as in configInfo, but the device is listed alone with a fixed set of type codes and
 * none of the per-type checks that configInfo applies.
 */
fun ExerciseRecordResult.configOutlineInfo(
    userService: UserService,
    device: BleDevice,
) {
    heart_upper = userService.heartRateRange
    userService.userinfo?.let { item ->
        user_info = RecordDataUserInfo().also {
            it.gender = item.gender
            it.age = item.ex_age
            it.weight = (item.weight ?: "0.0").toDouble()
            it.height = (item.height ?: "0.0").toDouble()
        }
    }
    // Replaces any earlier device list with this single entry.
    devices = listOf(device.toRecordDataDevice.also {
        it.data_types = listOf(1, 2, 4, 6, 7)
    })
}

/**
 * Fills heart_upper, user_info and the device list for a live session. Each data kind in the
 * device config names the device that supplied it. Devices are looked up by id among the known
 * devices plus the phone under -1, and each one gets a single RecordDataDevice whose data_types
 * collects every code it passed the checks for.
 */
fun ExerciseRecordResult.configInfo(
    exerciseService: ExerciseService,
    userService: UserService,
    deviceService: DeviceService,
    deviceDataService: DeviceDataService,
) {
    heart_upper = userService.heartRateRange
    userService.userinfo?.let { item ->
        user_info = RecordDataUserInfo().also {
            it.gender = item.gender
            it.age = item.ex_age
            it.weight = (item.weight ?: "0.0").toDouble()
            it.height = (item.height ?: "0.0").toDouble()
        }
    }
    val config = deviceDataService.config
    val sportsType = exerciseService.exerciseSettingItem.currentExerciseType
    // Ids are truncated to Int, and a device without an id sits under key 0. A later device with
    // the same key replaces the earlier one.
    val devicesMax =
        deviceService.devices.associateBy { (it.id ?: 0L).toInt() }.toMutableMap()
    // Key -1 lets a config that names the phone resolve like any paired device.
    devicesMax[-1] = ExerciseConfig.createPhoneDevice() //添加手机默认模式

    val devicesResult = mutableMapOf<Int, RecordDataDevice>()
    //配置设备各自数据
    val configList = mutableListOf<Pair<Int, List<Int>>>()

    // Pairs each configured device key with the type codes for that data kind. Kinds with no
    // device key are left out entirely.
    config.heartRateDeviceKey?.let { configList.add(it to listOf(1, 2)) }
    config.stepsDeviceKey?.let { configList.add(it to listOf(3, 4, 5)) }
    config.breathDeviceKey?.let { configList.add(it to listOf(6, 7)) }
    config.locationDeviceKey?.let { configList.add(it to listOf(8)) }
    config.distanceDeviceKey?.let { configList.add(it to listOf(9, 10)) }
    config.altitudeDeviceKey?.let { configList.add(it to listOf(11)) }

    // Worked example: if heart rate and breath both name device 5, the first pass creates its
    // entry with the passing codes from 1 and 2, and the second pass reuses it and appends the
    // passing codes from 6 and 7, so device 5 appears once. Keys that are missing from devicesMax
    // are skipped.
    for ((deviceId, types) in configList) {
        devicesMax[deviceId]?.let { device ->
            val target = devicesResult[deviceId] ?: device.toRecordDataDevice
            devicesResult[deviceId] = target
            // temp starts from the codes already added, so a later pass appends to them instead of
            // overwriting them.
            val temp = mutableListOf<Int>()
            target.data_types?.let {
                temp.addAll(it)
            }
            // A code is kept only when DeviceDataType recognises it, it fits the current sport
            // type, it is switched on in the config and the device supports it.
            types.forEach { type ->
                DeviceDataType.init(type)?.let { deviceDataType ->
                    if (deviceDataType.isSupportForSportType(sportsType) &&
                        deviceDataType.isConfigOpen(config) &&
                        deviceDataType.isSupportForBle(device)) {
                        temp.add(type)
                    }
                }

            }
            target.data_types = temp
        }
    }

    // mutableMapOf keeps insertion order, so devices are listed in the order their first data kind
    // was configured.
    devices = devicesResult.values.toList()
}

/**
 * Builds the record form of a paired device. Battery level and work mode are read from its live
 * peripheral when one exists; otherwise battery is null.
 */
val BleDevice.toRecordDataDevice: RecordDataDevice
    get() {
        return RecordDataDevice().also {
            it.device_name = deviceName
            it.model = model
            it.mac = mac
            it.type = type
            it.version = version
            it.electric_quantity = this.toBlePeripheral()?.electric
            it.serial_number = serialNumber
            it.productId = productId
            val model = this.toBlePeripheral()?.heartRateBeltBleService?.workModel
            // pattern is 0 only when the belt reports Sport. Having no peripheral, no belt service
            // or any other mode gives 1.
            it.pattern = if (model == HeartRateBeltBleService.WorkModel.Sport) {
                0
            } else {
                1
            }
        }
    }

/**
 * Database reads and writes run on coroutineScope (IO) and network calls run on networkingScope
 * (Default). Both scopes live as long as this instance.
 */
class ExerciseRecordServiceImpl @Inject constructor(
    private val databaseCenter: DatabaseCenter,
    private val exerciseService: ExerciseService,
    private val userService: UserService,
    private val deviceService: DeviceService,
    private val deviceDataService: DeviceDataService,
    private val fileService: FileService,
    private val exerciseApi: ExerciseApi,
    private val gson: Gson,
    private val userInfoApi: UserInfoApi,
) : ExerciseRecordService {

    /**
     * Each DAO is fetched from DatabaseCenter on its first use.
     */
    private val exerciseDataRecordDao: ExerciseDataRecordDao by lazy {
        databaseCenter.exerciseDataRecordDao
    }

    private val exerciseRriCacheRecordDao: ExerciseRRICacheRecordDao by lazy {
        databaseCenter.exerciseRRICacheRecordDao
    }

    private val exerciseCacheRecordDao: ExerciseCacheRecordDao by lazy {
        databaseCenter.exerciseCacheRecordDao
    }

    /**
     * Every read of these properties returns a new QueryBuilder, so conditions added for one query
     * never carry over to the next.
     */
    private val exerciseDataRecordQuery: QueryBuilder<ExerciseDataRecord>
        get() = exerciseDataRecordDao.queryBuilder()

    private val exerciseCacheRecordQuery: QueryBuilder<ExerciseCacheRecord>
        get() = databaseCenter.getExerciseCacheRecordBuilder()

    private val exerciseRriCacheRecordQuery: QueryBuilder<ExerciseRRICacheRecord>
        get() = databaseCenter.provideExerciseRRICacheRecordBuilder()

    /**
     * Emits a summary row once both its table row and its JSON file are written. Being a
     * PublishSubject, it does not replay earlier rows to late subscribers.
     */
    private val dataUpdateSubject = PublishSubject.create<ExerciseDataRecord>()

    override val dataUpdateObservable: Observable<ExerciseDataRecord>
        get() = dataUpdateSubject

    /**
     * Lets only one upload pass run at a time. It is set when a pass starts and cleared when that
     * pass ends.
     */
    private var isUploadRecord = false

    /**
     * Holds the uuids whose upload job is in flight. The set is synchronized because entries are
     * added on the calling thread and removed in the job's completion handler.
     */
    private val uploadingUuids: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    private val disposeBag = DisposeBag()


    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private val networkingScope = CoroutineScope(Dispatchers.Default)

    private val uploadFinishSubject = PublishSubject.create<Unit>()

    override val uploadFinishObservable: Observable<Unit>
        get() = uploadFinishSubject

    /**
     * One second after creation, on the main thread, a session still marked isSporting is turned
     * into a record, and then any unsent records are uploaded.
     */
    init {
        coroutineScope.launch {
            delay(1000)
            withContext(Dispatchers.Main) {
                loadExerciseRecord()
                toUpdateLocalData()
            }
        }

        // A STOP leads to a record only if the exercise service left isSporting set;
        // loadExerciseRecord checks this itself.
        exerciseService.exerciseStateObservable.subscribe { state ->
            if (state == ExerciseState.STOP) {
                loadExerciseRecord()
            }
        }.bindToDisposeBag(disposeBag)
    }

    /**
     * Does nothing when logged out or while another pass is running. It reads the current user's
     * unsent rows once, then hands each one to uploadExerciseRecord two seconds apart. That
     * hand-off only starts a network job, so the delay spaces out the starts, not the completions.
     * uploadFinishObservable fires on main after the last hand-off.
     */
    private fun toUpdateLocalData() {
        if (userService.isLogin && !isUploadRecord) {
            Log.i("exercise", "toUpdateLocalData: 开始上传运动记录")
            isUploadRecord = true
            // The user id is read before the launch, so the query uses the user who was logged in
            // when the pass began.
            val userId = userService.userId
            coroutineScope.launch {
                val list = exerciseDataRecordQuery.where(
                    ExerciseDataRecordDao.Properties.UserId.eq(userId),
                    ExerciseDataRecordDao.Properties.IsUpload.eq(0),
                ).list()
                Log.i("exercise", "toUpdateLocalData: 开始上传运动记录: ${list.size}")
                for (item in list) {
                    Log.i("exercise", "toUpdateLocalData: 上传运动记录: $item")
                    withContext(Dispatchers.Main) {
                        uploadExerciseRecord(item)
                    }
                    delay(2000)
                }
                isUploadRecord = false
                withContext(Dispatchers.Main) {
                    uploadFinishSubject.onNext(Unit)
                }
            }
        }
    }

    /**
     * First upload step: sends the saved JSON as multipart part "file" named after the uuid. Only
     * a non-empty returned URL moves on to the summary upload. Rows without a uuid, rows already
     * uploading and rows with no readable file are skipped and keep isUpload 0 for a later pass.
     */
    private fun uploadExerciseRecord(item: ExerciseDataRecord) {
        val uuid = item.uuid ?: return
        // add returns false when the uuid is already present, so a second call for the same row
        // while its job runs is dropped.
        if (!uploadingUuids.add(uuid)) return
        // The uuid is released when the job ends in any way, including the early return when the
        // file cannot be read.
        networkingScope.launch {
            val bes = fileService.readFile(uuid) ?: return@launch
            try {
                val type: MediaType? = "image/*".toMediaTypeOrNull()
                val requestBody: RequestBody = bes.toRequestBody(type)
                val formData: MultipartBody.Part =
                    MultipartBody.Part.createFormData("file", "$uuid.json", requestBody)
                val result: NormalResult<FileUrlData> = userInfoApi.uploadFile(formData)
                val fullUrl = result.data?.fullurl.orEmpty()
                if (fullUrl.isNotEmpty()) {
                    Log.i("exercise", "toUpdateLocalData: 上传json成功: $fullUrl")
                    uploadExerciseRecord(item, bes, result.data?.fullurl.orEmpty())
                }
            } catch (e: Exception) {
                Log.i("exercise", "toUpdateLocalData: 上传json失败: $e")
                e.printStackTrace()
            }
        }.invokeOnCompletion { uploadingUuids.remove(uuid) }
    }

    /**
     * Second upload step: rebuilds the result from the saved bytes and points exercise_file at the
     * uploaded file. sport and rri_data are cleared before posting, so the per-sample data travels
     * only inside that file. Only code 200 marks the row sent; any other code or an exception
     * leaves it for the next pass.
     */
    private suspend fun uploadExerciseRecord(
        item: ExerciseDataRecord,
        data: ByteArray,
        url: String
    ) {
        // Returns quietly when Gson yields null, as it does for empty content.
        val result = gson.fromJson(
            String(data),
            ExerciseRecordResult::class.java
        ) ?: return
        result.exercise_file = url
        result.sport = null
        result.rri_data = null
        try {
            val data = exerciseApi.upload(result)
            if (data.code == 200) {
                item.isUpload = 1
                exerciseDataRecordDao.update(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * isTableFinish and isFileFinish are set by insertTable and insertFile; whichever write
     * completes second sees both flags true and publishes the row.
     */
    private var isTableFinish: Boolean = false

    private var isFileFinish: Boolean = false

    /**
     * Imports a session recorded on a device. Heart max and average include zero samples, breath
     * uses the first value of each entry, and cadence is averaged with integer division (170 and
     * 171 give 341 / 2 = 170). RRI points are timed from start_time. Then user and device info are
     * added, and the row and file are written as for live sessions.
     */
    override fun outlineInsert(
        data: ExerciseRecordResult,
        record: BleDevice
    ) {
        // 取出心率最大值和平均值
        var heartMax: Double = 0.0
        var heartSum: Double = 0.0
        var heartCount = 0

        // 取出呼吸率平均值
        var breatheSum: Double = 0.0
        var breatheCount = 0

        // 取出步频平均值
        var cadeSum: Int = 0
        var cadeCount = 0

        // 取出RRI最大值和平均值
        val rriList = ArrayList<Long>()
        var rriSum: Int = 0
        var rriCount = 0
        var maxRri = 0

        // A null sport list, or a null list inside a segment, counts as empty.
        for (item in data.sport ?: emptyList()) {

            // 取出心率最大值和平均值
            val itemHeartList = item.heart ?: emptyList()
            for (heart in itemHeartList) {
                heartMax = heartMax.coerceAtLeast(heart)
                heartSum += heart
                heartCount++
            }

            // 取出呼吸率平均值
            val itemBreatheList = item.breathe ?: emptyList()
            for (breathe in itemBreatheList) {
                breatheSum += breathe.first()
                breatheCount++
            }

            // 取出步频平均值
            val itemCadeList = item.cadence ?: emptyList()
            for (cade in itemCadeList) {
                cadeSum += cade
                cadeCount++
            }

            // 取出RRI最大值和平均值
            val itemRriList = item.rri ?: emptyList()
            for (r in itemRriList) {
                rriList.add(r.toLong())
                rriSum += r
                maxRri = kotlin.math.max(maxRri, r)
                rriCount++
            }
        }


        // 取出心率平均值
        val heartAvg = if (heartCount == 0) 0.0 else heartSum / heartCount

        // 取出呼吸率平均值
        val breatheAvg = if (breatheCount == 0) 0 else (breatheSum / breatheCount).toInt()

        // 取出步频平均值
        val cadeAvg = if (cadeCount == 0) 0 else (cadeSum / cadeCount)


        data.max_heart = heartMax
        data.avg_heart = heartAvg

        data.aveBreatheRate = breatheAvg

        data.avg_step_frequency = cadeAvg

        val rriValue = RecordDataResultRriData()
        // Here seconds become ms once, then each RRI is added up. For example, start 100 with RRI
        // 800 and 820 gives 100800 and 101620.
        var rriTimeStamp = (data.start_time ?: 0) * 1000
        rriValue.rri = rriList.map {
            rriTimeStamp += it
            listOf(rriTimeStamp, it, 0L, 0L, 0L)
        }
        rriValue.max_rri = maxRri
        // Integer average: 800 and 820 give 810, and no RRI gives 0.
        rriValue.aver_rri = if (rriCount == 0) 0 else (rriSum.toInt() / rriCount)

        data.rri_data = rriValue

        data.configOutlineInfo(userService, record)

        // 生成离线数据uuid
        val uuid = data.uuid ?: UUID.randomUUID().toString()

        // 保存记录
        val recordData = ExerciseDataRecord()

        // The same uuid names both the row and the JSON file, which is how uploadExerciseRecord
        // later finds the file for a row.
        recordData.uuid = uuid
        recordData.motion_type = data.motion_type
        recordData.start_time = data.start_time ?: 0
        recordData.data_source = data.data_source
        recordData.calorie = data.calorie
        recordData.avg_heart = data.avg_heart
        recordData.exercise_time = data.exercise_time ?: 0
        recordData.userId = userService.userId
        recordData.distance = data.distance
        recordData.city = data.city.orEmpty()
        // 0 marks the row as unsent; toUpdateLocalData selects rows with this value.
        recordData.isUpload = 0

        insertTable(recordData)
        // finishExerciseDataSave resets the exercise service's session info, so isSporting becomes
        // false and the same session is not loaded again.
        exerciseService.finishExerciseDataSave()

        // Serialised only after every field is set, so the file holds the complete result,
        // including sport and rri_data.
        val byteArray: ByteArray = gson.toJson(data).toByteArray()

        insertFile(byteArray, uuid, recordData)

    }

    override fun start() {}

    /**
     * Rebuilds the last live session from the cache tables. It returns at once unless isSporting
     * is set, and clearing the flag first stops the start-up call and the STOP call from building
     * the same session twice. Cache rows are split into segments, RRI rows become timed points
     * with dropout marks, and insertExerciseData then runs on main.
     */
    private fun loadExerciseRecord() {
        val sportsInfoItem: SportsInfoItem = exerciseService.sportsInfoItem
        if (!sportsInfoItem.isSporting) {
            return
        }
        sportsInfoItem.isSporting = false
        Log.i("ExerciseRecordServiceImpl", "loadExerciseRecord: 读取运动数据")
        coroutineScope.launch {
            val list = exerciseCacheRecordQuery.list()
            val rriList = exerciseRriCacheRecordQuery.list()
            var sportArr = ArrayList<RecordDataResultItem>()

            var heart = ArrayList<Double>()
            var calorie = ArrayList<Double>()
            var steps = ArrayList<Int>()

            var cadence = ArrayList<Int>()
            var breathe = ArrayList<Triple<Double, Double, Int>>()
            var location = ArrayList<Triple<Boolean, Double, Double>>()

            var stride = ArrayList<Int>()
            var speed = ArrayList<Double>()
            var distance = ArrayList<Double>()
            var altitude = ArrayList<Double>()
            var alphaHrv = ArrayList<Double>()

            // Starting at 0 makes the first cache row always open a segment.
            var timeStamp: Double = 0.0
            var totalCalorie: Double = 0.0

            for (i in 0 until list.size) {
                val item = list[i]
                totalCalorie += item.calorie ?: 0.0
                val itemTimeStamp = (item.timeStamp ?: 100).toDouble()
                // 时间间隔超过3秒时开始新的分段
                if (itemTimeStamp - timeStamp > 3) {
                    val r = RecordDataResultItem()
                    r.start_time = (item.timeStamp ?: 100).toLong()
                    // Before a new segment opens, the lists gathered so far are copied onto the
                    // previous segment, and fresh lists then collect samples for the new one.
                    if (sportArr.isNotEmpty()) {
                        sportArr.lastOrNull()?.apply {
                            this.heart = heart.toList()
                            this.calorie = calorie.toList()
                            this.steps = steps.toList()
                            this.cadence = cadence.toList()
                            // Each breathe sample is stored as rate, ratio and count, with the
                            // count turned into a Double.
                            this.breathe = breathe.map { listOf(it.first, it.second, it.third.toDouble()) }
                            // Each location sample is stored as a 1.0 or 0.0 fix flag followed by
                            // latitude and longitude.
                            this.location = location.map {
                                listOf(
                                    if (it.first) 1.0 else 0.0,
                                    it.second,
                                    it.third
                                )
                            }
                            this.stride = stride.toList()
                            this.speed = speed.toList()
                            this.distance = distance.toList()
                            this.altitude = altitude.toList()
                            this.alphaHrv = alphaHrv.toList()
                        }
                    }
                    sportArr.add(r)
                    heart = ArrayList()
                    calorie = ArrayList()
                    steps = ArrayList()
                    cadence = ArrayList()
                    breathe = ArrayList()
                    location = ArrayList()
                    stride = ArrayList()
                    speed = ArrayList()
                    distance = ArrayList()
                    altitude = ArrayList()
                    alphaHrv = ArrayList()
                }
                heart.add(item.heartRate ?: 0.0)
                steps.add(item.steps ?: 0)
                calorie.add(item.calorie ?: 0.0)
                cadence.add(item.strideFrequency ?: 0)
                breathe.add(
                    Triple(
                        (item.breatheRate ?: 0.0),
                        (item.breatheRatio ?: 0.0),
                        (item.beatheRateCount ?: 0)
                    )
                )
                speed.add(item.speed ?: 0.0)
                stride.add(item.stepRange ?: 0)
                distance.add(item.distance ?: 0.0)
                altitude.add(item.altitude ?: 0.0)

                // A sample counts as a fix only when both coordinates are above 0, so missing,
                // zero or negative values give flag 0.
                val isLocation = (item.latitude ?: 0.0) > 0.0 && (item.longitude ?: 0.0) > 0.0
                val lat = item.latitude ?: 0.0
                val lng = item.longitude ?: 0.0
                location.add(Triple(isLocation, lat, lng))

                alphaHrv.add(item.alphaHrv ?: 0.0)

                timeStamp = (item.timeStamp ?: 100).toDouble()
            }

            // Flushes the last segment, which the loop itself never assigns.
            if (sportArr.isNotEmpty()) {
                sportArr.lastOrNull()?.apply {
                    this.heart = heart.toList()
                    this.calorie = calorie.toList()
                    this.steps = steps.toList()
                    this.cadence = cadence.toList()
                    this.breathe = breathe.map { listOf(it.first, it.second, it.third.toDouble()) }
                    this.location = location.map {
                        listOf(
                            if (it.first) 1.0 else 0.0,
                            it.second,
                            it.third
                        )
                    }
                    this.stride = stride.toList()
                    this.speed = speed.toList()
                    this.distance = distance.toList()
                    this.altitude = altitude.toList()
                    this.alphaHrv = alphaHrv.toList()
                }
            }

            var rriMax: Long = 0;
            var rriSum: Long = 0
            // 每项为 [时间戳, RRI, 0, 0]
            val rriPoints = ArrayList<List<Long>>()
            // Each cache row holds one comma-joined batch (see insertRriCache). Points are timed
            // from the row's createDate in milliseconds plus a running sum of intervals. Worked
            // example: createDate 5000 and "800,820" give (5800, 800) and (6620, 820). Parts that
            // do not parse count as 0 and still add a point.
            for (r in rriList) {
                var rriTimeStamp = r.createDate?.time ?: 0
                val rriStrings = r.rri?.split(",") ?: listOf()
                if (rriStrings.size > 0) {
                    for (item in rriStrings) {
                        val rriNumber = (item.toLongOrNull() ?: 0)
                        rriTimeStamp += rriNumber
                        rriSum += rriNumber
                        rriMax = maxOf(rriMax, rriNumber)
                        rriPoints.add(listOf(rriTimeStamp, rriNumber, 0L, 0L))
                    }
                    continue
                }
                val rriNumber = r.rri?.toLongOrNull() ?: 0
                if (rriNumber > 0) {
                    rriSum += rriNumber
                    rriMax = maxOf(rriMax, rriNumber)
                    rriPoints.add(listOf(rriTimeStamp + rriNumber, rriNumber, 0L, 0L))
                }
            }

            var rriItem: Long = -1
            var rriLastTime: Long = 0
            val rriSkipTimes = ArrayList<Long>()
            var maxLeakageRate: Long = 0
            // Worked example: previous RRI 800 at 10000 and current 1600 at 11600 give ratio 2.0
            // and a 1600 ms gap, so the current point is a skip. Every point after the first gets
            // time, RRI, skips in the last minute, skip flag and total skips so far; the first
            // point keeps four values.
            val rriValue = rriPoints.map {
                val rriTime = it[0]
                val rriNumber = it[1]
                if (rriItem == -1L) {
                    rriItem = rriNumber
                    rriLastTime = rriTime
                    listOf(rriTime, rriNumber, 0L, 0L)
                } else {
                    // RRI约为上一次的2倍时视为丢包
                    var isSkip: Long = 0
                    if (rriNumber.toDouble() / rriItem > 1.5 && rriNumber.toDouble() / rriItem < 2.5 && rriTime - rriLastTime < 3000) {
                        rriSkipTimes.add(rriTime)
                        isSkip = 1
                    }
                    //计算最近1分钟丢包件数
                    var lastMinute: Long = 0
                    if (rriSkipTimes.isNotEmpty()) {
                        // Walks the skip times from the newest back and stops at the first one
                        // more than 60000 ms older than this point.
                        for (i in 0 until rriSkipTimes.size) {
                            if (rriSkipTimes[rriSkipTimes.size - i - 1] >= rriTime - 60000) {
                                lastMinute++
                            } else {
                                break
                            }
                        }
                    }
                    if (maxLeakageRate < lastMinute) {
                        maxLeakageRate = lastMinute
                    }
                    rriLastTime = rriTime
                    rriItem = rriNumber

                    listOf(rriTime, rriNumber, lastMinute, isSkip, rriSkipTimes.size.toLong())
                }
            }

            var rriObj = RecordDataResultRriData();
            rriObj.rri = rriValue
            rriObj.max_rri = rriMax.toInt()
            rriObj.max_leakage_rate = maxLeakageRate.toInt()
            rriObj.sum_skip = rriSkipTimes.size;
            if (rriPoints.isNotEmpty()) {
                // The average is taken with Long division and then turned into an Int; with no
                // points it is 0.
                rriObj.aver_rri = (rriSum / rriPoints.size).toInt()
            } else {
                rriObj.aver_rri = 0
            }

            // The result is assembled on main, where insertExerciseData reads the exercise
            // settings and session info.
            withContext(Dispatchers.Main) {
                var data = ExerciseRecordResult();
                data.sport = sportArr
                // step_count takes the last cache row's steps, which is the latest reading seen.
                data.step_count = list.lastOrNull()?.steps
                data.start_time = (list.firstOrNull()?.timeStamp ?: 0).toLong()
                // Adding 0.5 before truncating rounds half up: 12.5 becomes 13 and 12.4 becomes
                // 12.
                data.calorie = (totalCalorie + 0.5).toInt()
                // With no cache rows the start time is still 0, so the session's own start time is
                // used.
                if (data.start_time == 0L) {
                    data.start_time = sportsInfoItem.startTime
                }
                // exercise_time is the session duration with paused time left out, and end_time is
                // the time of the last tick.
                data.exercise_time = sportsInfoItem.duration;
                data.end_time = sportsInfoItem.newTime;

                data.rri_data = rriObj;

                insertExerciseData(data);
            }


        }
    }

    /**
     * Completes a live-session result. It computes averages with positive-sample counts as
     * divisors, climb and descent, motion type, data source 0, a new uuid, device info, distance
     * and speed. The row and file are then written on the same path as outlineInsert.
     */
    private fun insertExerciseData(data: ExerciseRecordResult) {
        // 取出心率最大值和平均值
        var heartCount = 0
        var heartSum: Double = 0.0
        var heartMax: Double = 0.0

        // 取出步频平均值
        var cadeCount = 0
        var cadeSum: Int = 0

        // 取出呼吸率平均值
        var breatheCount = 0
        var breatheSum: Double = 0.0

        // 取出海拔上升和下降
        var climb: Double = 0.0
        var descent: Double = 0.0
        var lastAltitude: Double? = null


        for (item in data.sport ?: emptyList()) {
            // 取出步频平均值
            val itemCadeList = item.cadence ?: emptyList()
            // Zero samples add nothing to the sum and are not counted, so the averages cover only
            // readings above 0. Worked example: heart 0, 120 and 130 give 250 / 2 = 125.
            for (cade in itemCadeList) {
                if (cade > 0) {
                    cadeCount++
                }
                cadeSum += cade
            }

            // 取出心率最大值和平均值
            val itemHeartList = item.heart ?: emptyList()
            for (heart in itemHeartList) {
                if (heart > 0) {
                    heartCount++
                }
                heartSum += heart
                heartMax = maxOf(heartMax, heart)
            }


            // 取出海拔上升和下降
            val itemAltitudeList = item.altitude ?: emptyList()
            for (altitude in itemAltitudeList) {
                // lastAltitude carries over between segments, so the height change across a pause
                // still counts. Worked example: altitudes 10, 12 and 11 give a climb of 2 and a
                // descent of 1.
                if (lastAltitude != null) {
                    if (altitude > lastAltitude) {
                        climb += altitude - lastAltitude
                    }
                    if (altitude < lastAltitude) {
                        descent += lastAltitude - altitude
                    }
                }

                lastAltitude = altitude
            }


            // 取出呼吸率平均值
            val itemBreatheList = item.breathe ?: emptyList()
            for (breathe in itemBreatheList) {
                val number = breathe.firstOrNull() ?: 0.0
                if (number > 0) {
                    breatheCount++
                }
                breatheSum += number
            }
        }

        // When no heart sample is above 0 the divisor becomes 1, so no division by zero occurs.
        if (heartCount == 0) {
            heartCount = 1
        }
        val sportItem: ExerciseSettingItem = exerciseService.exerciseSettingItem
        // A new uuid is always made here, replacing any uuid already on data.
        val uuid = UUID.randomUUID().toString()

        // 取出步频平均值
        data.avg_step_frequency = if (cadeCount == 0) 0 else (cadeSum / cadeCount)
        data.avg_heart = heartSum / heartCount;
        data.max_heart = heartMax
        data.climb_altitude = climb;
        data.descent_altitude = descent;
        data.aveBreatheRate = if (breatheCount == 0) 0 else (breatheSum / breatheCount).toInt();
        data.motion_type = sportItem.currentExerciseType
        data.data_source = 0
        data.uuid = uuid

        // configInfo reads the current sport type from the exercise settings itself.
        data.configInfo(
            exerciseService,
            userService,
            deviceService,
            deviceDataService
        )

        // Distance samples hold a running total, so the last sample of the last segment is the
        // session total. Worked example: 3000 over an exercise_time of 1200 gives avg_speed 2.5.
        data.distance = data.sport?.lastOrNull()?.distance?.lastOrNull() ?: 0.0
        val duration = data.exercise_time?.toDouble() ?: 0.0
        val distance = data.distance ?: 0.0
        if (duration > 0.0) {
            data.avg_speed = distance / duration
        } else {
            data.avg_speed = 0.0
        }

        val recordData = ExerciseDataRecord()

        recordData.uuid = uuid
        recordData.motion_type = data.motion_type
        recordData.start_time = data.start_time ?: 0
        recordData.data_source = data.data_source
        recordData.calorie = data.calorie
        recordData.avg_heart = data.avg_heart
        recordData.exercise_time = data.exercise_time ?: 0
        recordData.userId = userService.userId
        recordData.distance = data.distance
        recordData.city = data.city.orEmpty()
        recordData.isUpload = 0

        insertTable(recordData)
        exerciseService.finishExerciseDataSave()

        val byteArray: ByteArray = gson.toJson(data).toByteArray()

        insertFile(byteArray, uuid, recordData)
    }


    /**
     * Writes the row on IO, then on main marks the table as done and publishes if the file is done
     * as well.
     */
    private fun insertTable(recordData: ExerciseDataRecord) {
        isTableFinish = false
        coroutineScope.launch {
            exerciseDataRecordDao.insert(recordData)
            withContext(Dispatchers.Main) {
                isTableFinish = true
                Log.i("exercise", "insertTable: $recordData")
                if (isTableFinish && isFileFinish) {
                    dataUpdateSubject.onNext(recordData)
                    toUpdateLocalData()
                }
            }
        }
    }

    /**
     * The saveFile callback marks the file as done and publishes if the table row is already
     * written. Whichever write finishes last triggers dataUpdateObservable and a new upload pass.
     */
    private fun insertFile(
        byteArray: ByteArray,
        uuid: String,
        recordData: ExerciseDataRecord
    ) {
        isFileFinish = false
        fileService.saveFile(uuid, byteArray) {
            isFileFinish = true
            if (isTableFinish) {
                dataUpdateSubject.onNext(recordData)
                toUpdateLocalData()
            }
        }
    }
}
