/*
 * Holds the Compose state behind a record's altitude chart. loadData runs first: it fills the
 * point list, takes the min and max of the positive points, and stores the climb and descent
 * totals as default titles. While the chart is touched, pointX maps a horizontal fraction to a
 * point and shows its elapsed time, altitude, drawn height and clock time. cancelTouch clears the
 * touch flag and restores the default titles.
 */
package com.dallanex.cxxfit.ui.main.record.chart

import android.app.Application
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.base.toDrawLineItem
import com.dallanex.cxxfit.ui.main.record.view.getHeartRateMinMax
import com.dallanex.cxxfit.ui.main.record.view.getToAltitudeDataList
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.toHourMinuteSecond
import java.util.Date
import javax.inject.Inject

class RecordDetailChartAltitudeViewModel
@Inject
constructor(private val context: Application) : ViewModel() {
    // Record start in milliseconds, since loadData multiplies the record's start_time by 1000.
    private var startTime: Long = 0L
    val title1 = mutableStateOf(Pair("", ""))
    val title2 = mutableStateOf(Pair("", ""))

    val list = mutableStateListOf<Double>()
    private var originalTitle1 = Pair("", "")
    private var originalTitle2 = Pair("", "")

    // 图表是否在触摸里面
    val isTouching = mutableStateOf(false)

    // region 图表渲染数据(Chart render data)
    // 最大最小值
    var minMax: Pair<Int, Int> = Pair(0, 0)

    // 高度
    var pointHeight = mutableFloatStateOf(0f)

    // 当前时间
    var currentTime = mutableStateOf("")

    // endregion
    fun loadData(result: ExerciseRecordResult) {
        val ld = result.getToAltitudeDataList()

        // Cleared first, so a second loadData call (e.g. after the activity is recreated) does
        // not append a second copy of the points.
        list.clear()
        list.addAll(ld)
        // 只统计大于 0 的数据
        minMax = ld.filter {
            it > 0
        }.getHeartRateMinMax()
        startTime = (result.start_time ?: 0L) * 1000
        // Kept apart from title1 and title2 so cancelTouch can restore the totals after pointX
        // overwrites them.
        originalTitle1 = Pair(
            "${(result.climb_altitude ?: 0.0).toInt()}",
            context.getString(R.string.climbing_height),
        )
        originalTitle2 = Pair(
            "${(result.descent_altitude ?: 0).toInt()}",
            context.getString(R.string.descent_height),
        )
        title1.value = originalTitle1
        title2.value = originalTitle2
    }
    /**
     * 根据x轴位置 映射到y轴位置
     * @param x 范围 0-1
     */
    fun pointX(x: Float) {
        isTouching.value = true
        // Each index counts as one second. For example, x = 0.5 over 600 points gives index 300,
        // shown as 300 seconds and the start time plus 300000 ms. x = 1.0 gives 600, which is
        // clamped to 599.
        var currPoint = (x * list.size).toInt()
        if (currPoint < 0) currPoint = 0
        if (currPoint >= list.size) currPoint = list.size - 1

        val currentX = list[currPoint]
        title1.value = Pair(UnitTools.secondFormat(currPoint), context.getString(R.string.time))
        title2.value = Pair(currentX.toInt().toString(), context.getString(R.string.altitude))
        // Points at or below zero are drawn at height 0 instead of being scaled against minMax,
        // which only counts positive points.
        pointHeight.value = if (currentX > 0) {
            currentX.toInt().toDrawLineItem(minMax.second, minMax.first).pointHeight
        } else {
            0f
        }
        // 开始时间加时间
        currentTime.value =
            Date(startTime + currPoint * 1000L).toHourMinuteSecond
    }

    fun cancelTouch() {
        isTouching.value = false
        title1.value = originalTitle1
        title2.value = originalTitle2
    }
}
