/*
 * Extension properties that pick the list icon and display name for an exercise record. Offline
 * records get fixed values, and all others are looked up by sport type in ExerciseConfig.
 */
@file:JvmName("ExerciseRecordListServiceKt")

package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.config.GlobalDataConfig

// data_source 1 marks an offline exercise record
val ExerciseRecordAdaptor.iconImage: Int
    get() {
        if (data_source == 1) {
            return R.mipmap.exercise_main_ic_ouline
        }
        // An unknown sport type falls back to the run icon.
        return ExerciseConfig.getExerciseType(sportType)?.icon ?: R.mipmap.exercise_main_ic_run
    }

val ExerciseRecordAdaptor.sportName: String
    get() {
        if (data_source == 1) {
            // Returns empty text when no application is set.
            return GlobalDataConfig.application?.getString(R.string.offline_exercise) ?: ""
        }
        return ExerciseConfig.getExerciseType(sportType)?.name ?: ""
    }
