/*
 * Builds the pace card for an exercise record's detail screen and turns the record's per-segment
 * speed samples into one flat list. getToSpeedDataList walks the sport segments, fills time gaps
 * between them with -1 entries and adds the very first sample twice. RecordDetailSpeedView uses
 * that list for the average and fastest values, the time-axis labels and a wave chart. Tapping the
 * chart opens ExerciseChartActivity with type "speed".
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
import com.dallanex.cxxfit.ui.theme.speedColor
import com.dallanex.cxxfit.utils.UnitTools

/**
 * 记录详情-配速
 */

@Composable
fun RecordDetailSpeedView(result: ExerciseRecordResult){
    // 过滤无效的
    val speedList = result.getToSpeedDataList()
    // No card is drawn when no sample is positive, so an empty list or one holding only -1 gap
    // markers shows nothing; this also keeps max() below from running on an empty list.
    if (speedList.filter { it > 0 }.isEmpty()){
        return
    }
    // The filter keeps the -1 gap markers out of the fastest value.
    val maxSpeed = speedList.filter { it > 0 }.max()
    var avgSpeed = 0.0
    // A stored average on the record is used first; the samples are averaged only when it is null.
    if (result.avg_speed != null){
        avgSpeed = result.avg_speed!!
    }else{
        // Skips -1 gap markers and the repeated first sample.
        avgSpeed = speedList.chartSamples().average()
    }

    Column (
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(MaterialTheme.colorScheme.onPrimary, shape = MaterialTheme.shapes.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        Box(
            Modifier
                .padding(start = 16.dp)
                .height(44.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(text = stringResource(id = R.string.speed_allocation),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
        }
        Row(
            Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            RecordDetailDatasourceView(
                UnitTools.speedToSpeedAllocation(avgSpeed),
                stringResource(id = R.string.avg_speed_allocation),
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
            RecordDetailDatasourceView(
                UnitTools.speedToSpeedAllocation(maxSpeed),
                stringResource(id = R.string.fastest),
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
        }
        // The sample span is split into four equal steps for five axis labels; for example, 401
        // samples give count 100.0 and labels for 0, 100, 200, 300 and 400. Each value is cut to
        // an Int before UnitTools.secondFormat formats it.
        val count = (speedList.size - 1) / 4.0
        val tmpList = listOf(0.0, count, 2*count, 3*count, count*4)
        val dataSourceList = tmpList.map { it -> UnitTools.secondFormat(it.toInt())
        }
        // The context is read during composition so that the click lambda can start the activity
        // with it.
        val context = LocalContext.current
        HeartRateDetailWaveView(speedList, dataSourceList,
            speedColor, {speed -> UnitTools.speedToSpeedAllocation(speed) },
            Modifier
                .fillMaxWidth()
                .height(228.dp)
                .clickable {
                    val intent = Intent(context, ExerciseChartActivity::class.java)
                    intent.putExtra("type", "speed")
                    context.startActivity(intent)
                })
        SpacerView(Modifier.height(16.dp))
    }
    SpacerView(Modifier.height(16.dp))
}

/**
 * 处理配速数据到List
 *
 */
fun ExerciseRecordResult.getToSpeedDataList(): MutableList<Double> {
    val retList = mutableListOf<Double>()
    // lastTime and lastCount hold the previous segment's start and sample count, so the next
    // segment is expected to start at lastTime + lastCount.
    var lastTime = 0L
    var lastCount = 0
    var isFirst = true;

    for (item in sport ?: emptyList()){
        // 判断数据是否是连续
        if (lastTime > 0){
            val currentStart = item.start_time ?: 0L
            // For example, a segment starting at 1000 with 30 samples, followed by one starting at
            // 1050, gives count 20 and adds 20 entries of -1. An exact or overlapping continuation
            // adds nothing. A null start_time counts as 0, so the segment after it is not
            // gap-checked.
            val count = currentStart - lastTime - lastCount
            if (count > 0){
                repeat(count.toInt()) {
                    retList.add(-1.0)
                }
            }
        }
        lastTime = item.start_time ?: 0
        lastCount = item.speed?.size ?: 0
        item.speed?.forEach { speed ->
            var speedStr = speed.toDouble()
            // 添加数据
            if (isFirst){
                // 添加第一个数据
                retList.add(speedStr)
                // Only the record's first sample is added twice, because isFirst is never set back
                // to true; for example, segments [5, 6] and [7] give 5, 5, 6, 7 when they are
                // contiguous.
                isFirst = false
            }
            retList.add(speedStr)
        }
    }
    return retList
}
