/*
 * Builds an altitude card for an exercise record, shown only when the record has at least one
 * positive altitude sample. The card has a title, a row with the climb and descent totals, and a
 * wave chart with five evenly spaced time labels. Tapping the chart opens ExerciseChartActivity
 * with "altitude" passed under the "type" extra. getToAltitudeDataList supplies the chart's
 * series. It joins the record's sport segments into one list and fills the time gaps between
 * segments with -1.0 placeholders.
 */
package com.dallanex.cxxfit.ui.main.record.view

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.app.ExerciseChartActivity
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.theme.altitudeColor
import com.dallanex.cxxfit.utils.UnitTools

@Composable
fun RecordDetailAltitudeView(result: ExerciseRecordResult) {
    val datas = result.getToAltitudeDataList()
    // Nothing to show unless at least one altitude sample is positive
    if (datas.none { it > 0 }) {
        return
    }
    // The early return above skips both this card and the trailing spacer, so an empty record
    // leaves no blank space.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(MaterialTheme.colorScheme.onPrimary, MaterialTheme.shapes.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .height(44.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = stringResource(id = R.string.altitude),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A null climb_altitude shows as "0". toInt truncates the value, so 12.7 displays as
            // "12".
            RecordDetailDatasourceView(
                (result.climb_altitude ?: 0.0).toInt().toString(),
                stringResource(id = R.string.climbing_height),
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
            RecordDetailDatasourceView(
                (result.descent_altitude ?: 0).toInt().toString(),
                stringResource(id = R.string.descent_height),
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
        }
        // This is the index step between five labels: the 4 is converted first, so it computes
        // (size - 1) / 4.0. For 101 samples the step is 25.0, giving labels at 0, 25, 50, 75 and
        // 100. Each index is formatted as seconds.
        val count = (datas.size - 1) / 4.toDouble()
        val times = listOf(
            0.toDouble(),
            count,
            count * 2,
            count * 3,
            count * 4,
        ).map {
            UnitTools.secondFormat(it.toInt())
        }
        // The context is read during composition so the click lambda can start the activity later.
        val context = LocalContext.current
        val lineColor = altitudeColor
        HeartRateDetailWaveView(
            datas,
            times,
            lineColor,
            modifier = Modifier
                .fillMaxWidth()
                .height(228.dp)
                .clickable {
                    val intent = Intent(context, ExerciseChartActivity::class.java)
                    intent.putExtra("type", "altitude")
                    context.startActivity(intent)
                },
        )
        SpacerView(Modifier.height(16.dp))
    }
    SpacerView(Modifier.height(16.dp))
}

fun ExerciseRecordResult.getToAltitudeDataList(): List<Double> {
    // Each segment's samples are appended in order, so a list index stands for elapsed time across
    // the whole record.
    val altitudeList = mutableListOf<Double>()
    var isFirst = true
    var lastTime = 0L
    var lastHeartRateIndex = 0
    this.sport?.forEach {
        // lastTime is still 0 before the first segment, so no gap is filled ahead of it. The same
        // happens after a segment whose start_time was null.
        if (lastTime > 0) {
            // Fill the time gap between segments with -1 placeholders
            if ((it.start_time ?: 0) - lastTime - lastHeartRateIndex > 0) {
                for (i in 0 until ((it.start_time ?: 0) - lastTime - lastHeartRateIndex).toInt()) {
                    altitudeList.add(-1.0)
                }
            }
        }
        lastTime = it.start_time ?: 0
        // This stores the segment's sample count, which the next segment's gap calculation
        // subtracts.
        lastHeartRateIndex = it.altitude?.size ?: 0
        it.altitude?.forEach { altitude ->
            // The very first sample is added twice
            if (isFirst) {
                altitudeList.add(altitude.toDouble())
                isFirst = false
            }
            altitudeList.add(altitude.toDouble())
        }
    }
    return altitudeList
}
