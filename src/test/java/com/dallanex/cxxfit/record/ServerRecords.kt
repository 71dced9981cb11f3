package com.dallanex.cxxfit.record

import com.dallanex.cxxfit.base.api.NetHrvRecordItem
import com.dallanex.cxxfit.base.api.UploadHrvRecordData
import com.dallanex.cxxfit.di.ApiModule
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.HeartRateRangeItem
import com.dallanex.cxxfit.service.RecordDataDevice
import com.dallanex.cxxfit.service.RecordDataResultItem
import com.dallanex.cxxfit.service.RecordDataResultRriData
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID

/**
 * Records the server holds, put on the server stand-in the way the app puts its own there: through
 * the app's Retrofit APIs (di.ApiModule) with a token from a login; an exercise record file is
 * uploaded first, then its summary with the file's URL; HRV records as the app uploads them.
 * Build it after the AppRun, whose setting points the app's Retrofit at the server stand-in.
 */
class ServerRecords {
    private val module = ApiModule()
    private val retrofit = module.provideRetrofit()
    private val loginApi = module.provideLoginApi(retrofit)
    private val userInfoApi = module.provideUserInfoApi(retrofit)
    val exerciseApi = module.provideExerciseApi(retrofit)
    val deviceApi = module.provideDeviceApi(retrofit)

    fun token(account: String, password: String): String = runBlocking { loginApi.login(account, password).data!!.token!! }

    /** Uploads the record file and then the summary; returns the file's URL. */
    fun putExercise(token: String, record: ExerciseRecordResult): String = runBlocking {
        val file = Gson().toJson(record).toByteArray()
        val part = MultipartBody.Part.createFormData("file", "${record.uuid}.json", file.toRequestBody("image/*".toMediaTypeOrNull()))
        val url = userInfoApi.uploadFile(part, token).data!!.fullurl!!
        check(exerciseApi.upload(record.copy(exercise_file = url, sport = null, rri_data = null), token).code == 200)
        url
    }

    fun exercises(token: String): List<ExerciseRecordResult> = runBlocking { exerciseApi.fetchList(token).data ?: listOf() }

    fun putHrv(token: String, records: List<NetHrvRecordItem>) = runBlocking {
        check(deviceApi.uploadHrv(UploadHrvRecordData(records), token).code == 200)
    }

    fun hrv(token: String): List<NetHrvRecordItem> = runBlocking { deviceApi.hrvFetch(0, System.currentTimeMillis() / 1000 + 86400, token).data ?: listOf() }

    companion object {
        fun seconds(time: LocalDateTime): Long = time.atZone(ZoneId.systemDefault()).toEpochSecond()

        /**
         * A run of `seconds` seconds from `start` as the app records one: one sport segment of
         * per-second samples (heart rate, alpha HRV, breathing, speed, cadence, altitude, distance,
         * GPS track with a pause in the middle), RRI data and the belt as data source.
         */
        fun run(start: LocalDateTime, seconds: Int = 600, metresPerSecond: Double = 3.0, motionType: Int = 1): ExerciseRecordResult {
            val t0 = seconds(start)
            val n = seconds
            val distance = (1..n).map { it * metresPerSecond }
            val location = (0 until n).map { i -> listOf(if (i in n / 2 until n / 2 + 5) 0.0 else 1.0, 31.2 + i * 0.00002, 121.4 + i * 0.00002) }
            val rri = (0 until 40).map { i -> listOf(t0 * 1000 + i * 800L, if (i == 20) 1600L else 800L, 0L, if (i == 20) 1L else 0L, 0L) }
            return ExerciseRecordResult(
                uuid = UUID.randomUUID().toString(), motion_type = motionType, start_time = t0, end_time = t0 + n,
                exercise_time = n.toLong(), max_heart = 168.0, avg_heart = 141.0, calorie = 120, data_source = 0, city = "Testville",
                step_count = 1500, avg_stride = 100, avg_step_frequency = 160, distance = distance.last(), avg_speed = metresPerSecond,
                aveBreatheRate = 24, breathe_count = 10, climb_altitude = 12.0, descent_altitude = 8.0,
                devices = listOf(RecordDataDevice(device_name = "CXX-HR01", model = "HR-1", version = "1.2.3", mac = "C0:11:22:33:44:01", serial_number = "SN0001", productId = "0A01", type = 1, data_types = listOf(1, 2, 6, 7))),
                heart_upper = HeartRateRangeItem(),
                sport = listOf(
                    RecordDataResultItem(
                        start_time = t0,
                        heart = (0 until n).map { 110.0 + (it % 60) },
                        calorie = (0 until n).map { 0.2 },
                        alphaHrv = (0 until n).map { 0.6 + (it % 10) / 50.0 },
                        altitude = (0 until n).map { 10.0 + (it % 20) },
                        cadence = (0 until n).map { 150 + it % 20 },
                        steps = (0 until n).map { it * 2 },
                        breathe = (0 until n).map { listOf(24.0, 1.5, 10.0) },
                        speed = (0 until n).map { metresPerSecond },
                        stride = (0 until n).map { 100 },
                        distance = distance,
                        location = location,
                    )
                ),
                rri_data = RecordDataResultRriData(aver_rri = 820, max_rri = 1600, max_leakage_rate = 1, sum_skip = 1, rri = rri),
            )
        }

        /** An HRV record as the app uploads one: time in epoch seconds, rmssd/sdnn/rri as text. */
        fun hrv(time: LocalDateTime, rmssd: Double, type: Int = 1, hr: Int = 60) = NetHrvRecordItem(
            deviceMac = "C0:11:22:33:44:01", timeStamp = seconds(time), rmssd = "$rmssd", maxHr = hr + 10,
            uuid = UUID.randomUUID().toString(), deviceName = "CXX-HR01", rri = "${60000 / hr}", sdnn = "${rmssd + 8}",
            hr = hr, pnn = 20, type = type, minHr = hr - 8,
        )
    }
}
