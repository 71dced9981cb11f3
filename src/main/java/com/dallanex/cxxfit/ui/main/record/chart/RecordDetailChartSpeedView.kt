/*
 * Shows a speed detail panel for an exercise record: two headline values, a line chart of the view
 * model's list, and a touch layer that draws a time label and a vertical marker at the finger's
 * position. The record goes into the view model through loadData. The composable then reads title,
 * list, touch and time state back from it. Each touch turns the finger's x position into a
 * fraction of the chart width and passes it to pointX. Releasing calls cancelTouch. The view model
 * then updates isTouching, pointHeight and currentTime, which decide whether the label and marker
 * show and where they sit.
 */
package com.dallanex.cxxfit.ui.main.record.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.main.record.view.HeartRateDetailWaveView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailDatasourceView
import com.dallanex.cxxfit.ui.theme.speedColor
import com.dallanex.cxxfit.utils.UnitTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun RecordDetailChartSpeedView(
    result: ExerciseRecordResult,
    viewModel: RecordDetailChartSpeedViewModel = hiltViewModel(),
) {
    // Keyed on result, so loadData runs again only when a different record is passed, not on every
    // recomposition.
    LaunchedEffect(result) {
        viewModel.loadData(result)
    }
    // The state holders are remembered once, and reading their value below makes these views
    // recompose when the view model changes them.
    val title1State = remember { viewModel.title1 }
    val title2State = remember { viewModel.title2 }
    val list = viewModel.list
    val coroutineScope = rememberCoroutineScope()
    val isTouching = remember { viewModel.isTouching }
    val pointHeight = remember {  viewModel.pointHeight }
    val currentTime = remember {  viewModel.currentTime }
    //当前速度等信息
    Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp)){
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top){
            Spacer(modifier = Modifier.weight(1f))
            // Each title state is a pair: the first element is the shown value and the second is
            // its unit.
            RecordDetailDatasourceView(value = title1State.value.first, unit = title1State.value.second, modifier = Modifier
                .weight(1f)
                .height(64.dp))
            Spacer(modifier = Modifier.width(8.dp))
            RecordDetailDatasourceView(value = title2State.value.first, unit = title2State.value.second, modifier = Modifier
                .weight(1f)
                .height(64.dp))
            Spacer(modifier = Modifier.weight(1f))
        }
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // Subtracting 48dp matches the 32dp start and 16dp end padding of the touch box, so
            // width is the horizontal span the finger can cover.
            val width = with(LocalDensity.current) { constraints.maxWidth.toDp() } - 48.dp
            val height = with(LocalDensity.current) { constraints.maxHeight.toDp() } - 48.dp
            // Splits the list's index range into four equal gaps for five axis labels. For
            // example, 401 points gives a step of 100 and labels for 0, 100, 200, 300 and 400,
            // each passed to secondFormat as a whole number.
            val step = (list.size - 1) / 4.0
            val perDistanceMinuteLabels = listOf(0.0,step ,step * 2, step * 3, step * 4).map { time ->
                UnitTools.secondFormat(time.toInt()) }
            //绘制折线图
            HeartRateDetailWaveView(
                list = list,
                times = perDistanceMinuteLabels,
                color = speedColor,
                function = {UnitTools.speedToSpeedAllocation(it)},
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            )
            // Touch x in dp, measured from the touch box's start edge. The pointer handler writes
            // it, and the time label and vertical marker both read it.
            val offset = remember {
                mutableStateOf(0.dp)
            }
            //绘制时间标记
            if (isTouching.value){
                // Uses the same 32dp start padding as the touch box, so the shared offset lands at
                // the same x here.
                Box(modifier = Modifier
                    .padding(start = 32.dp,
                        end = 16.dp)
                    .fillMaxWidth()
                    .height(16.dp)){
                    // Shifting by half of the 48dp width centres the time label on the touch
                    // point.
                    Box(modifier = Modifier
                        .offset(x = offset.value - 24.dp, y = 0.dp)
                        .fillMaxHeight()
                        .width(48.dp)
                        .background(
                            color = Color(0xffd8d8d8),
                            shape = RoundedCornerShape(5.dp)
                        ), contentAlignment = Alignment.Center){
                        Text(
                            text = currentTime.value,
                            style = TextStyle(
                                fontSize = 10.sp,
                                fontFamily = FontFamily(Font(R.font.anton)),
                                textAlign = TextAlign.Center,
                                lineHeight = 0.sp
                            )
                        )
                    }
                }
            }
            //绘制触摸交互
            Box(modifier = Modifier
                .padding(start = 32.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 36.dp)
                .fillMaxSize()
                .pointerInput(width) {
                    // The handler is keyed on width, so it restarts with a fresh clamp bound when
                    // the chart is resized.
                    awaitPointerEventScope {
                        var offsetX = 0f
                        while (true) {
                            val event = awaitPointerEvent()
                            // Events that carry no pointer change are skipped and the loop waits
                            // for the next one.
                            val change = event.changes.firstOrNull() ?: continue
                            if (change.pressed) {
                                // touch position in dp, kept inside the chart width
                                offsetX = change.position.x.toDp().value.coerceIn(0f, width.value)
                                // The clamped value lets the label and marker move at once, before
                                // the view model updates.
                                offset.value = offsetX.dp
                                coroutineScope.launch {
                                    withContext(Dispatchers.Main) {
                                        // Passes the position as a fraction from 0 to 1. For
                                        // example, 150dp on a 300dp wide chart gives 0.5.
                                        viewModel.pointX(offsetX / width.value)
                                    }
                                }
                            } else {
                                // Any event whose first change is not pressed ends the touch, so
                                // the label and marker disappear once isTouching turns false.
                                coroutineScope.launch {
                                    withContext(Dispatchers.Main) {
                                        viewModel.cancelTouch()
                                    }
                                }
                            }
                        }
                    }
                }
                ){
                //绘制竖线
                if (isTouching.value){
                    // The marker's height comes from the view model's pointHeight fraction, and it
                    // is drawn 5dp left of the touch x.
                    RecordDetailChartLineView(
                        percent = pointHeight.floatValue,
                        height = height,
                        color = speedColor,
                        modifier = Modifier.offset(x = offset.value - 5.dp, y = 0.dp))
                }
            }

        }
    }
}
