/*
 * Builds the finish text for an exercise target by its type. Types 0 and unknown give empty text,
 * while 1, 2 and 3 fill in distance, time or calories.
 */
@file:JvmName("ExerciseServiceKt")

package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.GlobalDataConfig

// The target strings carry "10" as the placeholder for the actual value
val ExerciseSettingTargetItem.finishString: String
    get() {
        return when (type) {
            0 -> ""
            // The value is divided by 1000 and shown with one decimal, so 5000 becomes "5.0" in
            // the default locale's format.
            1 -> GlobalDataConfig.application?.getString(R.string.exercise_disTar_detail)?.replace("10", String.format("%.1f", value.toDouble() / 1000))?: ""
            // Integer division by 60 drops partial units, so 150 becomes "2".
            2 -> GlobalDataConfig.application?.getString(R.string.exercise_timeTar_detail)?.replace("10", String.format("%d", (value / 60)))?: ""
            3 -> GlobalDataConfig.application?.getString(R.string.exercise_calorieTar_detail)?.replace("10", String.format("%d", value))?: ""
            else -> ""
        }
    }
