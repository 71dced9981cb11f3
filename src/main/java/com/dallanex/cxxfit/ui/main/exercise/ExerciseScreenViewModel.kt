package com.dallanex.cxxfit.ui.main.exercise

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.ExerciseSettingItem
import com.dallanex.cxxfit.utils.cn

// Target type: 1 = distance in metres, 2 = time in seconds, 3 = calories
fun ExerciseSettingItem.getTargetTitle() = when (val target = targetItem) {
    null -> GlobalDataConfig.application?.getString(R.string.driftlessness)
    else -> when (targetItem?.type ?: -1) {
        // The value is in metres. Whole kilometres drop the decimal, so 5000 gives "5km" and 5500
        // gives "5.5km".
        1 -> if (target.value % 1000 == 0.0) ("%.0f" + cn("km", "公里"))
            .format(target.value / 1000) else ("%.1f" + cn("km", "公里"))
            .format(target.value / 1000)
        // Seconds are rounded to whole minutes, so 90 gives "2min".
        2 -> ("%.0f" + cn("min", "分钟")).format(target.value / 60)
        3 -> ("%.0f" + cn("kcal", "卡路里")).format(target.value)
        else -> GlobalDataConfig.application?.getString(R.string.driftlessness)
    }
}

fun ExerciseSettingItem.getHrAlarmValue(): String? {
    // A null or zero bound counts as unset. Limits of 60 and 120 give "60-120", and only 60 gives
    // "60<".
    val min = heartRateMinValue ?: 0
    val max = heartRateMaxValue ?: 0
    return when {
        min > 0 && max > 0 -> "$min-$max"
        min > 0 -> "$min<"
        max > 0 -> "<$max"
        else -> GlobalDataConfig.application?.getString(R.string.not_set)
    }
}

fun ExerciseSettingItem.getHrAlarmTips(): String? {
    val min = heartRateMinValue ?: 0
    val max = heartRateMaxValue ?: 0
    return when {
        min > 0 && max > 0 -> GlobalDataConfig.application?.getString(R.string.hr_alarm_tips_range)
        min > 0 -> GlobalDataConfig.application?.getString(R.string.hr_alarm_tips_low)
        max > 0 -> GlobalDataConfig.application?.getString(R.string.hr_alarm_tips_high)
        else -> ""
    }
}

/**
 * A missing target or an unknown type falls back to the no-target image.
 */
fun ExerciseSettingItem.getTargetImage() = when (targetItem?.type ?: -1) {
    1 -> CDrawableRes(R.mipmap.ex_target_distance)
    2 -> CDrawableRes(R.mipmap.ex_target_time)
    3 -> CDrawableRes(R.mipmap.ex_target_calorie)
    else -> CDrawableRes(R.mipmap.ex_target_none)
}
