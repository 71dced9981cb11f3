/*
 * Draws an HRV record chart with two summary values on top, a wave chart with five time labels
 * beneath, and a touch marker. When the result changes it asks the view model to load data, then
 * reads the model's state holders for the titles, touch status, marker height and current time.
 * Finger positions go to the model as a fraction of the chart width through pointX, and a lifted
 * finger calls cancelTouch. The time badge and marker line appear only while the model reports a
 * touch, and both are placed by one locally remembered offset.
 */
package com.dallanex.cxxfit.ui.main.record.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import com.dallanex.cxxfit.ui.theme.hrvColor
import com.dallanex.cxxfit.utils.UnitTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun RecordDetailChartHrvView(result: ExerciseRecordResult, model: RecordDetailChartHrvViewModel = hiltViewModel()) {
    // Keyed on result, so a new result reloads the data, while recompositions with the same result
    // do not.
    LaunchedEffect(result) {
        model.loadData(result)
    }
    // remember keeps the model's state object across recompositions, and reading it through the
    // delegate still subscribes this composable to later changes.
    val title1 by remember { model.title1 }
    val title2 by remember { model.title2 }
    val list = model.list
    val scope = rememberCoroutineScope()
    val isTouching by remember { model.isTouching }
    val pointHeight by remember { model.pointHeight }
    val currentTime by remember { model.currentTime }

    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            // The two weighted spacers and two weighted cells split the row into four equal parts,
            // so the two values sit in the middle quarters with 8dp between them.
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
        BoxWithConstraints (
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Taking 48dp off the width matches the touch box's 32dp start and 16dp end padding,
            // so a pointer x divided by this width runs from 0 at the left edge of the touch area
            // to 1 at its right edge.
            val chartAreaWidth = with(LocalDensity.current) { constraints.maxWidth.toDp() } - 48.dp
            val chartAreaHeight = with(LocalDensity.current) { constraints.maxHeight.toDp() } - 48.dp
            // n is a quarter of the last index, so the labels mark five evenly spaced indices; for
            // example, 121 points give n = 30.0 and labels for 0, 30, 60, 90 and 120, each
            // truncated to an Int before secondFormat.
            val n = (list.size-1) / 4.0
            val textList = listOf(0.0, n, 2*n, 3*n, n * 4).map { UnitTools.secondFormat(it.toInt()) }

            HeartRateDetailWaveView(
                list = list,
                times = textList,
                color = hrvColor,
                function = { y -> "%.1f".format(y) },
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                heartRateMinMax = Pair(0, 2)
            )

            // Holds the finger's x in dp and is shared by the badge and the marker line; it starts
            // at 0 and survives recomposition.
            val showTextOffset = remember {
                mutableStateOf(0.dp)
            }

            if (isTouching) {
                Box(modifier = Modifier
                    .padding(start = 32.dp, end = 16.dp)
                    .fillMaxWidth()
                    .height(16.dp)) {
                    // Subtracting half the 48dp width centres the badge on the finger, and the
                    // outer box uses the same 32dp start padding as the touch box, so both use the
                    // same x origin.
                    Box(
                        modifier = Modifier
                            .offset(x = showTextOffset.value - 24.dp)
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
                    .pointerInput(chartAreaWidth) {
                        // Moves the marker with the finger and reports the relative x position; lifting cancels the touch
                        awaitPointerEventScope {
                            while (true) {
                                val event = awaitPointerEvent()
                                // Only the first pointer is followed, and an event with no changes
                                // is skipped.
                                val change = event.changes.firstOrNull() ?: continue
                                if (change.pressed) {
                                    // The pixel position is converted to dp so it matches
                                    // chartAreaWidth's unit; a finger at 150dp on a 300dp chart
                                    // gives pointX(0.5).
                                    var offsetX = change.position.x.toDp().value
                                    showTextOffset.value = offsetX.dp
                                    scope.launch {
                                        withContext(Dispatchers.Main) {
                                            model.pointX(offsetX / chartAreaWidth.value)
                                        }
                                    }
                                } else {
                                    // Any event with the first pointer not pressed, including the
                                    // release, clears the touch state in the model.
                                    scope.launch {
                                        withContext(Dispatchers.Main) {
                                            model.cancelTouch()
                                        }
                                    }
                                }
                            }
                        }
                    }
            ) {
                // The marker line is drawn only while touching, shifted 5dp left of the finger
                // offset, with the model's pointHeight as its percent.
                if (isTouching) {
                    RecordDetailChartLineView(
                        percent = pointHeight,
                        height = chartAreaHeight,
                        color = hrvColor,
                        modifier = Modifier.offset(x = showTextOffset.value - 5.dp)
                    )
                }
            }
        }
    }
}
