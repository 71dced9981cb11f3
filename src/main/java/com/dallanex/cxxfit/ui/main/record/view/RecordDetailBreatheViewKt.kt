/*
 * Draws a breathing card for an exercise record, with a title, the average breathing rate and
 * breath count, and a wave chart that opens ExerciseChartActivity with type "breathe" when tapped.
 * The toBreatheDataList extension builds the chart series by joining each segment's breathe
 * samples as triples, with zero triples filling the gap after the previous segment. The card plots
 * only the first value of each triple. It is skipped entirely when no value is positive.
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
import com.dallanex.cxxfit.ui.theme.breatheColor
import com.dallanex.cxxfit.utils.UnitTools

@Composable
fun RecordDetailBreatheView(
    result: ExerciseRecordResult
) {
    // The getter rebuilds the whole list on every recomposition, because the extension property
    // stores nothing.
    val dataList = result.toBreatheDataList
    val values = dataList.map { it.first}
    // Nothing to show unless at least one sample is positive
    if(values.none { it > 0.0 }){
        // Returning here also skips the trailing spacer, so a hidden card leaves no empty gap.
        return
    }
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(
                MaterialTheme.colorScheme.onPrimary,
                MaterialTheme.shapes.large
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .height(44.dp),
            contentAlignment = Alignment.CenterStart
        ){
            Text(
                text = stringResource(R.string.breathe),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium)
        }
        //top stat
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top){

            RecordDetailDatasourceView(
                value = result.aveBreatheRate?.toString() ?: "0",
                unit = stringResource(R.string.avg_respiratory_rate),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight())

            RecordDetailDatasourceView(
                value = result.breathe_count?.toString() ?: "0",
                unit = stringResource(R.string.breath_count),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight())
        }

        // Five evenly spaced time labels along the x axis
        val interval = (values.size - 1) / 4.0
        // Sample indices are formatted as seconds: 101 values give an interval of 25.0 and labels
        // at 0, 25, 50, 75 and 100, while a single value gives five labels at 0.
        val xLabels = (0..4).map { UnitTools.secondFormat((it * interval).toInt()) }

        val color = breatheColor

        HeartRateDetailWaveView(
            list = values,
            times = xLabels,
            color = color,
            modifier = Modifier
                .fillMaxWidth()
                .height(228.dp)
                .clickable {
                    // The context comes from LocalContext, read during composition, because
                    // composition locals cannot be read inside the click lambda.
                    val intent = Intent(context, ExerciseChartActivity::class.java)
                    intent.putExtra("type", "breathe")
                    context.startActivity(intent)
                }
        )

        SpacerView(modifier = Modifier
            .height(16.dp))
    }
    // This spacer sits outside the Column, adding space below the card and not inside it.
    SpacerView(modifier = Modifier
        .height(16.dp))
}

// Flattens the breathe samples of all segments, filling gaps between segments with zero entries
val ExerciseRecordResult.toBreatheDataList: List<Triple<Double, Double, Int>>
    get() {
        return mutableListOf<Triple<Double, Double, Int>>().apply {
            // A startTime of 0 means no earlier segment yet, so the first segment gets no gap
            // filling.
            var startTime = 0L
            var len = 0
            (sport ?: listOf()).forEach {
                if (startTime > 0) {
                    // The gap subtracts the previous segment's sample count from the time between
                    // starts. A start of 1000 with 60 samples, followed by a start of 1100, adds
                    // 40 zero triples.
                    val duration = (it.start_time ?: 0L) - startTime - len
                    if (duration > 0) {
                        for(value in 0..<duration.toInt()){
                            add(Triple(0.0, 0.0, 0))
                        }
                    }
                }
                startTime = it.start_time ?: 0
                // len counts every sample before the size filter below, so dropped samples still
                // shorten the next gap.
                len = it.breathe?.size ?: 0
                // Samples with fewer than three elements are dropped, and the third element is
                // truncated to an Int.
                it.breathe?.filter { it.size > 2 }?.map { Triple(it[0], it[1], it[2].toInt()) }
                    ?.let { dataList ->
                        addAll(
                            dataList
                        )
                    }
            }
        }
    }
