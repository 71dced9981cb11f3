/*
 * Shows a card of per-lap segment data for an exercise record. The to_circle_data extension cuts
 * the record's sport samples into laps each time the cumulative distance passes another multiple
 * of ExerciseConfig.lapDistance. toCircleData then turns each non-empty lap into one row of
 * averages and appends a totals row. RecordDetailCircleView checks the record first, then draws a
 * header of five titles and one RecordDetailCircleDataView per row, whose five values must stay in
 * the same order as the titles.
 */
package com.dallanex.cxxfit.ui.main.record.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.theme.lineColor
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.cn

@Composable
fun RecordDetailCircleView(
    result: ExerciseRecordResult
) {
    // Only motion types 1 and 3 get the card; a null motion_type counts as 0 and is skipped.
    if ((result.motion_type ?: 0) !in listOf(1, 3)) {
        return
    }
    if (result.data_source == 1) {
        return
    }
    // With no sport samples, to_circle_data yields a single empty lap, so this check hides the
    // card instead of showing a totals row alone.
    if (result.to_circle_data.all { it.isEmpty() }) {
        return
    }
    val circle_data = result.to_circle_data.toCircleData
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(
                color = MaterialTheme.colorScheme.onPrimary,
                shape = MaterialTheme.shapes.large
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.padding(start = 16.dp).height(44.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(R.string.segment_data),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
        }
        Row (
            modifier = Modifier.fillMaxWidth().height(64.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each pair is a title and its unit. The first two use a blank so every column still
            // has a second text line and the titles line up. The order must match big_arr in
            // RecordDetailCircleDataView, since both rows split the width into equal weights.
            val title_arr = listOf(
                stringResource(R.string.cycles) to " ",
                stringResource(R.string.time) to " ",
                stringResource(R.string.distance) to "km".cn("公里"),
                stringResource(R.string.speed_allocation) to "m/km".cn("分钟/公里"),
                stringResource(R.string.avg_hr) to "bpm".cn("次/分钟")
            )
            title_arr.forEachIndexed { index, triple ->
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(top = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = triple.first,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 15.sp
                    )
                    Text(
                        text = triple.second,
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 10.sp
                    )
                }
            }
        }
        // Every row, including the totals row that toCircleData puts at the end, sits under a
        // divider.
        circle_data.forEach {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = lineColor
            )
            RecordDetailCircleDataView(
                data = it,
                modifier = Modifier.fillMaxWidth().height(44.dp)
            )
        }
    }
    SpacerView(modifier = Modifier.height(16.dp))
}

@Composable
private fun RecordDetailCircleDataView(
    data: RecordDetailCircleData,
    modifier: Modifier = Modifier
) {
    // Distance is divided by 1000 for the km column, so 460.0 shows as 0.46; time is the lap's
    // sample count, passed to secondFormat.
    val big_arr = listOf(
        data.index,
        UnitTools.secondFormat(data.time),
        "%.2f".format(data.distance / 1000),
        UnitTools.speedToSpeedAllocation(data.speed),
        data.avgHr.toString()
    )
    Row (
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        big_arr.forEachIndexed { index, s ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = s,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 15.sp
                )
            }
        }
    }
}

// Splits the samples into laps of lapDistance; each sample is (heart rate, speed, distance).
val ExerciseRecordResult.to_circle_data: List<List<Triple<Int, Double, Double>>>
    get() {
        val result = mutableListOf<List<Triple<Int, Double, Double>>>()
        var heart_speed_distance = mutableListOf<Triple<Int, Double, Double>>()
        val lapDistance = ExerciseConfig.lapDistance
        var index = 1
        this.sport?.forEach {
            // Only the index range present in all three lists is read, so extra heart, speed or
            // distance entries are ignored, and a null list counts as size 0. The open lap and
            // index carry over from one sport entry to the next, so the entries form one
            // continuous series.
            var mmSize = it.heart?.size ?: 0
            if (mmSize > (it.speed?.size ?: 0)) {
                mmSize = it.speed?.size ?: 0
            }
            if (mmSize > (it.distance?.size ?: 0)) {
                mmSize = it.distance?.size ?: 0
            }
            for (i in 0 until mmSize) {
                val distance = it.distance?.get(i) ?: 0.0
                // A sample whose distance passes the next boundary closes the current lap and
                // starts the new one. With lapDistance 1000 and distances 400, 900, 1100, 1600,
                // 2050, the laps are [400, 900], [1100, 1600], [2050]. One sample closes at most
                // one lap, and a first sample already past 1000 leaves an empty first lap.
                if (distance > index * lapDistance) {
                    result.add(heart_speed_distance)
                    heart_speed_distance = mutableListOf()
                    index++
                }
                heart_speed_distance.add(
                    Triple(
                        it.heart?.get(i)?.toInt() ?: 0,
                        it.speed?.get(i) ?: 0.0,
                        distance
                    )
                )
            }
        }
        // The open lap is always added, so the outer list is never empty, though this last lap can
        // be.
        result.add(heart_speed_distance)
        return result
    }

private val List<List<Triple<Int, Double, Double>>>.toCircleData: List<RecordDetailCircleData>
    get() {
        val result = mutableListOf<RecordDetailCircleData>()
        var lastDistance = 0.0
        // Counts only the non-empty laps.
        var index = 1
        forEach { value ->
            if (value.isEmpty()) {
                return@forEach
            }
            // Only the final lap in the list uses its measured distance. Every
            // other lap counts as a full lapDistance.
            val isLast = value === this.last()
            // Only positive heart rates are summed, but the sum is divided by the count of all
            // samples in integer math: 120, 0, 130 give 250 / 3 = 83.
            val avgHr = value.filter { it.first > 0 }.sumOf { it.first } / value.size
            val distance = if (isLast) {
                // The sample's distance minus the end of the previous non-empty lap, e.g. 2450 -
                // 1990 = 460.
                value.last().third - lastDistance
            } else {
                ExerciseConfig.lapDistance.toDouble()
            }
            val speed = if (value.isNotEmpty()) {
                // Speed is distance per sample: 460 over 100 samples gives 4.6, which
                // speedToSpeedAllocation formats for the pace column.
                distance / value.size
            } else {
                0.0
            }
            result.add(
                RecordDetailCircleData(
                    avgHr = avgHr,
                    speed = speed,
                    distance = distance,
                    time = value.size,
                    index = "$index"
                )
            )
            // lastDistance keeps this lap's final distance as the starting point for the next
            // lap's measured distance.
            index++
            lastDistance = value.last().third
        }
        val totalAvgHr = if (result.isNotEmpty()) {
            // This is the integer mean of the non-zero per-lap averages, not of the raw samples.
            result.filter { it.avgHr > 0 }.let { hr -> if (hr.isNotEmpty()) hr.sumOf { it.avgHr } / hr.size else 0 }
        } else {
            0
        }
        val totalTime = result.sumOf { it.time }
        val totalDistance = result.sumOf { it.distance }
        // Summed distance over summed sample count weights laps by their length rather than
        // averaging the per-lap speeds.
        val tatalSpeed = if (totalTime > 0) {
            totalDistance / totalTime
        } else {
            0.0
        }
        // The totals row is appended last, so the view draws it as the final row; its label is an
        // empty string when GlobalDataConfig.application is null.
        result.add(
            RecordDetailCircleData(
                avgHr = totalAvgHr,
                speed = tatalSpeed,
                distance = totalDistance,
                time = totalTime,
                index = GlobalDataConfig.application?.getString(R.string.total) ?: ""
            )
        )
        return result
    }
