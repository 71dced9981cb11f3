/*
 * Builds the health home screen's list of cards from today's exercise records and the last 28 days
 * of HRV records. setup subscribes to login, HRV record-update and exercise-list streams;
 * reloadData queries HRV rows on the IO dispatcher and builds an HRVDayScoreModel on the main
 * thread, and every source ends in pushData, which clears and rebuilds items from todayRecordList
 * and dayModel. The HRV card's callback and the device selector lead to navigation into the HRV
 * test or record screens. Top-level extensions turn an HRVDayScoreModel into colours, labels,
 * tips, progress and percentage comparisons against earlier readings.
 */
package com.dallanex.cxxfit.ui.main.health

import android.app.Application
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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
import com.dallanex.cxxfit.service.ExerciseRecordAdaptor
import com.dallanex.cxxfit.service.ExerciseRecordListService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerViewItem
import com.dallanex.cxxfit.ui.main.health.item.ExerciseHomeListViewItem
import com.dallanex.cxxfit.ui.main.health.item.ExerciseHomeTotalViewItem
import com.dallanex.cxxfit.ui.main.health.item.ExerciseNoDataHomeViewItem
import com.dallanex.cxxfit.ui.main.health.item.HealthHrvHomeViewItem
import com.dallanex.cxxfit.ui.main.health.item.HomeRecordListAdaptor
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.ToastResult
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.cn
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import com.dallanex.cxxfit.utils.toYearMonthDay
import com.elvishew.xlog.XLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.greendao.query.QueryBuilder

/**
 * All three subscriptions are held in disposeBag, so they live until onCleared.
 */
class HealthScreenViewModel @Inject constructor(
    private val userService: UserService,
    private val deviceRecordService: DeviceRecordService,
    private val databaseCenter: DatabaseCenter,
    private val deviceService: DeviceService,
    private val context: Application,
    private val exerciseRecordListService: ExerciseRecordListService
) : ViewModel() {

    /**
     * Stays null until the first reloadData finishes, and pushData leaves out the HRV card while
     * it is null.
     */
    var dayModel: HRVDayScoreModel? = null
    private var once = false

    private val disposeBag = DisposeBag()

    val items = mutableStateListOf<ComposableItem>()
    /**
     * Written only by the exercise-list subscription; when it is empty, pushData shows the no-data
     * item instead of totals.
     */
    private var todayRecordList = listOf<ExerciseRecordAdaptor>()

    // Exercise top info
    val topValue1 = mutableStateOf("0")  // distance
    /**
     * These four are assigned only when today's list is non-empty, so when it becomes empty they
     * keep whatever values they had.
     */
    val topValue2 = mutableStateOf("0")  // time
    val topValue3 = mutableStateOf("0")  // count
    val topValue4 = mutableStateOf("0")  // calories

    // Device selector
    val deviceSelectedList = mutableStateListOf<BleDevice>()
    /**
     * Set true by toSelectedDevice and back to false by setSelectedDeviceIndex.
     */
    val showDeviceSelector = mutableStateOf(false)

    /**
     * Runs during construction, so items, disposeBag and the other fields it touches must be
     * declared above this block to be initialised already.
     */
    init {
        setup()
    }

    // get device record hrv record query builder
    private val deviceRecordHrvRecordQuery: QueryBuilder<DeviceRecordHrvRecord>
        get() = databaseCenter.getDeviceRecordHrvRecordBuilder()


    //MARK: -- Actions
    /// Start HRV test flow
    fun toHrvTest() {

        // check exists main device
        val mainDevices = deviceService.devices.filter {
            // toBlePeripheral() may return null, and comparing with == true counts a null
            // peripheral or service as not connected and not main.
            it.measurement_hrv && it.toBlePeripheral()?.isConnected == true && it.toBlePeripheral()
                ?.heartRateBeltBleService?.isMain == true
        }

        // With no connected main HRV device, only a toast is shown and no navigation happens.
        if (mainDevices.isEmpty()) {
            ToastResult.Error(
                context.getString(R.string.disconnect_tips)
            ).showToast()

            return;
        }

        // if more main device, push to selected device
        if (mainDevices.size > 1) {
            // With two or more candidates the user must pick one, and the pick then arrives
            // through setSelectedDeviceIndex.
            toSelectedDevice(mainDevices)
            return
        }

        // open HRV test
        val device = mainDevices.first()
        MainNavController.navigateToNavbar(
            "HRVTestScreen",
            context.getString(R.string.hrv_test),
            Pair(device, 1)
        )

    }

    private fun toSelectedDevice(devices: List<BleDevice>) {
        this.deviceSelectedList.clear()
        this.deviceSelectedList.addAll(devices)
        this.showDeviceSelector.value = true
    }

    /// set selected device index when more measurement hrv devices
    fun setSelectedDeviceIndex(index: Int) {
        this.showDeviceSelector.value = false
        // Any out-of-range index, for example -1, just closes the selector without navigating.
        if (index >= 0 && index < this.deviceSelectedList.size) {
            MainNavController.navigateToNavbar(
                "HRVTestScreen",
                context.getString(R.string.hrv_test),
                Pair(this.deviceSelectedList[index], 1)
            )
        }
    }

    fun toHrvRecord() {
        MainNavController.navigateToNormal("HRVRecordScreen")
    }

    // MARK: -- Private methods
    private fun setup() {
        // Only true values get through, so each login reloads HRV data and asks for all device
        // records again.
        userService
            .loginObservable
            .filter { it }
            .subscribe {
                reloadData()
                // Fetch all device records
                deviceRecordService.fetchAllRecord()
            }
            .bindToDisposeBag(disposeBag)


        // Updates for other record types are ignored, and only HRV changes query the database
        // again.
        deviceRecordService
            .recordUpdateObservable
            .filter { it == DeviceRecordType.HRV }
            .subscribe {
                reloadData()
            }
            .bindToDisposeBag(disposeBag)

        // register record update observable to refresh it
        exerciseRecordListService
            .dataUpdateObservable
            .subscribe { data ->
                val todayString = Date().toYearMonthDay
                // startTime is in seconds and is multiplied by 1000 for Date; records are matched
                // to today by comparing year-month-day strings, not by time ranges.
                this.todayRecordList = data.filter { record ->
                    Date(record.startTime * 1000L).toYearMonthDay == todayString
                }
                pushData()
            }
            .bindToDisposeBag(disposeBag)

        // Runs once at construction whether or not a login has happened yet, using whatever userId
        // is current.
        reloadData()

        // Fetch all device records
        deviceRecordService.fetchAllRecord()
    }

    private fun reloadData() {
        // Read on each call, so a reload after login uses the new user's id.
        val userId = userService.userId
        val today = Date()
        val toDate = today.toYearMonthDay + " 23:59:59"
        // Parses the end of today, and if parsing gives null the reload is skipped silently; the
        // start of the window is 28 × 86,400,000 = 2,419,200,000 ms earlier.
        val toDateObject =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(toDate) ?: return

        // period: the last 28 days up to the end of today
        val stableDateTimestamp =
            toDateObject.time - 28L * 24 * 60 * 60 * 1000

        // Each call starts its own coroutine, so overlapping reloads can finish in any order, and
        // whichever finishes last sets dayModel.
        viewModelScope.launch(Dispatchers.IO) {
            if (!once) {
                once = true
            }
            // Newest records come first, because the query orders by TimeStamp descending.
            val items = deviceRecordHrvRecordQuery.where(
                DeviceRecordHrvRecordDao.Properties.UserId.eq(userId),
                DeviceRecordHrvRecordDao.Properties.TimeStamp.ge(stableDateTimestamp)
            ).orderDesc(DeviceRecordHrvRecordDao.Properties.TimeStamp).list()

            Log.i("HealthScreenViewModel", "reloadData: size: ${items.size}")

            // dayModel and items are assigned on the main thread because items is a Compose
            // snapshot list that the UI reads.
            withContext(Dispatchers.Main) {
                dayModel = HRVDayScoreModel(today, items)
                pushData()
            }
        }

    }

    /**
     * Throws away the whole list and rebuilds it, so a change from either the HRV or the exercise
     * source redraws every card.
     */
    fun pushData() {

        items.clear()

        // The totals card is added even with no records, followed by the no-data placeholder.
        if (todayRecordList.isEmpty()) {
            items.add(ExerciseHomeTotalViewItem(this@HealthScreenViewModel))
            items.add(ExerciseNoDataHomeViewItem())
        } else {

            var distance: Double = 0.0
            var time: Long = 0
            var count = 0
            var calories = 0

            // Sums over today's records; distance is later divided by 1000 and formatted with no
            // decimals, so a total of 2,600 shows as "3".
            todayRecordList.forEach { item ->
                distance += item.distance
                time += item.duration
                calories += item.calories
                count++
            }

            // update value
            topValue1.value = String.format("%.0f", distance / 1000)
            topValue2.value = UnitTools.secondFormatHM(time)
            topValue3.value = count.toString()
            topValue4.value = calories.toString()

            // push exercise total
            items.add(ExerciseHomeTotalViewItem(this@HealthScreenViewModel))

            // MARK: -- item list
            items.add(ExerciseHomeListViewItem(todayRecordList.map { item ->
                HomeRecordListAdaptor(
                    adaptor = item
                )
            }))
        }

        // now, push data to list
        dayModel?.let { data ->
            items.add(HealthHrvHomeViewItem(dayModel = data) {
                // The card passes 1 to start an HRV test and 2 to open the record list; other
                // values do nothing.
                if (it == 1) {
                    toHrvTest()
                }

                if (it == 2) {
                    toHrvRecord()
                }
            })
            // Added only together with the HRV card, as spacing after it.
            items.add(SpacerViewItem(16.dp))
        }
    }

    /**
     * Disposing here ends the login, record-update and exercise-list subscriptions made in setup.
     */
    override fun onCleared() {
        super.onCleared()

        disposeBag.dispose()
    }

}

/**
 * Lets comparisons treat a missing reading as zero, as getScoreStatusLabel and weekContrast do.
 */
val DeviceRecordHrvRecord.resultRmssd: Double
    get() {
        // A null value yields 0.0.
        return rmssd ?: 0.0
    }

/**
 * Gives one grey value when there is no score, otherwise one of four colours for the bands below
 * 35, below 55, below 85, and 85 or above; a score of exactly 55.0 falls in the third band.
 */
fun HRVDayScoreModel.getScoreStatusColor(): Long {
    if (hasScore.not()) {
        return 0xFF8E8E93
    }
    return when {
        score < 35.0 -> 0xFFFF3B30
        score < 55.0 -> 0xFFFF9500
        score < 85.0 -> 0xFF007AFF
        else -> 0xFF34C759
    }
}

/**
 * Uses the same four score bands as getScoreStatusColor, and shows the baseline-progress text
 * instead when there is no score yet.
 */
fun HRVDayScoreModel.getNewScoreStatusLabel(): String? {
    if (!hasScore) {
        return GlobalDataConfig.application?.getString(R.string.baseline_establishment_progress)
    }
    return when {
        score < 35.0 -> GlobalDataConfig.application?.getString(R.string.hrv_status_label1)
        score < 55.0 -> GlobalDataConfig.application?.getString(R.string.hrv_status_label2)
        score < 85.0 -> GlobalDataConfig.application?.getString(R.string.hrv_status_label3)
        else -> GlobalDataConfig.application?.getString(R.string.hrv_status_label4)
    }
}

fun HRVDayScoreModel.getEstimateScoreStatusLabel(): String? {
    if (!hasScore) {
        return null
    }
    return when {
        score < 35.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate1)
        score < 55.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate2)
        score < 85.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate3)
        else -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate4)
    }
}

/**
 * Splits the score into twelve bands; for example 45 meets 45 < 48 first and gets des5.
 */
fun HRVDayScoreModel.getEstimateScoreStatusLabelDes(): String? {
    if (!hasScore) {
        return null
    }
    return when {
        score < 15.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des1)
        score < 25.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des2)
        score < 35.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des3)
        score < 42.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des4)
        score < 48.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des5)
        score < 55.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des6)
        score < 65.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des7)
        score < 75.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des8)
        score < 85.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des9)
        score < 92.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des10)
        score < 97.0 -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des11)
        else -> GlobalDataConfig.application?.getString(R.string.hrv_score_estimate_des12)
    }
}

/**
 * Has text only while the baseline is still being built, and returns null once a score exists.
 */
fun HRVDayScoreModel.getRmssdStatusLabel(): String? {
    if (!hasScore) {
        return GlobalDataConfig.application?.getString(R.string.baseline_establishment_progress)
    }
    return null
}

/**
 * For example, with criterionCounts 10 and lowCriterionCounts 4 it returns criterion_tips with
 * "10" replaced by "4", plus "(10/14)"; with lowCriterionCounts 1 it instead replaces "2" with "3"
 * in low_criterion_tips. replace changes every occurrence of that text in the localised string.
 */
fun HRVDayScoreModel.getScoreTipsLabel(): String? {
    if (todayCriterionRecord == null) {
        return GlobalDataConfig.application?.getString(R.string.score_tips)
    } else if (criterionCounts < 14) {
        if (lowCriterionCounts < 4) {
            return GlobalDataConfig.application?.getString(R.string.low_criterion_tips)?.replace(
                "2",
                "${4 - lowCriterionCounts}"
            )
        }
        return GlobalDataConfig.application?.getString(R.string.criterion_tips)
            ?.replace("10", "${14 - criterionCounts}") + "(${criterionCounts}/14)"
    } else {
        return null
    }
}

/**
 * The cut-offs work out to lower − 0.5·interval, lower, upper and upper + interval. With lower 40
 * and upper 60, the interval is 20 and start is 10, so the limits are 30, 40, 60 and 80: an rmssd
 * of 50 gets label3, and 80 or more gets null. A missing record counts as 0.
 */
fun HRVDayScoreModel.getScoreStatusLabel(): String? {
    if (!hasScore) {
        return null
    }
    val start = lower - (upper - lower) * 1.5
    val end = upper + (upper - lower) * 1.5
    val rmssd = todayCriterionRecord?.resultRmssd ?: 0.0
    val interval = upper - lower
    XLog.i("rmssd = $rmssd, start = $start, end = $end, interval = $interval")
    return when {
        rmssd < start + 1 * interval -> GlobalDataConfig.application?.getString(R.string.hrv_status_label1)
        rmssd < start + 1.5 * interval -> GlobalDataConfig.application?.getString(R.string.hrv_status_label2)
        rmssd < start + 2.5 * interval -> GlobalDataConfig.application?.getString(R.string.hrv_status_label3)
        rmssd < start + 3.5 * interval -> GlobalDataConfig.application?.getString(R.string.hrv_status_label4)
        else -> null
    }
}

/**
 * Maps the score onto 0–1 for a progress indicator; a score of 72 gives 0.72.
 */
fun HRVDayScoreModel.progress(): Float {
    if (!hasScore) {
        return 0f
    }
    return (score / 100.0).toFloat()
}

/**
 * A contrast of exactly 0.0 gives an empty string. Values within ±3 get a right arrow and grey,
 * and the percentage is the rounded absolute value, so 2.4 shows "→2%" and −12.6 shows "↓13%".
 */
fun HRVDayScoreModel.weekContrastAnnotatedString(
    record: DeviceRecordHrvRecord,
    fontSize: TextUnit = 14.sp,
): AnnotatedString {
    val contrast = weekContrast(record)
    return if (contrast == 0.0) {
        AnnotatedString("")
    } else {
        buildAnnotatedString {
            val percentage = "%.0f".format(abs(contrast))
            val annotatedString = if (contrast > 3) {
                "↑${percentage}%"
            } else if (contrast < -3) {
                "↓${percentage}%"
            } else {
                "→${percentage}%"
            }
            withStyle(style = SpanStyle(color = if (contrast > 3) Color(0xFF34C759) else if (contrast < -3) Color(0xFFFF3B30) else Color(0xFF9CA3AF), fontSize = fontSize)) {
                append(annotatedString)
            }
            withStyle(style = SpanStyle(color = Color(0xFF9CA3AF), fontSize = fontSize)) {
                append(" VS 7-Day".cn(" VS 7日"))
            }
        }
    }
}

/**
 * Formats the result of lastContrast with the same ±3 arrow and colour rules as
 * weekContrastAnnotatedString.
 */
fun HRVDayScoreModel.lastContrastAnnotatedString(
    record: DeviceRecordHrvRecord,
    fontSize: TextUnit = 14.sp,
): AnnotatedString {
    val contrast = lastContrast(record)
    return if (contrast == 0.0) {
        AnnotatedString("")
    } else {
        buildAnnotatedString {
            val percentage = "%.0f".format(abs(contrast))
            val annotatedString = if (contrast > 3) {
                "↑${percentage}%"
            } else if (contrast < -3) {
                "↓${percentage}%"
            } else {
                "→${percentage}%"
            }
            withStyle(style = SpanStyle(color = if (contrast > 3) Color(0xFF34C759) else if (contrast < -3) Color(0xFFFF3B30) else Color(0xFF9CA3AF), fontSize = fontSize)) {
                append(annotatedString)
            }
            withStyle(style = SpanStyle(color = Color(0xFF9CA3AF), fontSize = fontSize)) {
                append(" VS Last".cn(" VS 上次"))
            }
        }
    }
}

/**
 * Compares the record with the latest record in records that is strictly earlier. For example, a
 * previous rmssd of 40 and a current one of 50 gives (10 / 40) · 100 = 25.
 */
fun HRVDayScoreModel.lastContrast(
    record: DeviceRecordHrvRecord,
): Double {
    buildAnnotatedString { }
    // A record with no timestamp gives 0.0.
    record.timeStamp?.let {
        val last = records
            .filter { r -> r.timeStamp < it }
            .maxByOrNull { r -> r.timeStamp } ?: return 0.0
        val result = last?.rmssd ?: 0.0
        // A zero earlier value returns early, which keeps it out of the division below.
        if (result == 0.0) {
            return 0.0
        }
        val rmssd = record.rmssd ?: 0.0
        // Both branches work out to rmssd − result, and equal values return 0.0.
        val diff = if (rmssd > result) {
            rmssd - result
        } else if (rmssd < result) {
            -(result - rmssd)
        } else {
            return 0.0
        }

        return (diff / result) * 100
    } ?: run {
        return 0.0
    }
}

/**
 * Averages criterionRmssd over the itemMap days strictly inside the 604,800,000 ms before the end
 * of the record's day, with missing values counted as 0. For example, an average of 40 and a
 * reading of 36 gives −10.
 */
fun HRVDayScoreModel.weekContrast(
    record: DeviceRecordHrvRecord,
): Double {
    // Without a timestamp, or if the end of the day cannot be parsed, the result is 0.0.
    val timeStamp = record.timeStamp ?: return 0.0
    val endTime =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(Date(timeStamp).toYearMonthDay + " 23:59:59") ?: return 0.0
    val date = itemMap.values
        .filter { dayScore ->
            dayScore.time < endTime.time && dayScore.time > endTime.time - (7 * 24 * 60 * 60 * 1000)
        }
    // No days in the window means there is nothing to compare against.
    if (date.isEmpty()) {
        return 0.0
    }
    val result = date.map { it.criterionRmssd ?: 0.0 }.average()
    // A zero average returns early, so the division below never divides by zero.
    if (result == 0.0) {
        return 0.0
    }
    // Uses resultRmssd, so a record with no rmssd compares as 0 and gives −100.
    val rmssd = record.resultRmssd
    val diff = if (rmssd > result) {
        rmssd - result
    } else if (rmssd < result) {
        -(result - rmssd)
    } else {
        return 0.0
    }

    return (diff / result) * 100
}
