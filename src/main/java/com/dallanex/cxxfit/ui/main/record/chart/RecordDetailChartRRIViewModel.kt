/*
 * Holds the chart state for the RRI detail screen, which the UI reads through Compose state
 * fields. loadData fills the RRI series and two summary title pairs from an ExerciseRecordResult,
 * and keeps copies of those pairs in originalTitle1/2. While a finger is on the chart, pointX maps
 * the touch fraction to one sample and swaps both titles, the point height and the clock text to
 * that sample. cancelTouch then puts the saved summary pairs back. loadData has to run first, or a
 * touch finds an empty list and returns.
 */
package com.dallanex.cxxfit.ui.main.record.chart

import android.app.Application
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.base.toDrawLineItem
import com.dallanex.cxxfit.ui.main.record.view.RRIWareData
import com.dallanex.cxxfit.ui.main.record.view.toRriWareData
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.toHourMinuteSecond
import java.util.Date
import javax.inject.Inject

class RecordDetailChartRRIViewModel @Inject constructor(
    private val context: Application,
) : ViewModel() {

    // 7.归零时间
    private var startTime: Long = 0L

    // * 8.当前时间
    var currentTime = mutableStateOf("")

    // 参数1
    val title1 = mutableStateOf(Pair("", ""))

    // 参数2
    val title2 = mutableStateOf(Pair("", ""))

    // 折线图数据
    val list = mutableStateListOf<RRIWareData>()

    // 初始数据
    private var originalTitle1 = Pair("", "")
    private var originalTitle2 = Pair("", "")

    // 按压变动状态
    val isTouching = mutableStateOf(false)


    var pointHeight = mutableFloatStateOf(0F)

    // 初始化数据

    fun loadData(result: ExerciseRecordResult){

        // A null rri_data or a null aver_rri falls back to 0, so the first title shows "0" instead
        // of staying blank.
        val avgRRI = result.rri_data?.aver_rri ?: 0 

        val avgThan = avgRRI.toString()
        val title = context.getString(R.string.avg_rri)
        // 计算完成后赋值
        originalTitle1 = Pair(avgThan , title)

        // The second summary value comes from max_leakage_rate, with the same fallback to 0 when
        // the record has none.
        val max_anomaly_number = result.rri_data?.max_leakage_rate ?: 0 
        val anomalyThanText = max_anomaly_number.toString()
        val title3 = context.getString(R.string.max_anomaly_number)

        // 计算完成后赋值
        originalTitle2 = Pair(anomalyThanText, title3)

        title1.value = originalTitle1
        title2.value = originalTitle2

        // ---------折线图数据---------
        // ✔ 拿到数据
        val rriDt = result.toRriWareData
        // Cleared first, so a second loadData call (e.g. after the activity is recreated) does not
        // append a second copy.
        list.clear()
        list.addAll(rriDt)


        startTime = (result.start_time ?: 0L) * 1000
    }

    // 传递进来的是点的位置百分比
    // 转成数据点 取出来 然后转换时分秒 然后赋值给参数1 然后赋值给折线图参数
    fun pointX(x: Float) {
        // Here isTouching is set before the empty check, so with an empty list it stays true until
        // cancelTouch runs.
        isTouching.value = true
        // #1 取出来
        if (list.isEmpty()) return
        var index = (x * list.size).toInt()
        // Same clamping as the other charts. An empty list returns before any index is taken.
        if (index < 0) {
            index = 0
        }
        if (index >= list.size) {
            index = list.size - 1
        }
        val number = list[index].rri
        // #2 转换时分秒
        val timeText =
            UnitTools.secondFormat(index)
        // #3 赋值给参数1
        val title = context.getString(R.string.time)

        title1.value = Pair(timeText, title)
        // #4 给参数2赋值
        val extraTitle = context.getString(R.string.heart_rate)

        // The height below compares number as a Long. Zero or negative samples draw at 0, and
        // positive ones go through toDrawLineItem with the fixed bounds 2000 and 0, not the
        // series' own range.
        title2.value = Pair(number.toString(), extraTitle)
        // #5 给高度赋值
        pointHeight.floatValue = if (number > 0L) number.toInt().toDrawLineItem(2000, 0).pointHeight else 0F

        // The clock time comes from the sample's own timestamp, not from startTime plus index
        // seconds, so it still follows the data where samples are not one second apart. Date takes
        // milliseconds.
        val time = list[index].time
        currentTime.value = Date(time).toHourMinuteSecond
    }


    /**
     * Restores the summary pairs that loadData saved; before any loadData call these are empty
     * pairs.
     */
    fun cancelTouch() {
        isTouching.value = false
        title1.value = originalTitle1
        title2.value = originalTitle2
    }

}
