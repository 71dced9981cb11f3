/*
 * Renders a record-detail card for stride frequency and builds the cadence series it charts. The
 * composable reads the toStrideDataList extension and stops early when the series has no positive
 * sample. Otherwise it derives the peak and five axis labels and passes the series to
 * HeartRateDetailWaveView. The extension walks the sport segments in order and pads time gaps
 * between them with -1, so later steps must ignore non-positive values.
 */
package com.dallanex.cxxfit.ui.main.record.view

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import com.dallanex.cxxfit.service.DeviceDataType
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.theme.strideColor
import com.dallanex.cxxfit.utils.UnitTools

@Composable
fun RecordDetailStrideView(result: ExerciseRecordResult) {
    // The card is skipped only when the sport type (null read as 0) lacks stride support and
    // data_source is 0; any other data_source shows it whatever the sport type.
    if (!DeviceDataType.STRIDE_FREQUENCY.isSupportForSportType(result.motion_type ?: 0) && result.data_source == 0)
        return

    var list = result.toStrideDataList.map { it.toDouble() }

    // An empty series, or one holding only -1 padding and zeros, emits neither the card nor the
    // trailing spacer.
    if (list.none { it > 0 })
        return

    // The positive filter keeps -1 gap padding out of the peak.
    val max = list.filter { it > 0 }.maxOrNull() ?: 0.0

    // Splits the index range into four equal spans for five labels; e.g. 101 samples give 25.0, so
    // the labels come from indexes 0, 25, 50, 75 and 100, each truncated to Int before formatting.
    val xSegment = (list.size - 1) / 4.0

    val xSegmentList = listOf(
        0.0,
        xSegment,
        xSegment * 2,
        xSegment * 3,
        xSegment * 4,
    ).map { UnitTools.secondFormat(it.toInt()) }

    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(MaterialTheme.colorScheme.onPrimary, MaterialTheme.shapes.large)
    ) {
        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .height(44.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(R.string.stride_frequency),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
        ) {
            // The average comes from the record, while the maximum is computed from the series and
            // truncated toward zero.
            RecordDetailDatasourceView(result.avg_step_frequency?.toString() ?: "0", stringResource(R.string.avg_step_frequency), Modifier.weight(1f).fillMaxHeight())
            RecordDetailDatasourceView(max.toInt().toString(), stringResource(R.string.max_step_frequency), Modifier.weight(1f).fillMaxHeight())
        }

        HeartRateDetailWaveView(
            list,
            xSegmentList,
            strideColor,
            modifier = Modifier
                .fillMaxWidth()
                .height(228.dp)
                .clickable {
                    // Tapping the chart opens the chart activity with the "type" extra set to
                    // "stride".
                    context.startActivity(
                        Intent(
                            context,
                            ExerciseChartActivity::class.java
                        ).apply {
                            putExtra("type", "stride")
                        }
                    )
                }
        )

        SpacerView(Modifier.height(16.dp))
    }
    SpacerView(Modifier.height(16.dp))
}

// Cadence samples in order; gaps between segments are filled with -1 and the first sample is repeated once.
val ExerciseRecordResult.toStrideDataList: List<Int>
    get() {
        val list = mutableListOf<Int>()
        // The flag spans the whole record, so only the first sample across all segments is added
        // twice.
        var startCustomId = true
        var endTime: Long = 0
        var _dataCount = 0
        (sport ?: listOf()).forEach { sport ->
            if (endTime > 0) {
                // Gap is this start minus the previous start minus the previous sample count; e.g.
                // start 100 with 30 samples, then start 150, gives 20 entries of -1, while zero or
                // negative gaps add nothing.
                val fixTime2 = (sport.start_time
                    ?: 0) - endTime - _dataCount
                if (fixTime2 > 0) {
                    for (index in 0 until fixTime2.toInt()) {
                        list.add(-1)
                    }
                }
            }
            // While endTime is 0 (the first segment, or after a null or zero start_time), no
            // padding is inserted before the next segment.
            endTime = sport.start_time ?: 0
            _dataCount = sport.cadence?.size ?: 0

            sport.cadence?.forEach { data ->
                data.toInt().let { it ->
                    if (startCustomId) {
                        list.add(it)
                        startCustomId = false
                    }
                    list.add(it)
                }
            }
        }
        return list
    }
