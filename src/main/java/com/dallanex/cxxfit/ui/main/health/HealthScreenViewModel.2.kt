package com.dallanex.cxxfit.ui.main.health

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.utils.cn
import com.dallanex.cxxfit.utils.getToYearMonthDay
import com.elvishew.xlog.XLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

val DeviceRecordHrvRecord.resultRmssd: Double
    get() {
        // Reads the sdnn field. A null value yields 0.0.
        return sdnn ?: 0.0
    }

fun HRVDayScoreModel.getScoreStatusColor(): Long {
    if (hasScore.not()) {
        return 0xFF8E8E93
    }
    // Lower bounds are inclusive, so a score of exactly 35.0 takes the second colour.
    return when {
        score < 35.0 -> 0xFFFF3B30
        score < 55.0 -> 0xFFFF9500
        score < 85.0 -> 0xFF007AFF
        else -> 0xFF34C759
    }
}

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

fun HRVDayScoreModel.getEstimateScoreStatusLabelDes(): String? {
    if (!hasScore) {
        return null
    }
    // This finer split keeps the 35/55/85 boundaries used by the coarse labels.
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
 * Returns text only while the baseline is still being established.
 */
fun HRVDayScoreModel.getRmssdStatusLabel(): String? {
    if (!hasScore) {
        return GlobalDataConfig.application?.getString(R.string.baseline_establishment_progress)
    }
    return null
}

fun HRVDayScoreModel.getScoreTipsLabel(): String? {
    if (todayCriterionRecord == null) {
        return GlobalDataConfig.application?.getString(R.string.score_tips)
    } else if (criterionCounts < 14) {
        // While fewer than 4 low-criterion records exist, this tip takes priority over the
        // 14-record count.
        if (lowCriterionCounts < 4) {
            // Every literal "2" in the resource text is replaced with the remaining count. For
            // example, lowCriterionCounts=1 gives "3".
            return GlobalDataConfig.application?.getString(R.string.low_criterion_tips)?.replace(
                "2",
                "${4 - lowCriterionCounts}"
            )
        }
        // Every "10" is replaced with the records still needed, then progress is appended. For
        // example, 6 records gives "8" and "(6/14)".
        return GlobalDataConfig.application?.getString(R.string.criterion_tips)
            ?.replace("10", "${14 - criterionCounts}") + "(${criterionCounts}/14)"
    } else {
        return null
    }
}

fun HRVDayScoreModel.getScoreStatusLabel(): String? {
    if (!hasScore) {
        return null
    }
    // The bands are offsets of interval from start. For lower=40 and upper=60: interval=20 and
    // start=10, so label1 is below 30, label2 below 40, label3 below 60, label4 below 80, and 80
    // or more gives null.
    val start = lower - (upper - lower) * 1.5
    val end = upper + (upper - lower) * 1.5
    // With no criterion record, rmssd counts as 0.0 and falls in the lowest band whenever lower -
    // 0.5*interval is positive.
    val rmssd = todayCriterionRecord?.rmssd ?: 0.0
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

fun HRVDayScoreModel.progress(): Float {
    if (!hasScore) {
        return 0f
    }
    // The score is not clamped. For example, 72 gives 0.72.
    return (score / 100.0).toFloat()
}

fun HRVDayScoreModel.weekContrastAnnotatedString(
    record: DeviceRecordHrvRecord,
    fontSize: TextUnit = 14.sp,
): AnnotatedString {
    val contrast = weekContrast(record)
    // A 0.0 result is also returned when there is no baseline, so nothing is rendered in that
    // case.
    return if (contrast == 0.0) {
        AnnotatedString("")
    } else {
        buildAnnotatedString {
            val percentage = "%.0f".format(abs(contrast))
            // Changes within ±3% show a flat arrow in grey. For example, 2.6 gives "→3%".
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
                append(cn(" VS 7-Day", " VS 7日"))
            }
        }
    }
}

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
                append(cn(" VS Last", " VS 上次"))
            }
        }
    }
}

fun HRVDayScoreModel.lastContrast(
    record: DeviceRecordHrvRecord,
): Double {
    buildAnnotatedString { }
    record.timeStamp?.let {
        // Only records strictly earlier than this one qualify, so a record with the same timestamp
        // is never its own comparison.
        val last = records
            .filter { r -> r.timeStamp < it }
            .maxByOrNull { r -> r.timeStamp } ?: return 0.0
        val result = last?.rmssd ?: 0.0
        // A zero baseline returns 0.0 before the division.
        if (result == 0.0) {
            return 0.0
        }
        val rmssd = record.rmssd ?: 0.0
        val diff = if (rmssd > result) {
            rmssd - result
        } else if (rmssd < result) {
            -(result - rmssd)
        } else {
            return 0.0
        }

        // Percent change against the previous value. For example, 50 against 40 gives 25.0.
        return (diff / result) * 100
    } ?: run {
        return 0.0
    }
}

fun HRVDayScoreModel.weekContrast(
    record: DeviceRecordHrvRecord,
): Double {
    val timeStamp = record.timeStamp ?: return 0.0
    // Parsed in the default locale and time zone, so the day boundary follows the device clock.
    val endTime =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(Date(timeStamp).getToYearMonthDay() + " 23:59:59") ?: return 0.0
    val date = itemMap.values
        .filter { dayScore ->
            dayScore.time < endTime.time && dayScore.time > endTime.time - (7 * 24 * 60 * 60 * 1000)
        }
    if (date.isEmpty()) {
        return 0.0
    }
    // Days with a null criterionRmssd count as 0.0 and pull the average down.
    val result = date.map { it.criterionRmssd ?: 0.0 }.average()
    if (result == 0.0) {
        return 0.0
    }
    val rmssd = record.rmssd ?: 0.0
    val diff = if (rmssd > result) {
        rmssd - result
    } else if (rmssd < result) {
        -(result - rmssd)
    } else {
        return 0.0
    }

    return (diff / result) * 100
}
