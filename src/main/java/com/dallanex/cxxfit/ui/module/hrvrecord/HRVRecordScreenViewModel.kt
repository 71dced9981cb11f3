package com.dallanex.cxxfit.ui.module.hrvrecord

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.ui.main.health.HRVDayScoreModel
import com.dallanex.cxxfit.ui.main.health.getResultRmssd
import com.dallanex.cxxfit.utils.toHourMinuteSecond
import com.dallanex.cxxfit.utils.toHours
import com.dallanex.cxxfit.utils.toMinutes
import com.dallanex.cxxfit.utils.toYearMonthDay
import java.util.Date

fun DeviceRecordHrvRecord.toDayPointDataItem(max: Int, min: Int, x: Float = -1f): HRVRecordChartPointDataItem {
    val date = Date(timeStamp ?: 0L)
    val pointX = (date.toHours * 60.0 + date.toMinutes).toFloat()
    val pointY = getResultRmssd(this)
    // A negative x means place by time of day: minutes since midnight over 1440, so 12:00 gives
    // 720/1440 = 0.5.
    return HRVRecordChartPointDataItem(max, min, pointY, dataType == 1, if (x < 0) pointX/1440 else x)
}

fun DeviceRecordHrvRecord.toCriterionPointDataItem(max: Int, min: Int, x: Float): HRVRecordChartPointDataItem {
    return HRVRecordChartPointDataItem(max, min, getResultRmssd(this), true, x)
}

fun HRVDayScoreModel.toCriterionPointDataItem(max: Int, min: Int, x: Float): HRVRecordChartPointDataItem {
    return HRVRecordChartPointDataItem(max, min, todayRmssd, true, x)
}

fun HRVDayScoreModel.toCriterionAveragePointDataItem(max: Int, min: Int, x: Float): HRVRecordChartPointDataItem {
    return HRVRecordChartPointDataItem(max, min, getCriterionAverage(), true, x)
}

// Chart range aligned to the interval, always spanning at least 0..100.
fun List<Double>.getHrvMinMax(interval: Int = 4): Pair<Int, Int> {
    // Example: 10.0 and 130.0 give 9 and 131, rounded out to 8 and 132, then min capped at 0,
    // giving (0, 132). An empty list gives (0, 100).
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
    // Bands around lower..upper: with lower 40, upper 60 the cuts are 30, 40, 60, 70. A missing
    // criterion record reads as 0, the lowest band.
    val dRange = upper-lower
    val dBase = lower-dRange*1.5
    val value = todayCriterionRecord?.rmssd ?: 0.0
    return if (value < dBase+dRange) {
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
    // Cut points must match getScoreStatusLabel so the color agrees with the label; values are
    // ARGB.
    val dRange = upper-lower
    val dBase = lower-dRange*1.5
    val value = todayCriterionRecord?.rmssd ?: 0.0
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
    // A null rmssd counts as 0; with no dataType 1 records the average is NaN.
    val dataGroup = this.records.filter { it.dataType == 1 }.map { it.rmssd ?: 0.0 }
    return dataGroup.average()
}

fun HRVDayScoreModel.toTodayHrvCsv(): ByteArray {
    val buffer = StringBuffer()
    buffer.append("time,device name,rmssd,sdnn,pnn,avg hr,max hr,min hr,respiratory rate\n")
    // Only records from the model's own day, with the list order reversed; null fields print as
    // "null".
    this.originalRecords.filter { it.dayString== date.toYearMonthDay }.reversed().forEach {
        val date = Date(it.timeStamp ?: 0L)
        val timeStr = date.toHourMinuteSecond
        val deviceName = it.deviceName
        buffer.append("$timeStr,$deviceName,${it.rmssd},${it.sdnn},${it.pnn},${it.hr},${it.maxHr},${it.minHr},${it.rri}\n")
    }
    return buffer.toString().toByteArray()
}
