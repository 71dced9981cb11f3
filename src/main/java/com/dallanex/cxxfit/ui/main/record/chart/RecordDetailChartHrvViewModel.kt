package com.dallanex.cxxfit.ui.main.record.chart

import android.app.Application
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.main.record.view.getToHrvList
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.cn
import com.dallanex.cxxfit.utils.toHourMinuteSecond
import java.util.Date
import javax.inject.Inject

/**
 * Summary titles come from loadData; pointX replaces them while a point is touched, and
 * cancelTouch puts them back.
 */
class RecordDetailChartHrvViewModel @Inject constructor(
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

    var minMax = Pair(0, 2.0)

    /**
     * Half the touched HRV value, for example 1.2 gives 0.6; 0 when the value is not positive.
     */
    var pointHeight = mutableFloatStateOf(0F)

    // 初始化数据

    fun loadData(result: ExerciseRecordResult){

        // list is cleared first, so a second loadData call (e.g. after the activity is recreated)
        // does not add another copy of the series.
        val hrvList = result.getToHrvList()

        // ---------折线图数据---------
        // ✔ 拿到数据
        list.clear()
        list.addAll(hrvList)
        // ---------折线图数据---------

        // ✔ 1.平均强度
        val getAvgThan = hrvList
            .filter { it > 0.0 }
            .average()


        // The mean skips zeros, and with no positive value it is NaN and prints as "NaN". Two
        // decimals in the default locale, so 0.456 shows as "0.46".
        val avgThan = String.format("%.2f", getAvgThan)

        val title = context.getString(R.string.mean_intensity)
        // 计算完成后赋值
        originalTitle1 = Pair(avgThan, title)


        // ✔ 2.无氧有氧
        val avgThanText =
            if (0.0 <= getAvgThan && getAvgThan <= 0.25) {
                "non-exercise".cn("非运动")
            } else if (0.25 <= getAvgThan && getAvgThan <= 0.5) {
                "Anaerobic".cn("无氧")
            } else if (0.5 <= getAvgThan && getAvgThan <= 0.75) {
                "Mixed".cn("混氧")
            } else {
                "Aerobic".cn("有氧")
            }

        // In the bands above, a shared bound goes to the lower band, so 0.25 is non-exercise;
        // above 0.75, or NaN, falls to the last label.
        val title3 = "Section".cn("区间")
        // 计算完成后赋值
        originalTitle2 = Pair(avgThanText, title3)

        title1.value = originalTitle1
        title2.value = originalTitle2
        // start_time is in seconds and is stored as milliseconds; a null start counts from epoch
        // 0.
        startTime = (result.start_time ?: 0L) * 1000
    }


    // 传递进来的是点的位置百分比
    // 转成数据点 取出来 然后转换时分秒 然后赋值给参数1 然后赋值给折线图参数
    fun pointX(x: Float) {
        if (list.isEmpty()) return
        isTouching.value = true

        // #1 取出来
        var index = (x * list.size).toInt()
        // x is a 0..1 fraction of the width, so 0.5 over 120 samples gives index 60. Clamping
        // catches x outside 0..1, and x = 1.0 lands on the last sample. An empty list returns
        // before this point.
        if (index < 0) {
            index = 0
        }
        if (index >= list.size) {
            index = list.size - 1
        }
        val hrv = list[index]
        // #2 转换时分秒
        val timeText =
            UnitTools.secondFormat(index)
        // #3 赋值给参数1
        val title = context.getString(R.string.time)
        // Each sample counts as one second, so index 90 reads as 90 s elapsed and as startTime +
        // 90000 ms below.
        title1.value = Pair(timeText, title)
        // #4 给参数2赋值
        val hrvData = String.format("%.2f", hrv)
        title2.value = Pair(hrvData, "Alpha HRV")
        // #5 给高度赋值
        pointHeight.floatValue = if (hrv > 0.0) hrv.toFloat()/2F else 0F

        val time = startTime + index * 1000L
        currentTime.value = Date(time).toHourMinuteSecond
    }

    /**
     * Only the titles are restored; pointHeight and currentTime keep the last touched values.
     */
    fun cancelTouch() {
        isTouching.value = false
        // 把参数恢复
        title1.value = originalTitle1
        title2.value = originalTitle2
    }
}
