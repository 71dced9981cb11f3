/*
 * Holds the state for a stride-frequency chart with touch inspection. loadData must run first: it
 * fills the sample list, the summary titles (average and maximum), the scaling range and the start
 * time. pointX turns a horizontal touch fraction into a sample index and swaps the titles for that
 * sample's time and value, its point height and clock time. cancelTouch brings back the summary
 * titles saved by loadData.
 */
package com.dallanex.cxxfit.ui.main.record.chart

import android.app.Application
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.base.toDrawLineItem
import com.dallanex.cxxfit.ui.main.record.view.getHeartRateMinMax
import com.dallanex.cxxfit.ui.main.record.view.toStrideDataList
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.toHourMinuteSecond
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class RecordDetailChartStrideViewModel @Inject constructor(
    private val context: Application,
) : ViewModel() {
    val title1: MutableState<Pair<String, String>> = mutableStateOf(Pair("", ""))
    val title2: MutableState<Pair<String, String>> = mutableStateOf(Pair("", ""))

    val list: SnapshotStateList<Double> = mutableStateListOf<Double>()

    private var originalTitle1 = Pair("", "")
    private var originalTitle2 = Pair("", "")
    val isTouching: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Taken from the positive samples only; pointX passes second then first to toDrawLineItem for
     * point height.
     */
    var minMax = Pair(0, 0)

    var pointHeight: MutableFloatState = mutableFloatStateOf(0f)
    var currentTime: MutableState<String> = mutableStateOf("")

    private var startTime = 0L

    fun loadData(result: ExerciseRecordResult) {
        originalTitle1 = Pair(
            (result.avg_step_frequency ?: 0).toString(), context.getString(R.string.avg_step_frequency)
        )
        title1.value = originalTitle1
        val t1 = result.toStrideDataList.map { it.toDouble() }
        // Cleared first, so a second loadData call does not append a second copy.
        list.clear()
        list.addAll(t1)
        minMax = t1.filter { it > 0 }.getHeartRateMinMax()
        // Multiplied by 1000 to match the per-sample millisecond offsets added in pointX.
        startTime = (result.start_time ?: 0L) * 1000

        originalTitle2 = Pair(
            (t1.filter { it > 0 }.maxOrNull() ?: 0.0).toInt().toString(),
            context.getString(R.string.max_step_frequency)
        )
        title2.value = originalTitle2
    }

    fun pointX(x: Float) {
        if (list.isEmpty()) return
        isTouching.value = true
        // x is a fraction of chart width, e.g. 0.5 over 120 samples gives index 60; x of 1.0 gives
        // 120, clamped to 119.
        var pos = (x * list.size).toInt()
        if (pos < 0) {
            pos = 0
        }
        if (pos >= list.size) {
            pos = list.size - 1
        }
        val item = list[pos]
        title1.value = Pair(
            UnitTools.secondFormat(pos),
            context.getString(R.string.time)
        )
        title2.value = Pair(
            item.toInt().toString(),
            context.getString(R.string.stride_frequency)
        )
        // Non-positive samples are pinned to height 0 instead of being scaled against minMax.
        pointHeight.floatValue = if (item > 0) {
            item.toInt().toDrawLineItem(minMax.second, minMax.first).pointHeight
        } else {
            0.0f
        }

        // Each index counts as one second after the start time.
        val time = Date(pos * 1000L + startTime)
        currentTime.value = time.toHourMinuteSecond
    }

    fun cancelTouch() {
        isTouching.value = false
        title1.value = originalTitle1
        title2.value = originalTitle2
    }
}
