/*
 * Builds an HRV baseline and a score for one day from HRV records. Records without a day string or
 * timestamp, or from daytime hours, are dropped; the rest are grouped by day string, and each day
 * gets its average RMSSD. Today's group is found by matching the given date's year-month-day
 * string. Bounds and the score come from HRVConfig, using all days if there are more than 13 or
 * the last week's days if there are more than 3.
 */
package com.dallanex.cxxfit.ui.main.health

import android.text.format.DateUtils
import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord
import com.dallanex.cxxfit.config.HRVConfig
import com.dallanex.cxxfit.utils.toHours
import com.dallanex.cxxfit.utils.toYearMonthDay
import java.util.Date

class HRVDayScoreModel(val date: Date, val originalRecords: List<DeviceRecordHrvRecord>) {


    /**
     * Only records that passed the filters, across all days.
     */
    val records: MutableList<DeviceRecordHrvRecord> = arrayListOf()

    data class Item(
        val dayStr: String,
        var criterionRmssd: Double? = null,
        var records: MutableList<DeviceRecordHrvRecord> = mutableListOf()
    ) {

        // A day's time is its first record's timestamp, or 0 when it has no records.
        val time: Long
            get() {
                return records.firstOrNull()?.timeStamp ?: 0L
            }

    }

    val itemMap = mutableMapOf<String, Item>()

    val todayRecords: List<DeviceRecordHrvRecord>
    val hasCriterion: Boolean
    var todayRmssd = 0.0
    var todayHr = 0.0
    var todayCriterionRecord: DeviceRecordHrvRecord? = null
    val criterionCounts: Int
    val lowCriterionCounts: Int
    val hasScore: Boolean
    val lower: Double
    val upper: Double
    val score: Double

    init {
        for (record in originalRecords) {
            val dayStr = record.dayString ?: continue

            val date = Date(record.timeStamp ?: continue)
            // only records taken outside the daytime hours are used
            if (date.toHours > 7 && date.toHours < 22) {
                continue
            }
            records.add(record)
            itemMap.getOrPut(dayStr) { Item(dayStr) }.apply {
                this.records.add(record)
            }

        }

        itemMap.values.forEach { item ->
            item.records.map { it.resultRmssd }.takeIf { it.isNotEmpty() }
                ?.also { results ->
                    item.criterionRmssd = results.average()
                }
        }

        val todayItem = itemMap[date.toYearMonthDay]
        if (todayItem != null) {
            todayRecords = todayItem.records
            hasCriterion = todayItem.criterionRmssd != null
            todayRmssd = todayItem.criterionRmssd ?: 0.0
            // Records with no heart rate count as 0 in today's average.
            todayHr = todayItem.records.map { it.hr ?: 0 }.takeIf { it.isNotEmpty() }?.average() ?: 0.0
            // the latest criterion (dataType 1) record of today; records come newest first
            todayCriterionRecord = todayItem.records.firstOrNull { it.dataType == 1 }
        } else {
            todayRecords = emptyList()
            hasCriterion = false
        }

        // The full-history list keeps only days with a positive average.
        val dayCriterionRmssd = itemMap.values.filter {
            (it.criterionRmssd ?: 0.0) > 0.0
        }.map {
            it.criterionRmssd!!
        }


        // The week list keeps days whose first record falls within seven days before the given
        // date, and it does not require a positive average.
        val dayCriterionRmssdWeek = itemMap.values.filter {
            it.criterionRmssd != null && it.time > (date.time - DateUtils.WEEK_IN_MILLIS)
        }.map {
            it.criterionRmssd!!
        }

        criterionCounts = dayCriterionRmssd.size
        lowCriterionCounts = dayCriterionRmssdWeek.size

        // For example, 10 days in total with 4 in the last week gives a score based on the week;
        // 14 days in total uses the full history.
        hasScore = hasCriterion && (criterionCounts > 13 || lowCriterionCounts > 3);

        val lastHRVResult = if (criterionCounts > 13) {
            com.dallanex.cxxfit.config.HRVConfig.calculateHRV(dayCriterionRmssd);
        } else if (lowCriterionCounts > 3) {
            com.dallanex.cxxfit.config.HRVConfig.calculateHRV(dayCriterionRmssdWeek);
        } else {
            // With too little data, lower and upper are both 0.
            com.dallanex.cxxfit.config.HRVConfig.HRVResult(0.0, 0.0, 0.0, 0.0);
        }

        lower = lastHRVResult.rmssdLower
        upper = lastHRVResult.rmssdUpper

        //计算得分
        score = if (!hasScore) 0.0
        else com.dallanex.cxxfit.config.HRVConfig.score(
            todayRmssd,
            lastHRVResult.mean,
            lastHRVResult.stdDev
        );

    }


}
