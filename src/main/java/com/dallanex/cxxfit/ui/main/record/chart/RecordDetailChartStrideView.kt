/*
 * Shows a stride chart for an exercise record: two summary values in a row, a wave chart with five
 * time labels, and a touch overlay that marks a chosen point. The record is passed to the view
 * model, and the composable reads the titles, the list, the touch flag, the point height and the
 * current time back from the model's state. Pointer events over the chart turn a horizontal
 * position into a 0..1 fraction sent to model.pointX, and lifting or leaving calls
 * model.cancelTouch. The tooltip and the vertical marker are drawn only while isTouching is true.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.isOutOfBounds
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
import com.dallanex.cxxfit.ui.theme.strideColor
import com.dallanex.cxxfit.utils.UnitTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun RecordDetailChartStrideView(
    result: ExerciseRecordResult,
    model: RecordDetailChartStrideViewModel = hiltViewModel<RecordDetailChartStrideViewModel>()
) {
    // Keyed on result, so data loads on first composition and again whenever a different record is
    // passed in; everything below reads only model state.
    LaunchedEffect(result) {
        model.loadData(result)
    }

    // remember holds the model's state object, so the by delegate reads its current value and
    // recomposes when the model changes it.
    val title1 by remember { model.title1 }
    val title2 by remember { model.title2 }
    val listValue = model.list

    val scope = rememberCoroutineScope()
    val isTouching by remember { model.isTouching }
    val pointHeight by remember { model.pointHeight }
    val currentTime by remember { model.currentTime }

    Column(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The outer weighted spacers and the two weighted value views share the row evenly, so
            // each value gets about a quarter of the width after the 8dp gap.
            Spacer(modifier = Modifier.weight(1f))
            RecordDetailDatasourceView(
                value = title1.first,
                unit = title1.second,
                modifier = Modifier
                    .weight(1f)
                    .height(64.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            RecordDetailDatasourceView(
                value = title2.first,
                unit = title2.second,
                modifier = Modifier
                    .weight(1f)
                    .height(64.dp)
            )
            Spacer(modifier = Modifier.weight(1f))
        }

            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // Subtracting 48dp matches the touch box's 32dp start plus 16dp end padding, so
                // width is the span in which touch x is measured.
                val width = with(LocalDensity.current) { constraints.maxWidth.toDp() } - 48.dp
                // The touch box's vertical paddings add up to 52dp rather than 48dp; this height
                // is what the line view receives.
                val height = with(LocalDensity.current) { constraints.maxHeight.toDp() } - 48.dp

                // The labels split the index range into quarters. With 101 points, timeNumbers is
                // 100 and the labels come from 0, 25, 50, 75 and 100, truncated to Int before
                // formatting as seconds. An empty list gives -1, so the last label input is -1.
                val timeNumbers = listValue.size - 1
                val m1 = (timeNumbers / 4.0)
                val m2 = 2 * m1
                val m3 = 3 * m1
                val m4 = m1 * 4
                val timeList = listOf(0.0, m1, m2, m3, m4).map {
                    UnitTools.secondFormat(it.toInt())
                }

                HeartRateDetailWaveView(
                    list = listValue,
                    times = timeList,
                    color = strideColor,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                )
                // offset is the last accepted touch x in dp, and the tooltip and the marker share
                // it so both follow the same position.
                var offset by remember {
                    mutableStateOf(0.dp)
                }
                if (isTouching) {
                    // This uses the same 32dp start padding as the touch box, so offset lands at
                    // the same x in both.
                    Box(
                        modifier = Modifier
                            .padding(start = 32.dp, end = 16.dp)
                            .fillMaxWidth()
                            .height(16.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Shifting by half of the 48dp width centers the time label on the touch
                        // point; for example, offset 100dp puts the label from 76dp to 124dp.
                        Box(
                            modifier = Modifier
                                .offset(x = offset - 24.dp)
                                .fillMaxHeight()
                                .width(48.dp)
                                .background(Color(0xFFD8D8D8), RoundedCornerShape(5.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = currentTime,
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

                Box(
                    modifier = Modifier
                        .padding(start = 32.dp, top = 16.dp, end = 16.dp, bottom = 36.dp)
                        .fillMaxSize()
                        .pointerInput(width) {
                            awaitPointerEventScope {
                                while (true) {
                                    val event = awaitPointerEvent()
                                    // This waits for a press inside the box before tracking, and
                                    // the outer loop goes back to waiting after each gesture ends.
                                    if (event.changes.any { pointer ->
                                            pointer.pressed && !pointer.isOutOfBounds(size, extendedTouchPadding)
                                        }) {
                                        while (true) {

                                            // Positions come from the events after the initial
                                            // press. Only the first change is followed, so with
                                            // several fingers the first one drives the marker.
                                            val moveEvent = awaitPointerEvent()
                                            val pointer = moveEvent.changes.firstOrNull()

                                            if (pointer != null && pointer.pressed &&
                                                !pointer.isOutOfBounds(size, extendedTouchPadding)
                                            ) {
                                                val offsetX = pointer.position.x.toDp()

                                                // isOutOfBounds allows extendedTouchPadding, so x
                                                // can fall just outside the box. This check keeps
                                                // offset and the fraction within 0..width; for
                                                // example, x 150dp over a width of 300dp sends 0.5.
                                                if (offsetX >= 0.dp && offsetX <= width) {

                                                    offset = offsetX
                                                    // Model calls are launched on the composition scope
                                                    // and run on the main dispatcher instead of inside
                                                    // the pointer handler.
                                                    scope.launch {
                                                        withContext(Dispatchers.Main) {
                                                            model.pointX(offsetX / width)
                                                        }
                                                    }
                                                }

                                            } else {
                                                // Lifting the finger or leaving the bounds clears
                                                // the touch state and breaks back to the outer wait
                                                // for a new press.
                                                scope.launch {
                                                    withContext(Dispatchers.Main) {
                                                        model.cancelTouch()
                                                    }
                                                }
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // The marker sits inside the padded touch box, so its x uses the same
                    // coordinates as the pointer; the 5dp shift moves it left of the touch point.
                    if (isTouching) {

                        RecordDetailChartLineView(
                            percent = pointHeight,
                            height = height,
                            color = strideColor,
                            modifier = Modifier.offset(x = offset - 5.dp)
                        )
                    }

                }
            }
        }

}
