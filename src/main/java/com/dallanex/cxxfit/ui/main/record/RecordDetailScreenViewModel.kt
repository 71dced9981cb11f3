/*
 * Loads one exercise record, parses it from JSON into an ExerciseRecordResult, publishes it to
 * Compose state, and exports it through the system share sheet as a PNG screenshot or as CSV
 * files. loadAdapterData first reads the record bytes from the local file cache by uuid. If they
 * are not cached, it downloads them and caches them, then parses them and hands off to loadData on
 * the main thread. The share methods read the private result that this parse sets, so they only
 * produce real data after a successful load. Each entry point sets isShowWaiting to true and
 * clears it on its normal and early-exit paths. GlobalDataConfig.result mirrors the loaded record
 * until the view model is cleared. Two extension properties at the bottom build the CSV bytes: one
 * for the RRI summary and samples, one for per-second sport samples.
 */
package com.dallanex.cxxfit.ui.main.record

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dallanex.cxxfit.base.api.DownloadApi
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.ExerciseRecordAdaptor
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.FileService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailBaiduMapModel
import com.dallanex.cxxfit.ui.main.record.view.sum_time
import com.dallanex.cxxfit.utils.ToastResult
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.toExportDataString
import com.dallanex.cxxfit.utils.toHourMinute
import com.dallanex.cxxfit.utils.toHourMinuteSecondSec
import com.dallanex.cxxfit.utils.toYearMonthDay
import com.dallanex.cxxfit.utils.toYearMonthHourMMss
import com.google.gson.Gson

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlin.io.readBytes
import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt supplies file storage, the download API, Gson, the Application context used for
 * FileProvider URIs, and the user service.
 */
@HiltViewModel
class RecordDetailScreenViewModel @Inject constructor(
    val fileService: FileService,
    val downloadApi: DownloadApi,
    val json: Gson,
    val context: Application,
    val userService: UserService
): ViewModel(){
    /**
     * Set by loadAdapterData, which takes the record's uuid and exercise_file download path from
     * it.
     */
    private var adapter: ExerciseRecordAdaptor? = null
    /**
     * Stays null until a parse succeeds; the share methods take start_time and CSV content from
     * it, and null start_time names files from time 0.
     */
    private var result: ExerciseRecordResult? = null
    /**
     * Assigned from outside; shareScreenshot only snapshots the map when hasData() returns true.
     */
    var mapModel: RecordDetailBaiduMapModel? = null
    /**
     * Pixels per dp, supplied by the UI; with 2.75 the 16dp map offset becomes 44px.
     */
    var localDensity = 1f
    val toastResult = mutableStateOf<ToastResult?>(null)
    val isShowWaiting  = mutableStateOf(false)
    /**
     * Becomes true in loadData when rri_data.aver_rri is above 0; a missing value counts as 0.
     */
    val hasRRIData = mutableStateOf(false)
    /**
     * Updated only with non-null results, so a failed reload keeps the last good record on screen.
     */
    val dataResult = mutableStateOf<ExerciseRecordResult?>(null)

    /**
     * Returns before the image is saved, because saving runs in a separately launched coroutine
     * that also clears isShowWaiting. A synchronous exception from the snapshot request falls back
     * to sharing the screenshot without the map.
     */
    suspend fun shareScreenshot(bitmap: ImageBitmap){
        isShowWaiting.value = true
        if(mapModel?.hasData() == true) {
            Log.i(TAG, "shareScreenshot: 有地图数据")
            try {
                // The snapshot arrives in a callback outside any coroutine, so a new
                // viewModelScope coroutine is needed to call the suspending save.
                mapModel?.mapView?.map?.snapshot { mapBitmap ->
                    viewModelScope.launch {
                        saveScreenshot(bitmap, mapBitmap)
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
                Log.e(TAG, "shareScreenshot: ${e.message}")
                viewModelScope.launch {
                    saveScreenshot(bitmap)
                }
            }
        }else{
            viewModelScope.launch {
                saveScreenshot(bitmap)
            }
        }
    }

    /**
     * Composites the optional map snapshot onto the screen capture and encodes it as PNG. It
     * writes the file via saveShareFile, then opens a share chooser on the main thread.
     */
    suspend fun saveScreenshot(bitmap: ImageBitmap, baiduMap: Bitmap? = null){
        val baos =  ByteArrayOutputStream()
        var bmp = bitmap.asAndroidBitmap()
        if(baiduMap != null){
            // The output has the screenshot's size, so any part of the map that extends past the
            // right or bottom edge is cut off.
            val result = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            // Draws an ARGB_8888 copy of the screenshot as the base layer before the map goes on
            // top.
            canvas.drawBitmap(bmp.copy(Bitmap.Config.ARGB_8888, false), 0f, 0f, null)
            // Overlay the map snapshot with a 16dp offset from the top-left corner
            canvas.drawBitmap(
                baiduMap,
                16f * localDensity,
                16f * localDensity,
                null
            )
            bmp = result
        }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        val compressResult = bmp.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // If encoding fails, the spinner is cleared and nothing is shared or reported.
        if(!compressResult){
            isShowWaiting.value = false
            return
        }
        val data  = baos.toByteArray()?: run {
            isShowWaiting.value = false
            return
        }
        // start_time is in seconds, so it is multiplied by 1000 for Date; for example, 1700000000
        // becomes 1700000000000 ms.
        val file = fileService.saveShareFile(
            "${ Date((result?.start_time?: 0) * 1000).toExportDataString }.png",
            data
        )
        withContext(Dispatchers.Main){
            // FileProvider builds a content URI for this file and throws if no provider with this
            // authority covers the file's directory.
            val fileUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/png"
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            // Lets the chosen receiving app read the content URI without broader storage access.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // If the activity reference is missing, no chooser appears, but the spinner is still
            // cleared afterwards.
            GlobalDataConfig.activity?.get()?.startActivity(Intent.createChooser(shareIntent, "分享数据"))
        }
        isShowWaiting.value = false
    }

    /**
     * Exports the RRI CSV using the same save-and-share path as the screenshot, with an _rri.csv
     * suffix. With no parsed record, it just clears the spinner.
     */
    fun shareRRIData(){
        viewModelScope.launch {
            isShowWaiting.value = true
            val data = result?.toCsvRRIData
            if(data == null){
                isShowWaiting.value = false
                return@launch
            }
            val file = fileService.saveShareFile(
                "${ Date((result?.start_time?: 0) * 1000).toExportDataString }_rri.csv",
                data
            )
            withContext(Dispatchers.Main){
                val fileUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/csv"
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                GlobalDataConfig.activity?.get()?.startActivity(Intent.createChooser(shareIntent, "分享数据"))
            }
            isShowWaiting.value = false
        }
    }

    /**
     * Exports the per-second sport CSV through the same save-and-share path, named from the
     * record's start time with a .csv extension.
     */
    fun shareCsvData(){
        viewModelScope.launch {
            isShowWaiting.value = true
            val data = result?.toCsvData
            if(data == null){
                isShowWaiting.value = false
                return@launch
            }
            val file = fileService.saveShareFile(
                "${ Date((result?.start_time?: 0) * 1000).toExportDataString }.csv",
                data
            )
            withContext(Dispatchers.Main){
                val fileUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/csv"
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                GlobalDataConfig.activity?.get()?.startActivity(Intent.createChooser(shareIntent, "分享数据"))
            }
            isShowWaiting.value = false
        }
    }

    /**
     * Must run before any share call, since it is the only place result is set.
     */
    suspend fun loadAdapterData(adapter: ExerciseRecordAdaptor){
        this.adapter = adapter
        isShowWaiting.value = true
        val uuid = adapter.uuid
        // A cache hit skips the network entirely.
        var data = fileService.readFile(uuid)
        // Not cached locally: download the record file and cache it
        if(data == null) {
            // When exercise_file is null, nothing is downloaded, and the else branch below reports
            // a load failure.
            adapter.result?.exercise_file?.let {
                try {
                    val response = downloadApi.downloadFile(it)
                    if (response.isSuccessful) {
                        // The whole body is read into memory, then cached under the same uuid so
                        // the next open hits the local file.
                        data = response.body()?.byteStream()?.readBytes()
                        data?.let { it1 ->
                            fileService.saveFile(uuid, it1){
                                Log.i(TAG, "loadAdapterData: saveFile $it")
                            }
                        }
                    } else {
                        toastResult.value = ToastResult.Error("下载数据失败")
                    }
                } catch (e: Exception) {
                    toastResult.value = ToastResult.Error("下载数据失败,${e.message}")
                    e.printStackTrace()
                }
            }
        }
        if(data != null) {
            try {
                // On a parse error, result keeps whatever value it had before, and loadData
                // publishes that value again.
                result = json.fromJson(
                    String(data, Charsets.UTF_8),
                    ExerciseRecordResult::class.java
                )
                Log.i(
                    TAG,
                    "loadAdapterData: 解析数据成功\n${String(data, Charsets.UTF_8)}\n${data.size}\n"
                )
            }catch (e :Exception){
                e.printStackTrace()
                toastResult.value = ToastResult.Error("解析数据失败,${e.message}")
                Log.i(
                    TAG,
                    "loadAdapterData: 解析数据失败\n${String(data, Charsets.UTF_8)}\n${data.size}"
                )
            }
        }else{
            toastResult.value = ToastResult.Error("加载数据失败")
        }

        // loadData writes Compose state and the global, so it is switched to the main dispatcher.
        withContext(Dispatchers.Main){
            loadData()
        }
    }

    private fun loadData(){
        isShowWaiting.value = false
        result?.let {
            dataResult.value = it
        }
        // Written even when result is null, so other readers of the global see exactly what this
        // screen loaded.
        GlobalDataConfig.result = result
        hasRRIData.value = (result?.rri_data?.aver_rri?: 0) > 0
    }

    companion object {
        private const val TAG = "RecordDetailScreenViewModel"
    }

    /**
     * Drops the global reference so the record does not outlive this screen.
     */
    override fun onCleared() {
        super.onCleared()
        GlobalDataConfig.result = null
    }
}

/**
 * Builds the rows in this order: a header, a user summary row only when userService has userinfo,
 * and a header-plus-values pair for every device. Then come the RRI summary line and one line per
 * RRI sample, all joined and encoded as UTF-8.
 */
val ExerciseRecordResult.toCsvRRIData: ByteArray
  get() {
    val toCsvDataStringBuffer =
            StringBuffer(
                    "Name,Sport,Date,Start time,Duration,Total distance (km),Average heart rate (bpm),Average speed (km/h),Max speed (km/h),Average pace (min/km),Max pace (min/km),Calories,Fat percentage of calories(%),Average cadence (rpm),Average stride length (cm),Running index,Training load,Ascent (m),Descent (m),Average power (W),Max power (W),Notes,Height (cm),Weight (kg),HR max,HR sit,VO2max,SportModel,\n"
            )
    val date = Date((start_time ?: 0L) * 1000)
    val sum = sum_time
    val userinfo = GlobalDataConfig.userService?.userinfo
    if (userinfo != null) {
      Log.i("ExerciseRecordResult", "toCsvData: ${userinfo}")
      // The string template prints a null avg_heart or max_heart as the word null. Distance goes
      // from metres to kilometres with two decimals, so 5234.0 becomes 5.23.
      toCsvDataStringBuffer.append(
              "${userinfo.username ?: ""},Running,${date.toYearMonthDay},${date.toHourMinute},${UnitTools.secondFormat(sum)},${String.format(Locale.US, "%.2f",(distance ?: 0.0) / 1000)},${avg_heart?.toInt()},,,,,,,,,,,,,,,,${userinfo.height},${userinfo.weight},${max_heart?.toInt()},0,,,\n"
      )
    }
    (devices ?: emptyList()).forEach {
      toCsvDataStringBuffer.append("device name,mac,version,model,,,,,,,,,,,\n")
      toCsvDataStringBuffer.append("${it.device_name},${it.mac},${it.version},${it.serial_number},,,,,,,,,,,\n")
    }
    toCsvDataStringBuffer.append(
            "Average RRI,Max RRI,Max HR unusual-rate,HR unusual\n"
    )
    toCsvDataStringBuffer.append(
            "${rri_data?.aver_rri ?: 0},${rri_data?.max_rri ?: 0},${rri_data?.max_leakage_rate ?: 0},${rri_data?.sum_skip ?: 0}\n"
    )
    toCsvDataStringBuffer.append(
            "Time,RRI,HR unusual-rate,unusual\n"
    )
    (rri_data?.rri ?: emptyList()).forEach {
      // Each sample is read as a timestamp in milliseconds, the RRI, the unusual rate, and the
      // unusual flag; entries with three or fewer values are skipped.
      if (it.size > 3) {
        val date = Date(it[0])
        val element = it[1]
        val element1 = it[2]
        val element2 = it[3]
        toCsvDataStringBuffer.append("${date.toHourMinuteSecondSec},${element},${element1},${element2}\n")
      }
    }
    return toCsvDataStringBuffer.toString().toByteArray()
  }

/**
 * Uses the same header, summary and device rows as the RRI export, then adds one row per sample
 * index for each sport item.
 */
val ExerciseRecordResult.toCsvData: ByteArray
  get() {
    val toCsvDataStringBuffer =
            StringBuffer(
                    "Name,Sport,Date,Start time,Duration,Total distance (km),Average heart rate (bpm),Average speed (km/h),Max speed (km/h),Average pace (min/km),Max pace (min/km),Calories,Fat percentage of calories(%),Average cadence (rpm),Average stride length (cm),Running index,Training load,Ascent (m),Descent (m),Average power (W),Max power (W),Notes,Height (cm),Weight (kg),HR max,HR sit,VO2max,SportModel,,\n"
            )
    val date = Date((start_time ?: 0L) * 1000)
    val sum = sum_time
    val userinfo = GlobalDataConfig.userService?.userinfo
    if (userinfo != null) {
      Log.i("ExerciseRecordResult", "toCsvData: ${userinfo}")
      toCsvDataStringBuffer.append(
              "${userinfo.username ?: ""},Running,${date.toYearMonthDay},${date.toHourMinute},${UnitTools.secondFormat(sum)},${String.format(Locale.US, "%.2f",(distance ?: 0.0) / 1000)},${avg_heart?.toInt()},,,,,,,,,,,,,,,,${userinfo.height},${userinfo.weight},${max_heart?.toInt()},0,,,\n"
      )
    }
    (devices ?: emptyList()).forEach {
      toCsvDataStringBuffer.append("device name,mac,version,model,,,,,,,,,,,\n")
      toCsvDataStringBuffer.append("${it.device_name},${it.mac},${it.version},${it.serial_number},,,,,,,,,,,,\n")
    }
    toCsvDataStringBuffer.append(
            "Time,Second,HR (bpm),Alpha HRV,Speed (km/h),Pace (min/km),Cadence,Altitude (m),Stride length (cm),Distances (km),Temperatures (C),Power (W),Breathe,Breathe Rate,Breathe Ratio,Steps,,,,,,,,,,,,\n"
    )
    // Row counter running across all sport items
    var second = 0
    (sport ?: emptyList()).forEach {
      // The row count is the longest of eight arrays, and alphaHrv is not among them. For example,
      // 120 heart values and 118 speed values give 120 rows, with the last two speeds written as
      // 0.
      var maxLen = it.heart?.size ?: 0
      if ((it.cadence?.size ?: 0) > maxLen) {
        maxLen = it.cadence?.size ?: 0
      }
      if ((it.steps?.size ?: 0) > maxLen) {
        maxLen = it.steps?.size ?: 0
      }
      if ((it.breathe?.size ?: 0) > maxLen) {
        maxLen = it.breathe?.size ?: 0
      }
      if ((it.speed?.size ?: 0) > maxLen) {
        maxLen = it.speed?.size ?: 0
      }
      if ((it.stride?.size ?: 0) > maxLen) {
        maxLen = it.stride?.size ?: 0
      }
      if ((it.distance?.size ?: 0) > maxLen) {
        maxLen = it.distance?.size ?: 0
      }
      if ((it.altitude?.size ?: 0) > maxLen) {
        maxLen = it.altitude?.size ?: 0
      }
      val start_time =
              it.start_time ?: 0L // 使用Elvis运算符为null时提供默认值

      // The second counter continues across items, so two items with 60 and 30 rows get values 0
      // through 89.
      for (index in 0 until maxLen) {
        val heart = it.heart?.getOrNull(index) ?: 0.0
        val alphaHrv = it.alphaHrv?.getOrNull(index) ?: 0.0
        val speed = it.speed?.getOrNull(index) ?: 0.0
        val stride = it.stride?.getOrNull(index) ?: 0
        val cadence = it.cadence?.getOrNull(index) ?: 0
        val altitude = it.altitude?.getOrNull(index) ?: 0.0
        val steps = it.stride?.getOrNull(index)?.toInt() ?: 0
        val distance = it.distance?.getOrNull(index) ?: 0.0
        val breathe = it.breathe?.getOrNull(index) ?: 0
        val breathes = it.breathe?.getOrNull(index) ?: listOf()
        val breathe_rate = it.steps?.getOrNull(index) ?: 0
        // Uses the first three breath values only when the list has more than two; otherwise all
        // three are written as 0.0.
        val triple = if ((breathes.size) > 2)Triple(breathes[0], breathes[1], breathes[2]) else Triple(0.0,0.0,0.0)
        // Each row's time is the item's start_time plus the index in seconds. The substring below
        // needs the formatted text to be at least 19 characters long.
        val timeStr = Date((start_time + index) * 1000).toYearMonthHourMMss
        // Speed is multiplied by 3.6, so 2.5 becomes 9.00. Distance is divided by 1000. The breath
        // triple is written third, first, second under the Breathe, Breathe Rate and Breathe Ratio
        // columns.
        val data =
                "${timeStr.substring(11,19)},${second},${heart.toInt()},${String.format(Locale.US, "%.2f",alphaHrv)},${String.format(Locale.US, "%.2f",speed*3.6)},${
                  UnitTools.speedToSpeedAllocation(
                          speed
                  )
                },${cadence},${altitude},${stride},${String.format(Locale.US, "%.2f",distance / 1000)},,,${triple.third},${triple.first},${triple.second},${breathe_rate},,,,,,,,,,,,,,\n"
        toCsvDataStringBuffer.append(data)
        second++
      }
    }
    return toCsvDataStringBuffer.toString().toByteArray()
  }
