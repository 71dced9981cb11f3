/*
 * Backs the HRV record screen by loading the user's HRV records for a day, a 7-day week or a
 * 28-day month that ends at the chosen date. It turns them into Compose state for a chart (scaled
 * points, bands and axis labels) and a summary (average, trend or stability, score and evaluation
 * text). Every change of type or date, and every HRV update from DeviceRecordService, calls
 * loadData. loadData queries the database on the IO dispatcher and hands the list to pushDay,
 * pushWeek or pushMonth on the main thread, and each of these rebuilds the shared state lists from
 * scratch. It also starts an HRV test on a qualifying device, through a selector when several
 * qualify, and shares the last loaded day as a CSV file.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord

import android.app.Application
import android.content.Intent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.heartRateBeltBleService
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.base.db.DeviceRecordHrvRecordDao
import com.dallanex.cxxfit.base.db.measurement_hrv
import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceRecordService
import com.dallanex.cxxfit.service.DeviceRecordType
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.FileService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.main.health.HRVDayScoreModel
import com.dallanex.cxxfit.ui.main.health.getEstimateScoreStatusLabel
import com.dallanex.cxxfit.ui.main.health.getEstimateScoreStatusLabelDes
import com.dallanex.cxxfit.ui.main.health.resultRmssd
import com.dallanex.cxxfit.ui.main.health.getScoreTipsLabel
import com.dallanex.cxxfit.ui.module.hrvrecord.view.HRVRecordChartPointData
import com.dallanex.cxxfit.ui.module.hrvrecord.view.HRVRecordChartSectionData
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.ToastResult
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import com.dallanex.cxxfit.utils.toExportDataString
import com.dallanex.cxxfit.utils.toHourMinute
import com.dallanex.cxxfit.utils.toHourMinuteSecond
import com.dallanex.cxxfit.utils.toHours
import com.dallanex.cxxfit.utils.toMinutes
import com.dallanex.cxxfit.utils.toMonthDay
import com.dallanex.cxxfit.utils.toYearMonthDay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HRVRecordScreenViewModel @Inject constructor(
    private val databaseCenter: DatabaseCenter,
    private val userService: UserService,
    private val deviceService: DeviceService,
    private val context: Application,
    private val deviceRecordService: DeviceRecordService,
    private val fileService: FileService,
) : ViewModel() {
    val type = mutableIntStateOf(1) // 1-日, 2-周, 3-月
    val dateStr = mutableStateOf("")
    val chartBottomsLabels = mutableStateListOf<String>()
    val hasData = mutableStateOf(false)
    val showTestButton = mutableStateOf(true)
    val hasCriterionTest = mutableStateOf(false)
    /**
     * chartPoints is filled only by the day view; the week and month views draw through lines and
     * sections instead.
     */
    val chartPoints = mutableStateListOf<HRVRecordChartPointData>()
    val sections = mutableStateListOf<HRVRecordChartSectionData>()
    val lines = mutableStateListOf<DrawLineItem>()
    val chartLeftLabels = mutableStateListOf<String>()
    /**
     * Holds the score text, the status label and the Long from getScoreStatusLabelColor; only day
     * and week loads set it, so the month view keeps the last value.
     */
    val score = mutableStateOf<Triple<String, String, Long>>(Triple("", "", 0))
    val scoreTipsLabel = mutableStateOf("")
    /**
     * First is the rounded average; second is the day view's lower~upper range, the week view's
     * change against the previous week, or the month view's stability level.
     */
    val weekDes = mutableStateOf<Pair<String, String>>(Pair("", ""))
    val isShowWaiting = mutableStateOf(false)
    /**
     * Filled by toSelectedDevice when more than one device qualifies; the UI picks one through
     * setSelectedDeviceIndex.
     */
    val deviceSelectedList = mutableStateListOf<BleDevice>()
    val showDeviceSelector = mutableStateOf(false)
    val estimateAnnotatedString = mutableStateOf<AnnotatedString?>(null)

    /**
     * Anchor day for every view: the day itself, or the last day of the week or month range.
     */
    private var dayDate = Date()
    /**
     * Kept between toTest and setSelectedDeviceIndex so that the device picked later gets the same
     * kind of test.
     */
    private var isCriterion = false
    /**
     * Set only by pushDay, so shareDay exports the last day loaded even while a week or month is
     * shown, and does nothing before the first day load.
     */
    private var hrvDayScoreModel: HRVDayScoreModel? = null

    private val disposeBag: DisposeBag = DisposeBag()

    /**
     * Loads once at creation, then again on each HRV record change reported by
     * DeviceRecordService; the subscription lives in disposeBag until onCleared.
     */
    init {
        loadData()
        deviceRecordService
            .recordUpdateObservable
            .subscribe { type ->
                if (type == DeviceRecordType.HRV) {
                    loadData()
                }
            }
            .bindToDisposeBag(disposeBag)
    }


    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
    }

    /**
     * A getter that calls getDeviceRecordHrvRecordBuilder on each use instead of holding one
     * builder in a field.
     */
    private val deviceRecordHrvRecordQuery
        get() = databaseCenter.getDeviceRecordHrvRecordBuilder()

    // 跳转到检测
    fun toTest(isCriterion: Boolean) {
        this.isCriterion = isCriterion
        // A device qualifies only if it supports HRV measurement, its peripheral is connected and
        // its heart-rate belt service is the main one; a null peripheral or service fails the ==
        // true checks.
        val list = deviceService.devices
            .filter { it.measurement_hrv }
            .filter { it.toBlePeripheral()?.isConnected == true }
            .filter { it.toBlePeripheral()?.heartRateBeltBleService?.isMain == true }
        // No device shows a toast, several open the selector, and exactly one goes straight to the
        // test screen with 1 for a criterion test and 0 otherwise.
        if (list.isEmpty()) {
            ToastResult.Error(context.getString(R.string.disconnect_tips)).showToast()
            return
        } else if (list.size > 1) {
            toSelectedDevice(list)
            return
        }
        val device = list.first()
        MainNavController.navigateToNavbar("HRVTestScreen", context.getString(R.string.hrv_test), Pair(device, if (isCriterion) 1 else 0))
    }

    // 分享数据
    fun shareDay() {
        val scModel = hrvDayScoreModel ?: return
        // Runs in viewModelScope, so the work is cancelled with the view model; the waiting flag
        // covers the CSV build, the file save and the chooser launch.
        viewModelScope.launch {
            isShowWaiting.value = true
            val data = scModel.toTodayHrvCsv()
            val shareFile = fileService.saveShareFile(
                "${scModel.date.toExportDataString}_hrv.csv",
                data
            )
            withContext(Dispatchers.Main) {
                // The authority is the package name plus .fileprovider, which must match the
                // provider declared for the app, or getUriForFile throws.
                val contentUri = FileProvider.getUriForFile(
                    context, "${context.packageName}.fileprovider", shareFile
                )
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/csv"
                    putExtra(Intent.EXTRA_STREAM, contentUri)
                    // Without this read grant the receiving app could not open the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // If no activity is held, nothing opens, but the waiting flag is still cleared
                // below.
                GlobalDataConfig.activity?.get()?.startActivity(Intent.createChooser(intent, "分享数据"))
            }

            isShowWaiting.value = false
        }
    }

    private fun toSelectedDevice(list: List<BleDevice>) {
        deviceSelectedList.clear()
        deviceSelectedList.addAll(list)
        showDeviceSelector.value = true
    }

    fun setSelectedDeviceIndex(index: Int) {
        // The selector closes first, so an index outside the list acts as a cancel.
        showDeviceSelector.value = false
        if (index < 0 || index >= deviceSelectedList.size) return
        val device = deviceSelectedList[index]
        MainNavController.navigateToNavbar("HRVTestScreen", context.getString(R.string.hrv_test), Pair(device, if (isCriterion) 1 else 0))
    }


    // 修改类型
    fun changeType(type: Int) {
        // Picking the current type again does not reload.
        if (type == this.type.intValue) return
        this.type.intValue = type
        loadData()
    }

    // 选择日期
    fun changeDate(date: Date) {
        dayDate = date
        loadData()
    }

    // 后一天
    fun nextDate() {
        // Moves by exactly 86,400,000 ms, and loadData then rebuilds the view around the new day.
        dayDate = Date(dayDate.time + 24 * 60 * 60 * 1000)
        loadData()
    }

    // 前一天
    fun prevDate() {
        dayDate = Date(dayDate.time - 24 * 60 * 60 * 1000)
        loadData()
    }

    // 加载数据
    private fun loadData() {
        // userId and dayDate are read before the coroutine starts, so a later date change does not
        // alter this run.
        val userId = userService.userId
        val toDate = dayDate
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // The query window ends at 23:59:59 of the chosen day; if that text does not parse,
        // nothing loads.
        val toDateEnd = format.parse("${toDate.toYearMonthDay} 23:59:59") ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // 获取日数据周期
            if (type.intValue == 1) {

                // Day view: 28 days back, because the day model gets every record from the 28 days
                // before the day's end, not only that day's records.
                val list = deviceRecordHrvRecordQuery.where(
                    DeviceRecordHrvRecordDao.Properties.UserId.eq(userId),
                    DeviceRecordHrvRecordDao.Properties.TimeStamp.gt(toDateEnd.time - 4 * 7 * 24 * 60 * 60 * 1000L),
                ).orderDesc(DeviceRecordHrvRecordDao.Properties.TimeStamp).list()
                // The push methods write Compose state, so they run on the main dispatcher.
                withContext(Dispatchers.Main) { pushDay(list, toDate) }
            }
            // 获取周数据
            if (type.intValue == 2) {
                // Week view: 42 days, because the 7 shown days and the 7 before them are each
                // scored over the 28 days ending at them; the oldest, 13 days back, reaches 41
                // days back.
                val list = deviceRecordHrvRecordQuery.where(
                    DeviceRecordHrvRecordDao.Properties.UserId.eq(userId),
                    DeviceRecordHrvRecordDao.Properties.TimeStamp.gt(toDateEnd.time - 6 * 7 * 24 * 60 * 60 * 1000L),
                ).orderDesc(DeviceRecordHrvRecordDao.Properties.TimeStamp).list()
                withContext(Dispatchers.Main) { pushWeek(list, toDate) }
            }
            // 获取月数据
            if (type.intValue == 3) {
                // Month view: 56 days, so the oldest of the 28 shown days, 27 days back, still has
                // its full 28-day window (27 + 28 = 55).
                val list = deviceRecordHrvRecordQuery.where(
                    DeviceRecordHrvRecordDao.Properties.UserId.eq(userId),
                    DeviceRecordHrvRecordDao.Properties.TimeStamp.gt(toDateEnd.time - 8 * 7 * 24 * 60 * 60 * 1000L),
                ).orderDesc(DeviceRecordHrvRecordDao.Properties.TimeStamp).list()
                withContext(Dispatchers.Main) { pushMonth(list, toDate) }
            }
        }
    }

    // 数据设置到月图
    private fun pushMonth(records: List<DeviceRecordHrvRecord>, date: Date) {
        // Builds 28 day models oldest first: index 0 is 27 days before date and the last is date
        // itself, each scored on records in the open range from 28 days before that day's 23:59:59
        // up to it.
        val monthModels = (0..27).reversed().map {
            val scDate = Date(date.time - it * 24 * 60 * 60 * 1000L)
            val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("${scDate.toYearMonthDay} 23:59:59")
                ?: Date()
            HRVDayScoreModel(end, records.filter { r -> (r.timeStamp ?: 0) < end.time && (r.timeStamp ?: 0) > end.time - 4 * 7 * 24 * 60 * 60 * 1000L })
        }
        // 月标题
        val startLabel = monthModels[0].date.toMonthDay
        val endLabel = monthModels.last().date.toMonthDay
        val currentModel = monthModels.last()
        dateStr.value = "$startLabel ~ $endLabel"
        hasData.value = monthModels.any { it.todayRmssd > 0 }
        showTestButton.value = false
        chartPoints.clear()
        sections.clear()
        chartLeftLabels.clear()
        chartBottomsLabels.clear()
        // Four ticks: the first day, day 14, day 21 and the last day of the range.
        chartBottomsLabels.addAll(listOf(0, 13, 20, 27).map { monthModels[it].date.toMonthDay })
        scoreTipsLabel.value = currentModel.getScoreTipsLabel() ?: ""


        lines.clear()
        if (hasData.value) {
            val item = monthModels
            // The axis range takes every positive day value plus each day's upper and lower when
            // both are positive, so no point or band falls outside it.
            val hrvStack = arrayListOf<Double>()
            hrvStack.addAll(item.filter { it.todayRmssd > 0 }.map { it.todayRmssd })
            item.forEach {
                if (it.upper > 0 && it.lower > 0) {
                    hrvStack.add(it.upper)
                    hrvStack.add(it.lower)
                }
            }
            val (min, max) = hrvStack.getHrvMinMax()
            chartLeftLabels.addAll(leftForMinMax(min, max))

            item.forEachIndexed { i, it ->
                lines.add(it.toCriterionPointDataItem(max, min, i / 27f))
                // Bounds are truncated with toInt; a day whose upper and lower are both 0 gets a
                // section whose hasData is false.
                sections.add(HRVRecordChartSectionDataItem(max, min, it.upper.toInt(), it.lower.toInt()))
            }
        }


        // 评价
        val averageStr = if (hasData.value) {
            val hrvStack = arrayListOf<Double>()
            hrvStack.addAll(monthModels.filter { it.todayRmssd > 0 }.map { it.todayRmssd })
            val average = hrvStack.average()
            val averageStr = String.format("%.0f", average) // 均值
            // Population variance: the mean of the squared deviations.
            val variance = hrvStack.map { (it - average).pow(2) }.average() // 方差
            val stddev = (variance).pow(0.5) // 标准差
            val cv = stddev / average // 变异系数: the thresholds below are shares of the mean
            // A stability level needs more than 14 days with values, so at least 15 of the 28.
            // Example: a mean of 50 and a standard deviation of 3 give cv 0.06, the normal level.
            val stabilityLevel = if (hrvStack.size > 14) {
                if (cv < 0.04) context.getString(R.string.high) // 稳定性很高
                else if (cv < 0.08) context.getString(R.string.normal) // 稳定性中等
                else if (cv < 0.12) context.getString(R.string.low) // 稳定性低
                else context.getString(R.string.lowest) // 稳定性很低
            } else "--"

            if (hrvStack.size > 14) {
                var estimateName = ""
                if (cv < 0.04) {
                    estimateName = context.getString(R.string.month_evaluate_des1)
                } else if (cv < 0.08) {
                    estimateName = context.getString(R.string.month_evaluate_des2)
                } else if (cv < 0.12) {
                    estimateName = context.getString(R.string.month_evaluate_des3)
                } else {
                    estimateName = context.getString(R.string.month_evaluate_des4)
                }
                estimateAnnotatedString.value = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = Color.Gray, fontSize = 16.sp)) { append(context.getString(R.string.evaluate) + "：") }
                    withStyle(style = SpanStyle(color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)) { append(stabilityLevel + "\n") }
                    withStyle(style = SpanStyle(color = Color.Gray, fontSize = 13.sp)) { append(estimateName) }
                }
            } else {
                estimateAnnotatedString.value = null
            }


            Pair(averageStr, stabilityLevel)
        } else {
            estimateAnnotatedString.value = null
            Pair("--", "--") // 没数据
        }

        weekDes.value = averageStr
    }

    // 数据设置到周图
    private fun pushWeek(records: List<DeviceRecordHrvRecord>, date: Date) {
        // Seven day models, oldest first, from six days before date up to date, each scored as in
        // the month view over the 28 days ending at it.
        val weekModels = listOf(6, 5, 4, 3, 2, 1, 0).map {
            val scDate = Date(date.time - it * 24 * 60 * 60 * 1000L)
            val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("${scDate.toYearMonthDay} 23:59:59")
                ?: Date()
            HRVDayScoreModel(end, records.filter { r -> (r.timeStamp ?: 0) < end.time && (r.timeStamp ?: 0) > end.time - 4 * 7 * 24 * 60 * 60 * 1000L })
        }
        // 周标题
        val startLabel = weekModels[0].date.toMonthDay
        val endLabel = weekModels[6].date.toMonthDay
        val currentModel = weekModels.last()
        dateStr.value = "$startLabel ~ $endLabel"
        hasData.value = weekModels.any { it.todayRmssd > 0 }
        showTestButton.value = false
        chartPoints.clear()
        sections.clear()
        chartLeftLabels.clear()
        chartBottomsLabels.clear()
        lines.clear()
        // One bottom label for each day.
        chartBottomsLabels.addAll(weekModels.map { it.date.toMonthDay })
        if (hasData.value) {
            val item = weekModels
            val hrvStack = arrayListOf<Double>()
            // Unlike the month view, days with no value also add 0 to the range data.
            hrvStack.addAll(item.map { it.todayRmssd })
            item.forEach {
                if (it.upper > 0 && it.lower > 0) {
                    hrvStack.add(it.upper)
                    hrvStack.add(it.lower)
                }
            }
            val (min, max) = hrvStack.getHrvMinMax()
            chartLeftLabels.addAll(leftForMinMax(min, max))

            item.forEachIndexed { i, it ->
                lines.add(it.toCriterionPointDataItem(max, min, i / 6f))
                var u = it.upper.toInt()
                var l = it.lower.toInt()
                sections.add(HRVRecordChartSectionDataItem(max, min, u, l))
            }
        }
        scoreTipsLabel.value = currentModel.getScoreTipsLabel() ?: ""
        // 评价
        val averageStr = if (hasData.value) {
            // hasData ensures at least one positive day here, so this average is a real number.
            val average = weekModels.filter { it.todayRmssd > 0 }.map { it.todayRmssd }.average()
            val averageStr = String.format("%.0f", average)
            // 上一周的数据
            val up = listOf(6, 5, 4, 3, 2, 1, 0).map {
                val scDate = Date(date.time - (7 + it) * 24 * 60 * 60 * 1000L)
                val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("${scDate.toYearMonthDay} 23:59:59")
                    ?: Date()
                HRVDayScoreModel(end, records.filter { r -> (r.timeStamp ?: 0) < end.time && (r.timeStamp ?: 0) > end.time - 4 * 7 * 24 * 60 * 60 * 1000L })
            }
            // With no earlier values, upAverage is 0, which leaves the trend as --.
            val upAverage = up.filter { it.todayRmssd > 0 }.map { it.todayRmssd }.let { res ->
                if (res.isNotEmpty()) res.average()
                else 0.0
            }
            // 涨跌状态
            var updownStr = "--"
            var updow = 0.0
            // The change is a percentage of the current week's average. For example, an average of
            // 40 and a previous average of 42 give -5, shown as "↓5%".
            if (upAverage > average) {
                updow = 0 - (upAverage - average) / average * 100
            }
            if (upAverage < average) {
                updow = 0 + (average - upAverage) / average * 100
            }
            // A change within ±3 reads as steady; a change of exactly 3 or -3 reaches the last
            // branch and shows →3% or →-3%.
            if (upAverage != 0.0 && average != 0.0) {
                updownStr = if (abs(updow) < 3.0) "→" + context.getString(R.string.steady)
                else if (updow > 3.0) "↑" + String.format("%.0f", updow) + "%"
                else if (updow < -3.0) "↓" + String.format("%.0f", -updow) + "%"
                else "→" + String.format("%.0f", updow) + "%"
            }

            Pair(averageStr, updownStr)
        } else {
            Pair("--", "--") // 没数据
        }
        weekDes.value = averageStr

        // 评分
        if (currentModel.hasScore) {
            val scoreStr = String.format("%.0f", currentModel.score)
            score.value = Triple(scoreStr, currentModel.getScoreStatusLabel(), currentModel.getScoreStatusLabelColor())
        } else {
            score.value = Triple("--", " ", 0L)
        }
        // The week view shows no evaluation text.
        estimateAnnotatedString.value = null
    }

    // 数据设置到日图
    private fun pushDay(records: List<DeviceRecordHrvRecord>, date: Date) {
        // The model gets the raw date and the full 28-day list; only its todayRecords feed the
        // chart.
        val dayModel = HRVDayScoreModel(date, records)
        hrvDayScoreModel = dayModel
        dateStr.value = date.toYearMonthDay
        chartBottomsLabels.clear()
        // From here, records is the sorted todayRecords, which shadows the 28-day parameter.
        val records = dayModel.todayRecords.sortedBy { it.timeStamp ?: 0 }
        // With two or more readings, the axis shows the first and last reading times; otherwise it
        // shows fixed six-hour ticks.
        if (records.size > 1) {
            val first = records.first().timeStamp ?: 0
            val start = Date(first).toHourMinute
            val last = records.last().timeStamp ?: 0
            val end = Date(last).toHourMinute
            chartBottomsLabels.addAll(listOf(start, end))
        } else {
            chartBottomsLabels.addAll(listOf("00:00", "06:00", "12:00", "18:00", "24:00"))
        }
        hasData.value = dayModel.todayRecords.size > 0
        // The test button shows only when today is being viewed.
        showTestButton.value = date.toYearMonthDay == Date().toYearMonthDay
        hasCriterionTest.value = dayModel.todayCriterionRecord != null
        chartPoints.clear()
        sections.clear()
        chartLeftLabels.clear()
        lines.clear()
        if (hasData.value) {
            // The centre range counts only when lower and upper are both positive, and only then
            // does it widen the axis range.
            val hasLine = dayModel.lower > 0 && dayModel.upper > 0
            val hrvStack = arrayListOf<Double>()

            // 按中心参考线的线作为极限， 点和线长度为min-max
            hrvStack.addAll(dayModel.todayRecords.map { it.resultRmssd })
            if (hasLine) { // upper lower 确认是有值的
                hrvStack.add(dayModel.lower)
                hrvStack.add(dayModel.upper)
            }
            val (min, max) = hrvStack.getHrvMinMax()

            // Points are placed by time between the first and last reading: with readings at 08:00
            // and 20:00, one at 14:00 gets x 0.5. A single reading falls back to its time of day
            // over 1440 minutes.
            if (records.size > 1) {
                val start = records.first().timeStamp ?: 0
                val end = records.last().timeStamp ?: 0
                val length = (end - start).toFloat()
                val timeLength = if (length != 0f) length else 1f // 时间跨度，为0时取1避免除零
                // 按时间定位
                records.forEachIndexed { i, it ->
                    chartPoints.add(it.toDayPointDataItem(max, min, ((it.timeStamp ?: 0) - start) / timeLength))
                }
            } else {
                chartPoints.addAll(dayModel.todayRecords.map { it.toDayPointDataItem(max, min) })
            }
            chartLeftLabels.addAll(leftForMinMax(min, max))

            // 日数据评价
            val average = records.map { it.resultRmssd }.average()
            val averageStr = String.format("%.0f", average)
            val centerRange = if (hasLine) {
                String.format("%.0f~%.0f", dayModel.lower, dayModel.upper)
            } else {
                "--"
            }
            weekDes.value = Pair(averageStr, centerRange)
        } else {
            weekDes.value = Pair("--", "--")
        }
        // 评分
        if (dayModel.hasScore) {
            val scoreStr = String.format("%.0f", dayModel.score)
            score.value = Triple(scoreStr, dayModel.getScoreStatusLabel(), dayModel.getScoreStatusLabelColor())
            // 今日评估
            estimateAnnotatedString.value = buildAnnotatedString {
                withStyle(style = SpanStyle(color = Color.Gray, fontSize = 16.sp)) { append(context.getString(R.string.today_evaluation) + "：") }
                withStyle(style = SpanStyle(color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)) { append(dayModel.getEstimateScoreStatusLabel() + "\n") }
                withStyle(style = SpanStyle(color = Color.Gray, fontSize = 13.sp)) { append(dayModel.getEstimateScoreStatusLabelDes()) }
            }
        } else {
            score.value = Triple("--", " ", 0L)
            estimateAnnotatedString.value = null
        }
        scoreTipsLabel.value = dayModel.getScoreTipsLabel() ?: ""
    }

    // 根据最大最小左边的label
    private fun leftForMinMax(min: Int, max: Int): List<String> {
        // Five labels from top to bottom in quarter steps: 0..100 gives 100, 75, 50, 25 and 0.
        val len = (max - min) / 4.0
        return listOf<String>(
            max.toString(),
            String.format("%.0f", max - len),
            String.format("%.0f", max - len * 2),
            String.format("%.0f", max - len * 3),
            min.toString()
        )
    }
}

/**
 * An x below 0 means the point is placed by time of day: 06:30 is 390 minutes, so x ≈ 0.271.
 * Records with dataType 1 are drawn solid.
 */
fun DeviceRecordHrvRecord.toDayPointDataItem(max: Int, min: Int, x: Float = -1f): HRVRecordChartPointDataItem {
    val date = Date(timeStamp ?: 0L)
    val pointX = (date.toHours * 60.0 + date.toMinutes).toFloat()
    val pointY = resultRmssd
    return HRVRecordChartPointDataItem(max, min, pointY, dataType == 1, if (x < 0) pointX/1440 else x)
}

/**
 * Always drawn solid, whatever the record's dataType.
 */
fun DeviceRecordHrvRecord.toCriterionPointDataItem(max: Int, min: Int, x: Float): HRVRecordChartPointDataItem {
    return HRVRecordChartPointDataItem(max, min, resultRmssd, true, x)
}

/**
 * Plots the day's todayRmssd as a solid point; a value of 0.0 makes the point empty.
 */
fun HRVDayScoreModel.toCriterionPointDataItem(max: Int, min: Int, x: Float): HRVRecordChartPointDataItem {
    return HRVRecordChartPointDataItem(max, min, todayRmssd, true, x)
}

/**
 * Uses getCriterionAverage, which is NaN when the day has no dataType 1 records.
 */
fun HRVDayScoreModel.toCriterionAveragePointDataItem(max: Int, min: Int, x: Float): HRVRecordChartPointDataItem {
    return HRVRecordChartPointDataItem(max, min, getCriterionAverage(), true, x)
}

// Chart range aligned to the interval, always spanning at least 0..100.
fun List<Double>.getHrvMinMax(interval: Int = 4): Pair<Int, Int> {
    // Trace: values 35.2 and 62.8 give 34 and 63, align to 32 and 64, then widen to 0 and 100; a
    // peak of 130.5 gives a max of 132, and an empty list gives 0..100.
    var min = (minOrNull()?:0.0).toInt() - 1
    var max = (maxOrNull()?:1.0).toInt() + 1
    if (max - min < interval) {
        max = min + interval
    }
    if (min % interval != 0) {
        min -= min % interval
    }
    if (max % interval != 0) {
        max += interval - (max % interval)
    }
    if (min > 0) {
        min = 0
    }
    if (max < 100) {
        max = 100
    }
    return Pair<Int, Int>(min, max)
}

fun HRVDayScoreModel.getScoreStatusLabel(): String {
    // Bands the criterion reading with r = upper - lower: below lower - r/2, below lower, below
    // upper, below upper + r/2, or above. Example: lower 40 and upper 60 give cut points 30, 40,
    // 60 and 70.
    val dRange = upper-lower
    val dBase = lower-dRange*1.5
    // Without a criterion record the value is 0.0, which lands in the lowest band whenever lower -
    // r/2 is above 0.
    val value = todayCriterionRecord?.resultRmssd ?: 0.0
    return if (value < dBase+dRange) {
        // A missing application gives an empty label.
        GlobalDataConfig.application?.getString(R.string.hrv_status_label1) ?: ""
    } else if (value < dBase+dRange*1.5) {
        GlobalDataConfig.application?.getString(R.string.hrv_status_label2) ?: ""
    } else if(value < dBase+dRange*2.5) {
        GlobalDataConfig.application?.getString(R.string.hrv_status_label3) ?: ""
    } else if(value < dBase+dRange*3.0) {
        GlobalDataConfig.application?.getString(R.string.hrv_status_label4) ?: ""
    } else {
        GlobalDataConfig.application?.getString(R.string.hrv_status_label5) ?: ""
    }
}

fun HRVDayScoreModel.getScoreStatusLabelColor(): Long {
    // Uses the same cut points as getScoreStatusLabel and returns one Long constant per band, so
    // the label and its value stay paired.
    val dRange = upper-lower
    val dBase = lower-dRange*1.5
    val value = todayCriterionRecord?.resultRmssd ?: 0.0
    return if (value < dBase+dRange) {
        0xFFFF3B30
    } else if (value < dBase+dRange*1.5) {
        0xFFFF9500
    } else if(value < dBase+dRange*2.5) {
        0xFF007AFF
    } else if(value < dBase+dRange*3.0) {
        0xFF34C759
    } else {
        0xFF15803D
    }
}

fun HRVDayScoreModel.getCriterionAverage(): Double {
    // A missing rmssd counts as 0; with no dataType 1 records the average is NaN.
    val dataGroup = this.records.filter { it.dataType == 1 }.map { it.rmssd ?: 0.0 }
    return dataGroup.average()
}

fun HRVDayScoreModel.toTodayHrvCsv(): ByteArray {
    val buffer = StringBuffer()
    buffer.append("time,device name,rmssd,sdnn,pnn,avg hr,max hr,min hr,respiratory rate\n")
    // Exports only the model's own day, in the reverse of originalRecords order; inside the loop,
    // date shadows the model's date.
    this.originalRecords.filter { it.dayString== date.toYearMonthDay }.reversed().forEach {
        val date = Date(it.timeStamp ?: 0L)
        val timeStr = date.toHourMinuteSecond
        val deviceName = it.deviceName
        // Fields are written as they are, so a null value appears as the text null.
        buffer.append("$timeStr,$deviceName,${it.rmssd},${it.sdnn},${it.pnn},${it.hr},${it.maxHr},${it.minHr},${it.rri}\n")
    }
    // toByteArray encodes the text as UTF-8.
    return buffer.toString().toByteArray()
}
