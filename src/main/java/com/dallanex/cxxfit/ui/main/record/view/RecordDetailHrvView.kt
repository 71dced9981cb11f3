/*
 * Builds a Compose card summarising an exercise record's Alpha HRV (DFA a1) values. getToHrvList
 * joins the record's sport segments into one list and pads the time between segments with -1.0.
 * RecordDetailHrvView takes the mean of the positive values, picks a zone label, and charts the
 * whole list with five axis labels. It then lists the share of positive samples in each band,
 * which mapHrvRange computes. Values of zero or below count as no data in every step.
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
import com.dallanex.cxxfit.ui.theme.hrvColor
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor1
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor3
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor4
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor6
import com.dallanex.cxxfit.utils.cn
import com.dallanex.cxxfit.utils.UnitTools

@Composable
fun RecordDetailHrvView(
    result: ExerciseRecordResult
) {

    val list = result.getToHrvList()
    // With no positive value the function returns before drawing anything, including the trailing
    // spacer. This also keeps average() away from an empty list, which would give NaN.
    if (list.filter{ it > 0.0 }.isEmpty()) {
        return
    }

    // The mean and the bands count the chart's doubled first sample once.
    val samples = list.chartSamples()
    val hrv = samples.filter{ it > 0.0 }.average()

    // Branches are checked in order, so a mean that sits exactly on a boundary takes the earlier
    // branch. For example, 0.5 matches the second branch, not the third. Any mean above 0.75 falls
    // through to the last branch.
    val zone = if (hrv >= 0.0 && hrv <= 0.25) {
        "non-exercise".cn("非运动")
    } else if (hrv >= 0.25 && hrv <= 0.5) {
        "Anaerobic".cn("无氧")
    } else if (hrv >= 0.5 && hrv <= 0.75) {
        "Mixed".cn("混氧")
    } else {
        "Aerobic".cn("有氧")
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(
                color = MaterialTheme.colorScheme.onPrimary,
                shape = MaterialTheme.shapes.large
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .height(44.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = "Alpha HRV (DFA a1）",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            RecordDetailDatasourceView(
                "%.2f".format(hrv),
                stringResource(R.string.mean_intensity),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )

            RecordDetailDatasourceView(
                zone,
                "Section".cn("区间"),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
        }

        // The axis labels sit at the quarter points of the last index, cut to Int and formatted as
        // seconds. With 401 entries the labels fall at 0, 100, 200, 300 and 400. With one entry
        // all five labels are 0.
        val hrvInterval = list.size - 1
        val ll = listOf(0.0, hrvInterval / 4.0, hrvInterval / 4.0 * 2, hrvInterval / 4.0 * 3, hrvInterval / 4.0 * 4).map{
            UnitTools.secondFormat(it.toInt())
        }

        val context = LocalContext.current
        // The chart gets the full list, -1.0 fillers included, and a tap on it opens
        // ExerciseChartActivity.
        HeartRateDetailWaveView(
            list,
            ll,
            hrvColor,
            {
                "%.1f".format(it)
           },
            modifier = Modifier
                .fillMaxWidth()
                .height(228.dp)
                .clickable {
                    // The Intent carries only the type extra. No values from this record go with
                    // it.
                    Intent(context, ExerciseChartActivity::class.java).apply {
                        putExtra("type", "alpha_hrv")
                        context.startActivity(this)
                    }
                },
            (0) to (2)
        )

        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .height(44.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = "DFA a1 Intensity range".cn("DFA a1强度区间"),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // Rows come out in the order high, medium, low, none, matching the index order built by
        // mapHrvRange.
        val dataList = result.mapHrvRange(samples)
        for (item in dataList) {
            HeartRateRangeDetailView(
                index = item.index,
                color = item.color,
                progress = item.progress,
                leftTitle = item.leftTitle,
                rightTitle = item.rightTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .padding(start = 16.dp, end = 16.dp)
            )
        }

        SpacerView(modifier = Modifier.height(16.dp))
    }

    SpacerView(modifier = Modifier.height(16.dp))

}

/**
 * Sorts positive samples into four bands using strict greater-than against 0.25, 0.5 and 0.75, so
 * 0.5 lands in the low band. Each band's fraction of all positive samples becomes its progress.
 * For example, [0.8, 0.6, 0.3, 0.1, -1.0] gives a count of 4 and 0.25 for each band.
 */
private fun ExerciseRecordResult.mapHrvRange(list: List<Double>): List<HeartRateRangeItem> {

    val hrvRange: MutableList<Double> = mutableListOf(0.25, 0.5, 0.75)
    val PRESSURE_LEVEL: MutableList<String> = mutableListOf("Aerobic".cn("有氧"), "Mixed".cn("混氧"), "Anaerobic".cn("无氧"), "non-exercise".cn("非运动"))
    val RANGE_COLORS = listOf(
        heartRateRangeColor3,
        heartRateRangeColor4,
        heartRateRangeColor6,
        heartRateRangeColor1
    )

    val dictNon = mutableListOf<Double>()
    val dictLow = mutableListOf<Double>()
    val dictMed = mutableListOf<Double>()
    val dictHigh = mutableListOf<Double>()

    // Counts only samples above zero, so gap fillers never shrink the shares.
    var count = 0
    for (item in list) {

        if (item.toDouble() > 0) {
            count++
            if (item.toDouble() > hrvRange[2]) {
                dictHigh.add(item)
            } else if (item.toDouble() > hrvRange[1]) {
                dictMed.add(item)
            } else if (item.toDouble() > hrvRange[0]) {
                dictLow.add(item)
            } else {
                dictNon.add(item)
            }
        }
    }

    // Forcing a zero count to 1 avoids dividing by zero. With no positive samples every share is
    // therefore 0 instead of NaN.
    if (count == 0) {
        count = 1
    }

    // Index i here must match PRESSURE_LEVEL[i] and RANGE_COLORS[i], because the loop below pairs
    // them by position.
    val listData = mutableListOf(
        dictHigh.size / count.toFloat(),
        dictMed.size / count.toFloat(),
        dictLow.size / count.toFloat(),
        dictNon.size / count.toFloat()
    )

    val rangeItems = (0..3).map { i ->
        HeartRateRangeItem(
            index = i,
            color = RANGE_COLORS[i],
            progress = listData.get(i),
            leftTitle = PRESSURE_LEVEL[i],
            rightTitle = ""
        )
    }

    return rangeItems
}

/**
 * Concatenates each segment's alphaHrv in order, treating one value as one unit of start_time. For
 * example, a segment starting at 100 with 50 values, followed by one starting at 170, adds 170 -
 * 100 - 50 = 20 fillers between them.
 */
fun ExerciseRecordResult.getToHrvList(): List<Double> {
    val list: MutableList<Double> = mutableListOf()

    // A preTime of 0 means there is no previous segment. A segment whose start_time is null or 0
    // also leaves it at 0, so no filler is added before the segment that follows it.
    var preTime = 0L
    var preTimeGap = 0L
    var isFirst = true
    sport?.forEach {
        if (preTime > 0) {
            // fill the gap between two segments with -1.0 placeholders
            val curTime = it.start_time ?: 0
            val interval = curTime - preTime - preTimeGap
            // Overlapping or touching segments give an interval of 0 or less and add no fillers.
            if (interval > 0) {
                for (i in 0 until interval) {
                    list.add(-1.0)
                }
            }
        }

        preTime = it.start_time ?: 0
        // A segment with no alphaHrv counts as zero samples when the next gap is sized.
        preTimeGap = it.alphaHrv?.size?.toLong() ?: 0
        // the very first value is added twice
        for (item in it.alphaHrv ?: listOf()) {
            if (isFirst) {
                list.add(item)
                isFirst = false
            }
            list.add(item)
        }
    }
    return list
}
