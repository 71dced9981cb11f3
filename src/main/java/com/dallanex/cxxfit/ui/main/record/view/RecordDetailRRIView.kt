/*
 * Renders the RRI section of an exercise record's detail screen. The card is skipped when the
 * record has no usable RRI rows, or when a linked device's config asks to hide it. Otherwise it
 * shows two summary figures and a clickable chart. Raw RRI rows are first normalised by
 * toRriWareData, which drops short or non-positive rows and inserts blank rows at long time gaps.
 * RRIWareView then turns each row into a line point or a break, and each flagged row into a
 * coloured marker. Device lookups go through the shared GlobalDataConfig.userService, and the
 * chart's time axis spans sum_time.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.app.ExerciseChartActivity
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.base.DrawLinePointNull
import com.dallanex.cxxfit.ui.base.PointData
import com.dallanex.cxxfit.ui.base.PointsView
import com.dallanex.cxxfit.ui.base.SingColorLineView
import com.dallanex.cxxfit.ui.base.toDrawLineItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.theme.RRIColor
import com.dallanex.cxxfit.utils.UnitTools

/**
 * Record length is end minus start, and a missing bound counts as 0, so a null start yields the
 * raw end value.
 */
val ExerciseRecordResult.sum_time: Long
    get() = (end_time ?: 0) - (start_time ?: 0)

val ExerciseRecordResult.hide_rri_chart: Boolean
    get() {
        // Returns true as soon as any device reporting data type 1 or 2 has device info whose
        // config hide_rri_chart equals "1". Devices with no productId, no info or no config are
        // passed over, and a null device list gives false.
        devices?.forEach { device ->
            if (device.data_types?.contains(1) == true || device.data_types?.contains(2) == true) {
                device.productId?.let {
                    GlobalDataConfig.userService?.findDeviceInfo(it)?.let { deviceInfo ->
                        if (deviceInfo.config?.hide_rri_chart == "1") {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

@Composable
fun RecordDetailRRIView(result: ExerciseRecordResult) {
    val rri = result.rri_data?.rri ?: return
    // Nothing is drawn when there are no rows, or when no row has at least four values with a
    // positive second value. This is the same filter toRriWareData applies, so the chart below
    // gets at least one row.
    if (rri.filter { it.size > 3 && it[1] > 0 }.isEmpty()) {
        return
    }

    // This runs after the data test, so the device lookup only happens for records that would
    // otherwise show a chart.
    if (result.hide_rri_chart) {
        return
    }

    val rriWaveData = result.toRriWareData

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(
                MaterialTheme.colorScheme.onPrimary,
                MaterialTheme.shapes.large,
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
                text = "RRI",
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
            // A missing average or rate shows as "0" rather than hiding the tile, and the two
            // tiles split the row equally by weight.
            RecordDetailDatasourceView(
                result.rri_data?.aver_rri?.toString() ?: "0",
                stringResource(R.string.avg_rri),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
            RecordDetailDatasourceView(
                result.rri_data?.max_leakage_rate?.toString() ?: "0",
                stringResource(R.string.max_anomaly_number),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
        }
        val context = LocalContext.current
        RRIWareView(
            rriWaveData, result.sum_time, modifier = Modifier
                .fillMaxWidth()
                .height(228.dp)
                .padding(start = 16.dp, end = 16.dp)
                .clickable {
                    // Tapping anywhere on the chart opens the chart screen, and the "type" extra
                    // tells it to show RRI.
                    Intent(context, ExerciseChartActivity::class.java).run {
                        putExtra("type", "rri")
                        context.startActivity(this)
                    }
                }
        )
        SpacerView(
            modifier = Modifier.height(16.dp)
        )
    }
    SpacerView(
        modifier = Modifier.height(16.dp)
    )
}

@Composable
fun RRIWareView(rriWareData: List<RRIWareData>, sumTime: Long, modifier: Modifier = Modifier) {
    val rriPoints = arrayListOf<DrawLineItem>()
    val anomalyPoint = arrayListOf<PointData>()
    val nodeCount = rriWareData.size.toFloat() // 所有节点个数
    // The loop stops one short of the end, so the final row never becomes a point or marker. With
    // zero or one rows the range is empty and nothing is plotted.
    for (i in 0..<rriWareData.size - 1) {
        val item = rriWareData[i]
        val nextItem = rriWareData[i + 1]
        // Rows with a time of zero or below, such as the blank rows inserted at gaps, are added as
        // DrawLinePointNull entries rather than values.
        if (item.time > 0) {
            rriPoints.add(item.rri.toInt().toDrawLineItem(2000, 0))
        } else {
            rriPoints.add(DrawLinePointNull())
        }
        if (item.anomaly) {
            var percent = 0f
            // percent comes from skip: skip 3 gives (10 - 3) / 10 = 0.7, and skip 10 or above
            // leaves it at 0.
            if (item.skip < 10) {
                // 跳动点落在第几个点上
                percent = (10 - item.skip) / 10f
            }
            // 背景偏移量
            val offset = i / nodeCount
            // Markers are coloured by skip band: 0–2, 3–4 and 5–6 each get their own fixed colour,
            // and any other value is Color.Red.
            val color = when (item.skip) {
                0L, 1L, 2L -> {
                    Color(0xFF00FF21)
                }

                3L, 4L -> {
                    Color(0xFFFEC700)
                }

                5L, 6L -> {
                    Color(0xFFFF7357)
                }

                else -> {
                    Color.Red
                }
            }
            anomalyPoint.add(
                PointData(
                    offset,
                    percent,
                    color
                )
            )
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(start = 16.dp, end = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Axis labels run from 0 to 2000 in steps of 400, ending at the same 2000 passed to
            // toDrawLineItem. The line and marker layers share the same 16 dp start and top
            // padding, so they line up with each other.
            HeartRateDetailWaveBackLineView(
                listOf("0", "400", "800", "1200", "1600", "2000"),
                modifier = Modifier.fillMaxSize()
            )
            SingColorLineView(
                rriPoints,
                color = RRIColor,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 16.dp),
            )
            PointsView(
                anomalyPoint,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 16.dp)
            )
        }
        // There are only two ticks: the start and the formatted total duration of the record.
        val ticks = listOf("00:00", UnitTools.secondFormat(sumTime))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            for (i in ticks.indices) {
                val tick = ticks[i]
                Text(
                    text = tick, color = MaterialTheme.colorScheme.onBackground, fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.anton))
                )
                // A weighted spacer goes between ticks but not after the last one, which pushes
                // the first label to the left edge and the last to the right.
                if (i == ticks.size - 1) {
                    continue
                }
                SpacerView(modifier = Modifier.weight(1f))
            }
        }
    }
}

val ExerciseRecordResult.toRriWareData: List<RRIWareData>
    get() {
        val rri = rri_data?.rri ?: return emptyList()
        val rriWaveData = mutableListOf<List<Long>>()
        // A lastTime of 0 means there is no earlier row, so the first kept row is added without a
        // gap check, as is any row that follows one whose own time is 0.
        var lastTime = 0L
        rri.filter { it.size > 3 && it[1] > 0L }.forEach { item ->
            if (lastTime == 0L) {
                rriWaveData.add(item)
            } else {
                // A gap of 10000 or more puts five all-zero rows before the entry after the gap;
                // that entry is still kept, and its time becomes lastTime.
                val gap = item[0] - lastTime
                // a gap of 10 s or more is drawn as empty points
                if (gap >= 10000L) {
                    for (i in 1..5) {
                        // Each filler row has four zeros, so it passes the size access in the
                        // mapping below and has a zero time and no anomaly flag.
                        rriWaveData.add(listOf(0L, 0L, 0L, 0L))
                    }
                }
                rriWaveData.add(item)
            }
            lastTime = item[0]
        }
        // Each row maps positionally into RRIWareData, with the fourth value becoming true when
        // above 0; values beyond the fourth are dropped. For example, times 1000, 2000 and 15000
        // leave a 13000 gap before the third, so the result has 2 + 5 + 1 = 8 entries.
        return rriWaveData.map {
            RRIWareData(
                it[0],
                it[1],
                it[2],
                it[3] > 0,
            )
        }
    }
