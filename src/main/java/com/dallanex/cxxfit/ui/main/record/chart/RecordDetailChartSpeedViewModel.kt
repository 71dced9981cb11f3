/*
 * Holds the chart state for the speed detail screen, which Compose reads through its state fields.
 * loadData stores the full speed series, including zero samples, so each list index stays one
 * second. It builds an average-pace and a fastest-pace summary pair and saves them so they can be
 * restored. pointX maps a 0..1 touch fraction to a sample and shows that second's time, pace,
 * point height and clock time. cancelTouch brings the summary back, so loadData has to run before
 * touches show anything.
 */
package com.dallanex.cxxfit.ui.main.record.chart

import android.app.Application
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.base.toDrawLineItem
import com.dallanex.cxxfit.ui.main.record.view.getHeartRateMinMax
import com.dallanex.cxxfit.ui.main.record.view.getToSpeedDataList
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.toHourMinuteSecond
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class RecordDetailChartSpeedViewModel @Inject constructor(
    private val context: Application,
) : ViewModel() {


    // * 7.归零时间
    private var startTime: Long = 0L

    // * 8.当前时间
    var currentTime = mutableStateOf("")

    // 参数1
    val title1 = mutableStateOf(Pair("", ""))

    // 参数2
    val title2 = mutableStateOf(Pair("", ""))

    // 折线图数据
    val list = mutableStateListOf<Double>()

    // 初始数据
    private var originalTitle1 = Pair("", "")
    private var originalTitle2 = Pair("", "")

    // 按压变动状态
    val isTouching = mutableStateOf(false)

    /**
     * The range of the non-zero speeds from getHeartRateMinMax, which pointX passes to
     * toDrawLineItem as (second, first). It stays (0, 0) until loadData runs.
     */
    var minMax = Pair(0, 0)

    var pointHeight = mutableFloatStateOf(0F)

    // 初始化数据

    fun loadData(result: ExerciseRecordResult){
        // ---------折线图数据---------
        // ✔ 拿到数据
        val speedData1 = result.getToSpeedDataList()
        // list keeps zero samples so index still maps to seconds; speedData drops them. Cleared
        // first, so a second loadData call does not append a second copy.
        list.clear()
        list.addAll(speedData1)
        // Dropping zeros matters for minMax: without the filter, a stopped second would pull the
        // lower bound to 0.
        val speedData = speedData1.filter { it > 0.0 }

        minMax = speedData.getHeartRateMinMax()


        startTime = (result.start_time ?: 0L) * 1000

        // When there is no positive sample, the fastest value falls back to 0.0.
        val maxSpeed = speedData.maxOrNull() ?: 0.0

        // 1.平均配速

        val forSpeed = result.avg_speed ?: speedData1.average()

        // The record's avg_speed wins, and only a null falls back to the mean of the full series,
        // zeros included. For example, samples 0, 4 and 8 average to 4.0, and an empty series
        // gives NaN.
        val speed1 = UnitTools.speedToSpeedAllocation(forSpeed)
        // 计算完成后赋值
        val title1 = context.getString(R.string.avg_speed_allocation)
        originalTitle1 = Pair(speed1, title1)

        // 2.最快配速
        val speed2 = UnitTools.speedToSpeedAllocation(maxSpeed)
        // 计算完成后赋值
        val title2 = context.getString(R.string.fastest)

        originalTitle2 = Pair(speed2, title2)

        // The local vals title1 and title2 above shadow the state properties, so these assignments
        // need this. to reach the fields.
        this.title1.value = originalTitle1
        this.title2.value = originalTitle2
    }

    // 传递进来的是点的位置百分比
    // 转成数据点 取出来 然后转换时分秒 然后赋值给参数1 然后赋值给折线图参数
    fun pointX(x: Float) {
        if (list.isEmpty()) return
        isTouching.value = true
        // #1 取出来
        var index = (x * list.size).toInt()
        // Clamped to the last sample; an empty list returns before this point.
        if (index < 0) {
            index = 0
        }
        if (index >= list.size) {
            index = list.size - 1
        }
        // The list still holds zero samples, so this index is the same second offset used for the
        // time label and the clock.
        val speed = list[index]
        // #2 转换时分秒
        val timeText =
            UnitTools.secondFormat(index)
        // #3 赋值给参数1
        val title = context.getString(R.string.time)
        title1.value = Pair(timeText, title)
        // #4 给参数2赋值
        val number = UnitTools.speedToSpeedAllocation(speed)
        val extraTitle = context.getString(R.string.speed)
        // The point height below truncates the speed to Int before scaling, so 3.9 becomes 3. A
        // zero speed draws at height 0.
        title2.value = Pair(number, extraTitle)
        // #5 给高度赋值
        pointHeight.floatValue = if (speed > 0.0) speed.toInt().toDrawLineItem(minMax.second, minMax.first).pointHeight else 0F

        // Samples are taken as one per second, so index 90 gives startTime plus 90000 ms, which is
        // 1 minute 30 seconds after the start.
        val time = startTime + index * 1000L
        currentTime.value = Date(time).toHourMinuteSecond
    }

    /**
     * Ends the touch and restores the summary values that loadData computed.
     */
    fun cancelTouch() {
        isTouching.value = false
        title1.value = originalTitle1
        title2.value = originalTitle2
    }
}
