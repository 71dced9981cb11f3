/*
 * Builds the heart-rate card of an exercise record's detail screen in Jetpack Compose.
 * getToHeartDataList flattens the record's sport segments into one list of samples, filling gaps
 * between segments with -1.0. RecordDetailHeartRateView shows nothing when no sample is positive;
 * otherwise it shows the average and maximum, a wave chart over that list and six heart-rate zone
 * rows. The chart scales its axis with getHeartRateMinMax and turns non-positive entries into
 * DrawLinePointNull items. mapHeartRateRange buckets the chartSamples of the list against the
 * record's zone thresholds, or a fixed fallback, and tapping the chart opens ExerciseChartActivity
 * with type "heart_rate".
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
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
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
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.mapExerciseRange
import com.dallanex.cxxfit.ui.base.DrawLinePointNull
import com.dallanex.cxxfit.ui.base.WaveGradientView
import com.dallanex.cxxfit.ui.base.toDrawLineItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor1
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor2
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor3
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor4
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor5
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor6
import com.dallanex.cxxfit.ui.theme.lineColor
import com.dallanex.cxxfit.utils.UnitTools

/**
 * Card with a title, an average/max row, a clickable wave chart, a zone title and one
 * HeartRateRangeDetailView per zone, followed by a 16dp gap below the card.
 */
@Composable
fun RecordDetailHeartRateView(result: ExerciseRecordResult) {
    val dataList = result.getToHeartDataList()
    // The card is shown only if at least one entry is above zero; -1.0 gap fillers and zero
    // readings alone never count as data.
    val isHeartData = dataList.find {it>0}!=null
    // Returning here emits nothing, not even the trailing spacer, so a record without heart data
    // leaves no empty space.
    if (!isHeartData) return
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp,end=16.dp).background(color = MaterialTheme.colorScheme.onPrimary,shape = MaterialTheme.shapes.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.padding(start = 16.dp).height(44.dp),contentAlignment = Alignment.CenterStart){
            Text(text = stringResource(id = R.string.heart_rate),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium)
        }


        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A missing average or maximum shows as 0; the value is truncated, so 72.8 is shown as
            // "72".
            RecordDetailDatasourceView(
                "${(result.avg_heart?:0.0).toInt()}",stringResource(id = R.string.avg_hr),Modifier.weight(1f).fillMaxHeight())
            RecordDetailDatasourceView(
                "${(result.max_heart?:0.0).toInt()}",stringResource(id = R.string.max_hr),Modifier.weight(1f).fillMaxHeight())

        }

        // Splits the last index into quarters for five evenly spaced time labels; with 101 entries
        // d is 25, giving labels for 0, 25, 50, 75 and 100. The index count includes the gap
        // fillers and the doubled first sample.
        val d = ((dataList.size-1)/4.0)
        val timeArgings= listOf(0.0,d,2*d,3*d,4*d).map {  UnitTools.secondFormat(it.toInt()) }
        // The chart gets the raw list, gaps included, so segment breaks appear on the time axis;
        // only the zones below use the filtered samples.
        HeartRateDetailWaveView(
            dataList,
            timeArgings, modifier = Modifier.fillMaxWidth().height(228.dp).clickable {
                    // The activity is started from the composition's context; the "type" extra is
                    // the only data passed, so it must load the record itself.
                    val intent = Intent(context, ExerciseChartActivity::class.java)
                    intent.putExtra("type","heart_rate")
                    context.startActivity(intent)
                },
        )

        Box(modifier = Modifier.padding(start = 16.dp).height(44.dp),contentAlignment = Alignment.CenterStart){
            Text(text = stringResource(id = R.string.hr_zone),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium)
        }


        // Samples are truncated to Int before zoning, so a value between 0 and 1 becomes 0 and is
        // skipped. The chart's doubled first sample is counted once.
        val heartRanges =
            mapHeartRateRange(
                result, dataList.chartSamples().map { it.toInt() }.toList()
            )
        // Exactly six items come back, one per zone, in zone order 0 to 5, so the rows always
        // appear even when a zone is empty.
        for (item in heartRanges) {
            HeartRateRangeDetailView(item.index,
                item.color,
                item.progress,
                item.leftTitle,
                item.rightTitle,
                modifier= Modifier.fillMaxWidth().height(32.dp).padding(start = 16.dp,end=16.dp)
            )
        }

        SpacerView(modifier = Modifier.height(16.dp))
    }
    SpacerView(modifier = Modifier.height(16.dp))
}


/**
 * One zone row: range label, a coloured tile with the zone index, a bar filled to the zone's
 * share, the percentage and the time spent.
 */
@Composable
fun HeartRateRangeDetailView(
    index: Int,
    color: Color,
    progress: Float,
    leftTitle: String,
    rightTitle: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = leftTitle,
            modifier = Modifier.width(48.dp),
            color = MaterialTheme.colorScheme.onTertiary,
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(R.font.anton))
        )

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(16.dp).background(color), contentAlignment = Alignment.Center
        ) {
            Text(
                text = "$index",
                color = MaterialTheme.colorScheme.background,
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.anton))
            )
        }

        SpacerView(
            modifier = Modifier.width(1.dp)
        )
        // Compose rejects a weight of zero or less, so the empty and full cases use a single box
        // with weight 1 instead of splitting the bar.
        if (progress <= 0)
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f).background(Color(0xFFF2F2F7)), contentAlignment = Alignment.TopStart
            ) {
            }
        else if (progress >= 1)
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f).background(color), contentAlignment = Alignment.TopStart
            ) {
            }
        else {
            // For a share between 0 and 1 the coloured and grey parts share the width in
            // proportion; at 0.3 the coloured box takes 30%.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(progress).background(color), contentAlignment = Alignment.TopStart
            ) {
            }
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1-progress).background(Color(0xFFF2F2F7)), contentAlignment = Alignment.TopStart
            ) {
            }
        }
        // The percentage is truncated, not rounded, so 0.456 shows as "45%" and the six rows may
        // sum to under 100.
        Text(
            text = "${(100 * progress).toInt()}%",
            modifier = Modifier.width(48.dp).padding(start = 2.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.anton))
        )

        Text(
            text = rightTitle,
            modifier = Modifier.width(64.dp),
            color = MaterialTheme.colorScheme.onTertiary,
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.anton))
        )
    }
}


/**
 * Wave chart with five labelled grid lines and a row of time labels under it. With no
 * heartRateMinMax given, the axis range comes from the positive entries only.
 */
@Composable
fun HeartRateDetailWaveView(
    list: List<Double>, times: List<String>,
    color: Color = heartRateRangeColor6,
    function: (Double) -> String = { it.toInt().toString() },
    modifier: Modifier = Modifier,
    heartRateMinMax: Pair<Int, Int>? = null
) {
    // Gap fillers and zeros are left out of the range, so they cannot pull the minimum down to
    // zero.
    val (min, max) = if (heartRateMinMax == null) list.filter { it > 0 }.getHeartRateMinMax() else heartRateMinMax
    // The range is split into four steps for five grid lines; min 60 and max 100 give 60, 70, 80,
    // 90 and 100.
    val gap = (max - min) / 4.0
    val array = listOf(min.toDouble(), min.toDouble() + gap, min.toDouble() + 2 * gap, min+3*gap,min+ 4 * gap)
    // Each positive entry is scaled against the same min and max as the grid labels, so the line
    // and labels agree; other entries become DrawLinePointNull items, keeping their place on the
    // time axis.
    val newList = list.map {
        if (it > 0) {
            it.toDrawLineItem(max, min)
        } else {
            DrawLinePointNull()
        }
    }
    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f).padding(start=16.dp,end=16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            HeartRateDetailWaveBackLineView(
                array.map { function(it) },
                Modifier
                    .fillMaxSize()
            )
            // Drawn after the grid so it sits on top, with a fill fading from 0.8 to 0.1 alpha
            // under a line in the solid colour.
            WaveGradientView(
                newList, listOf(
                    color.copy(alpha = 0.8f),
                    color.copy(alpha = 0.4f),
                    color.copy(alpha = 0.1f)
                ),
                color,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start=16.dp,top=16.dp)
            )
        }
        // Weighted spacers go only between labels, so the first label sits at the start, the last
        // at the end and the rest are spread evenly.
        Row(
            modifier = Modifier.fillMaxWidth().height(36.dp).padding(start=16.dp,end=16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            times.forEachIndexed { index, s ->
                Text(
                    text = s,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 12.sp, fontFamily = FontFamily(Font(R.font.anton))
                )
                if (index != times.size - 1) {
                    SpacerView(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}


/**
 * Draws the grid labels from the bottom value up, reading the list in reverse so the largest value
 * is at the top.
 */
@Composable
fun HeartRateDetailWaveBackLineView(values: List<String>, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        for (i in values.indices) {
            val value = values[values.size - 1 - i]
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp), contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = value,
                    color = MaterialTheme.colorScheme.onTertiary,
                    fontSize = 10.sp,
                    fontFamily = FontFamily(Font(R.font.anton))
                )
            }
            HorizontalDivider(thickness = 0.5.dp, color = lineColor)
            // No spacer after the last line, so the lowest line sits at the bottom of the box.
            if (i != values.size - 1) {
                SpacerView(modifier = Modifier.weight(1f))
            }
        }
    }
}


/**
 * A value above its label, both centred in the given space.
 */
@Composable
fun RecordDetailDatasourceView(value: String, unit: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = value,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 20.sp,
            fontFamily = FontFamily(Font(R.font.anton))
        )
        Text(
            text = unit,
            color = MaterialTheme.colorScheme.onTertiary,
            fontSize = 12.sp
        )
    }
}


/**
 * Widens the range to at least 5 and snaps both ends outward to multiples of 5. For min 63 and max
 * 97, min drops by 3 to 60 and max rises by 3 to 100; for 72 and 74, max first becomes 77, giving
 * 70 and 80.
 */
fun List<Double>.getHeartRateMinMax(): Pair<Int, Int> {
    var min = this.minOrNull() ?: 0.0
    // An empty list yields 0 and 1, which the widening step turns into the range 0 to 5.
    var max = this.maxOrNull() ?: 1.0
    if (max - min < 5) {
        max = min+5
    }
    // The remainder is taken from the truncated value but subtracted from the double, so 63.7
    // becomes 60.7 and then truncates to 60.
    if (min.toInt() % 5 != 0) min -= (min.toInt() % 5)
    if (max.toInt() % 5 != 0) max += (5 - (max.toInt() % 5))
    return Pair(min.toInt(), max.toInt())
}

/**
 * Counts the positive samples in each zone and builds one item per zone with its share, its time
 * and its threshold label. Zones are split by the first five thresholds: above [4] is zone 6,
 * above [3] zone 5, and so on, while anything up to [0] is zone 1.
 */
private fun mapHeartRateRange(
    result: ExerciseRecordResult,
    list: List<Int>
): List<HeartRateRangeItem> {
    val heartRangeValues = result.getToHeartRateRange()
    // Labels follow the strict "greater than" tests below; with thresholds 100 and 120, zone 2
    // reads "101-120" because 100 belongs to zone 1.
    val rangeTitles = arrayOf(
        "<${heartRangeValues[0] + 1}",
        "${heartRangeValues[0] + 1}-${heartRangeValues[1]}",
        "${heartRangeValues[1] + 1}-${heartRangeValues[2]}",
        "${heartRangeValues[2] + 1}-${heartRangeValues[3]}",
        "${heartRangeValues[3] + 1}-${heartRangeValues[4]}",
        ">${heartRangeValues[4]}"
    ).toList()

    val range1List = mutableListOf<Int>()
    val range2List = mutableListOf<Int>()
    val range3List = mutableListOf<Int>()
    val range4List = mutableListOf<Int>()
    val range5List = mutableListOf<Int>()
    val range6List = mutableListOf<Int>()
    // Only positive samples are counted, so shares are fractions of valid readings, not of all
    // entries.
    var totalCount = 0
    // With thresholds 100, 120, 140, 160 and 180, a sample of 130 is above 120 but not 140, so it
    // lands in zone 3.
    list.forEach {
        if (it > 0) {
            totalCount++
            if (it > heartRangeValues[4]) {
                range6List.add(it)
            } else if (it > heartRangeValues[3]) {
                range5List.add(it)
            } else if (it > heartRangeValues[2]) {
                range4List.add(it)
            } else if (it > heartRangeValues[1]) {
                range3List.add(it)
            } else if (it > heartRangeValues[0]) {
                range2List.add(it)
            } else {
                range1List.add(it)
            }
        }
    }

    //get  percent
    val progressList = listOf(
        range1List.size.toFloat() / (if (totalCount == 0) 1 else totalCount),
        range2List.size.toFloat() / (if (totalCount == 0) 1 else totalCount),
        range3List.size.toFloat() / (if (totalCount == 0) 1 else totalCount),
        range4List.size.toFloat() / (if (totalCount == 0) 1 else totalCount),
        range5List.size.toFloat() / (if (totalCount == 0) 1 else totalCount),
        range6List.size.toFloat() / (if (totalCount == 0) 1 else totalCount)
    )
    // Each sample count is formatted as seconds, which treats every sample as one second of
    // exercise.
    val title = listOf(
        UnitTools.secondFormat(range1List.size),
        UnitTools.secondFormat(range2List.size),
        UnitTools.secondFormat(range3List.size),
        UnitTools.secondFormat(range4List.size),
        UnitTools.secondFormat(range5List.size),
        UnitTools.secondFormat(range6List.size),
    )
    val colorsList = listOf(
        heartRateRangeColor1,
        heartRateRangeColor2,
        heartRateRangeColor3,
        heartRateRangeColor4,
        heartRateRangeColor5,
        heartRateRangeColor6
    )
    // The item index is 0 to 5 and is shown as it stands in the zone tile.
    return (0..5).map {
        HeartRateRangeItem(it, colorsList[it], progressList[it], rangeTitles[it], title[it])
    }
}


/**
 * Zone thresholds from the record's heart_upper, or the fixed list when heart_upper or its mapping
 * is null.
 */
private fun ExerciseRecordResult.getToHeartRateRange(): List<Int> {
    this.heart_upper?.mapExerciseRange?.let {
        return it
    }
    return listOf(100, 120, 140, 160, 180, 200)
}


/**
 * Concatenates each segment's heart samples in order, adding a -1.0 filler for every time unit
 * between the end of one segment and the start of the next. The very first sample is added twice,
 * which chartSamples then undoes.
 */
fun ExerciseRecordResult.getToHeartDataList(): List<Double> {
    val list = mutableListOf<Double>()
    var firstTime = true
    (this.sport ?: emptyList()).apply {
        // Zero means no previous segment, so the first segment, and any segment after one without
        // a start_time, gets no leading gap.
        var lastTime: Long = 0
        var lastCount = 0L
        this.forEach { sportItem ->
            if (lastTime > 0) {
                val startTime = sportItem.start_time?:0
                // The expected end is the previous start plus its sample count; a previous start
                // of 100 with 30 samples and a next start of 150 gives 20 fillers. Overlaps give a
                // negative size and add nothing.
                val emptySetSize = startTime - lastTime- lastCount
                if (emptySetSize > 0) {
                    for (i in 0 until emptySetSize) {
                        list.add(-1.0)
                    }
                }
            }
            lastTime = sportItem.start_time ?:0
            // A segment without heart data counts as length 0, so the following gap is measured
            // from its start.
            lastCount = (sportItem.heart?.size?:0).toLong()
            sportItem.heart?.forEach {
                // firstTime is shared across all segments, so only the first sample of the whole
                // record is doubled, not the first of each segment.
                if (firstTime) {
                    list.add(it.toDouble())
                    firstTime = false
                }
                list.add(it.toDouble())
            }
        }
    }
    return list
}

/**
 * The samples of a record's chart list (heart rate, HRV, speed) for its statistics: without the
 * -1.0 gap fillers, and with the first sample, which the list doubles, counted once.
 */
fun List<Double>.chartSamples(): List<Double> = filter { it >= 0 }.drop(1)
