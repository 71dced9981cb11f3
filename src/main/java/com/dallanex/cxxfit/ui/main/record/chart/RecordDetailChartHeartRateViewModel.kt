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
import com.dallanex.cxxfit.ui.main.record.view.getToHeartDataList
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.toHourMinuteSecond
import java.util.Date
import javax.inject.Inject

/**
 * Chart state for one record's heart-rate curve. Each point is taken as one second after the
 * record start.
 */
class RecordDetailChartHeartRateViewModel
@Inject
constructor(private val context: Application) : ViewModel() {
    private var startTime: Long = 0L
    val title1 = mutableStateOf(Pair("", ""))
    val title2 = mutableStateOf(Pair("", ""))

    val list = mutableStateListOf<Double>()
    private var originalTitle1 = Pair("", "")
    private var originalTitle2 = Pair("", "")

    // 图表是否在触摸里面
    val isTouching = mutableStateOf(false)

    /** 图表渲染数据(Chart render data(start))★★★★★★★★★★★★★★★★★★★★ */

    // 心率最大最小
    var minMax: Pair<Int, Int> = Pair(0, 0)

    // 高度
    var pointHeight = mutableFloatStateOf(0f)

    // 当前时间
    var currentTime = mutableStateOf("")

    /** 图表渲染数据(Chart render data(End))★★★★★★★★★★★★★★★★★★★★ */
    fun loadData(result: ExerciseRecordResult) {
        originalTitle1 = Pair(
            "${(result.avg_heart ?: 0.0).toInt()}",
            context.getString(R.string.avg_hr),
        )
        originalTitle2 = Pair(
            "${(result.max_heart ?: 0.0).toInt()}",
            context.getString(R.string.max_hr),
        )
        title1.value = originalTitle1
        title2.value = originalTitle2
        val ld = result.getToHeartDataList()
        // Cleared first, so a second loadData call (e.g. after the activity is recreated) does
        // not append a second copy of the points.
        list.clear()
        list.addAll(ld)
        // 只统计大于 0 的数据
        minMax = ld.filter { it > 0 }.getHeartRateMinMax()
        // start_time is in seconds. It is kept in milliseconds for Date.
        startTime = (result.start_time ?: 0L) * 1000
    }
    /**
     * 根据x轴位置 映射到y轴位置
     * @param x 范围 0-1
     */
    fun pointX(x: Float) {
        if (list.isEmpty()) return
        isTouching.value = true
        // Truncation plus clamping keeps the index in range. For example, x = 1.0 over 1000 points
        // gives 1000, clamped to 999. An empty list returns before this point.
        var currPoint = (x * list.size).toInt()
        if (currPoint < 0) currPoint = 0
        if (currPoint >= list.size) currPoint = list.size - 1

        val currentX = list[currPoint]
        title1.value = Pair(UnitTools.secondFormat(currPoint), context.getString(R.string.time))
        title2.value = Pair(currentX.toInt().toString(), context.getString(R.string.heart_rate))
        // Zero readings are outside minMax, so they draw at height 0.
        pointHeight.value = if (currentX > 0) {
            currentX.toInt().toDrawLineItem(minMax.second, minMax.first).pointHeight
        } else {
            0f
        }
        // 开始时间加时间
        currentTime.value =
            Date(startTime + currPoint * 1000L).toHourMinuteSecond
    }

    // Restores the average and maximum heart-rate titles saved by loadData.
    fun cancelTouch() {
        isTouching.value = false
        title1.value = originalTitle1
        title2.value = originalTitle2
    }
}
