/*
 * Turns an exercise result and/or a local exercise record into flat display fields with null-safe
 * defaults. The init block copies the result first, then a non-null record overwrites every field,
 * so the record's values win.
 */
package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.base.db.exercise.ExerciseDataRecord
import com.dallanex.cxxfit.utils.toHourMinute
import com.dallanex.cxxfit.utils.toMonthDay
import com.dallanex.cxxfit.utils.toYearMonth
import com.dallanex.cxxfit.utils.toYears
import java.util.Date
import java.util.UUID

data class ExerciseRecordAdaptor(
        var record: ExerciseDataRecord? = null,
        var result: ExerciseRecordResult? = null
) {
    /**
     * These body fields fall outside the generated equals, hashCode and toString, which use only
     * record and result.
     */
    var startTime: Long = 0L
    var year: String = ""
    var monthStr: String = ""
    var dayHour: String = ""
    var distance: Double = 0.0
    var duration: Long = 0L
    var calories: Int = 0
    var sportType: Int = 0
    var city: String = ""
    var data_source: Int = 0
    var uuid: String = ""

    init {
        result?.let {
            startTime = it.start_time ?: 0L
            // start_time is read as seconds, so 60 becomes 60,000 ms.
            val startDate = Date(startTime * 1000)
            year = startDate.toYears.toString()
            monthStr = startDate.toYearMonth
            // dayHour is the month-day text and the hour-minute text, separated by a space.
            dayHour = "${startDate.toMonthDay} ${startDate.toHourMinute}"
            distance = it.distance ?: 0.0
            duration = it.exercise_time ?: 0L
            calories = it.calorie ?: 0
            sportType = it.motion_type ?: 0
            city = it.city ?: ""
            data_source = it.data_source ?: 0
            // A missing uuid gets a new random value on each construction, so two adaptors built
            // from the same result get different ids.
            uuid = it.uuid ?: UUID.randomUUID().toString()
        }

        // A local record, when present, overrides the values taken from the result
        record?.let {
            /**
             * A null start_time on the record throws here.
             */
            val startDate = Date(it.start_time!! * 1000)
            startTime = it.start_time ?: 0L
            year = startDate.toYears.toString()
            monthStr = startDate.toYearMonth
            dayHour = "${startDate.toMonthDay} ${startDate.toHourMinute}"
            distance = it.distance ?: 0.0
            duration = it.exercise_time ?: 0L
            calories = it.calorie ?: 0
            sportType = it.motion_type ?: 0
            city = it.city ?: ""
            data_source = it.data_source ?: 0
            uuid = it.uuid ?: UUID.randomUUID().toString()
        }
    }

}
