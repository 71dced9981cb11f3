/*
 * Drives an auto-scrolling line chart: each emission from the observable becomes one column in
 * list, and a coroutine scrolls the attached LazyListState every 20 ms. The scroll step grows as
 * emissions arrive faster and as more columns wait beyond the visible area, so scrolling keeps
 * pace with incoming data. resetWidth pads the list with empty columns so the chart fills its
 * width, and relies on density being set first. Clearing the view model disposes the subscription
 * and stops the scroll loop.
 */
package com.dallanex.cxxfit.ui.base

import android.util.Log
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import io.reactivex.Observable
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DynamicLineViewViewModel @Inject constructor() : ViewModel(){
    var state:LazyListState? = null
    var speed = 1f
    var isEnd = false
    val list = mutableStateListOf<List<DrawLineItem>>()
    private val disposeBag = DisposeBag()

    val offSetX = mutableFloatStateOf(0f)
    var itemWidth: Dp = 50.dp

    fun resetWidth(width:Dp){
        if (this.width == width) return
        this.width = width
        // Counts the columns needed to fill the width plus one, minus those already held; for 300
        // dp with 50 dp columns and 3 held, 4 empty columns go in at the front.
        var addCount = (width / itemWidth + 1) - list.size
        while (addCount>0){
            list.add(0, listOf())
            addCount--
        }
        // Compares content width with the visible right edge in pixels; when the content is wider,
        // offSetX grows by the excess in dp.
        val cw = list.size * itemWidth.value * density
        val tsx = (offSetX.floatValue*density+width.value*density)
        if (cw> tsx){
            offSetX.floatValue += (cw - tsx) / density
        }
        Log.i("DynamicLineViewViewModel", "addCount: ${list.size}")
    }

    private var isSetup = false

    fun setupObservable(observable: Observable<List<DrawLineItem>>){
        if (isSetup) return
        isSetup = true
        observable.subscribe {
            // Above 1000 columns the oldest 900 are dropped, keeping the list size bounded.
            if (list.size > 1000) {
                val newList = list.drop(900)
                list.clear()
                list.addAll(newList)
            }
            list.add(it)
            val time = Instant.now().toEpochMilli()
            val tc = time - lastTime
            lastTime = time
            // Gaps over 2 s are not used as timing samples, though the column itself has already
            // been added.
            if (tc > 2000) return@subscribe
            speedCoefficientList.add(tc)
            if (speedCoefficientList.size > 50) {
                val newList2 = speedCoefficientList.drop(20)
                speedCoefficientList.clear()
                speedCoefficientList.addAll(newList2)
            }
            val mean = speedCoefficientList.average().toLong()
            if (mean <= 0) return@subscribe
            // A mean interval of 100 ms gives 2.5 / 0.095, about 26.3.
            speedCoefficient = (2.5f / ((mean / 1000f)*0.95f))
            if (state == null) return@subscribe
            // speed up while items are still waiting beyond the visible area
            val idx = state!!.firstVisibleItemIndex + state!!.layoutInfo.visibleItemsInfo.size
            var bitc = state!!.layoutInfo.totalItemsCount - idx
            if (bitc <= 0) return@subscribe
            // Each waiting column adds 20 percent, so five waiting columns double the coefficient.
            speedCoefficient *= ((0.2f * bitc) + 1)
        }.bindToDisposeBag(disposeBag)

        viewModelScope.launch {
            if (isEnd) return@launch
            delay(20)
            while (true) {
                // Each 20 ms tick scrolls speed times coefficient times 0.4 pixels; with speed 1
                // and a coefficient of 26.3 that is about 10.5 pixels.
                state?.scrollBy(speed * speedCoefficient*0.4f)
                if (isEnd) return@launch
                delay(20)
            }

        }
    }
    var density = 1f
    private var width = 0.dp
    private var speedCoefficient = 2.5f
    private val speedCoefficientList = mutableListOf<Long>()
    private var lastTime = Instant.now().toEpochMilli()

    override fun onCleared() {
        super.onCleared()
        Log.i("DynamicLineViewViewModel", "onCleared: ${list.size}")
        disposeBag.dispose()
        // The scroll loop sees this flag after its next scroll and exits.
        isEnd = true
    }
}
