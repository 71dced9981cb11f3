/*
 * Draws a heart-rate detail chart for one exercise record, with two summary tiles above a wave
 * plot and a touch cursor over it. On composition the view model is asked to load the record, and
 * its state holders (titles, touch flag, point height, current time) are read once and remembered.
 * A press stores a local x offset and passes the finger's fraction of the chart width to the
 * model; any unpressed event cancels the touch instead. While the model reports a touch, a time
 * label and a dashed vertical line with a marker dot follow the finger.
 */
package com.dallanex.cxxfit.ui.main.record.chart

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.main.record.view.HeartRateDetailWaveView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailDatasourceView
import com.dallanex.cxxfit.utils.UnitTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun RecordDetailChartHeartRate(
    result: ExerciseRecordResult,
    model: RecordDetailChartHeartRateViewModel = hiltViewModel()
) {
    // Keyed on the result, so loading runs again only when a different result is passed; it runs
    // after the first composition, so the first frame shows whatever the model held before.
    LaunchedEffect(result) {
        model.loadData(result)
    }

    // The holder object itself is cached, so recomposition is driven by the later reads of its
    // value, not by this line.
    val title1 = remember { model.title1 }
    val title2 = remember { model.title2 }
    // Not remembered, so each recomposition reads the model's current list.
    val list = model.list
    val scope = rememberCoroutineScope()
    val isTouching = remember { model.isTouching }
    val pointHeight = remember { model.pointHeight }
    val currentTime = remember { model.currentTime }

    Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center
        ) {
            // Both outer spacers and both tiles have weight 1, so after the fixed 8dp gap each
            // tile gets a quarter of the remaining width and the pair stays centred.
            Spacer(modifier = Modifier.weight(1f))
            RecordDetailDatasourceView(
                title1.value.first,
                title1.value.second,
                modifier = Modifier
                    .weight(1f)
                    .height(64.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            RecordDetailDatasourceView(
                title2.value.first,
                title2.value.second,
                modifier = Modifier
                    .weight(1f)
                    .height(64.dp)
            )
            Spacer(modifier = Modifier.weight(1f))
        }

        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // The 48dp taken off the width matches the touch box's start and end padding (32dp +
            // 16dp), so this width is the span used to turn a touch x into a fraction.
            val width = with(LocalDensity.current) { constraints.maxWidth.toDp() } - 48.dp
            val height = with(LocalDensity.current) { constraints.maxHeight.toDp() } - 48.dp

            // Splits the sample count into four intervals for five evenly spaced axis labels; with
            // 121 samples this gives 30.0, so the labels come from 0, 30, 60, 90 and 120. With an
            // empty list it gives -0.25, and truncation yields 0, 0, 0, 0 and -1.
            val time = (list.size - 1) / 4.0
            val timeList = listOf(0.0, time, time * 2, time * 3, time * 4).map {
                UnitTools.secondFormat(it.toInt())
            }

            HeartRateDetailWaveView(
                list = list,
                times = timeList,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            )

            // Finger x in dp, measured from the content start of the touch box; both the label and
            // the line are positioned from it.
            val offset = remember { mutableStateOf(0.dp) }
            if (isTouching.value) {
                // Uses the same start padding as the touch box, and shifting the 48dp label by
                // -24dp centres it on the finger.
                Box(
                    modifier = Modifier
                        .padding(start = 32.dp, end = 16.dp)
                        .fillMaxWidth()
                        .height(16.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .offset(x = offset.value - 24.dp)
                            .fillMaxHeight()
                            .width(48.dp)
                            .background(Color(0xFFD8D8D8), RoundedCornerShape(5.dp)),
                        contentAlignment = Alignment.Center
                    ) {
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

            // The padding sets the area that receives touches, and keying on width restarts the
            // pointer loop whenever the width changes, so the division below uses the current
            // value.
            Box(
                modifier = Modifier
                    .padding(start = 32.dp, end = 16.dp, top = 16.dp, bottom = 36.dp)
                    .fillMaxSize()
                    .pointerInput(width) {
                        awaitPointerEventScope {
                            while (true) {
                                val event = awaitPointerEvent()
                                // Only the first pointer is followed, and events with no changes
                                // are skipped.
                                val change = event.changes.firstOrNull() ?: continue
                                if (change.pressed) {
                                    // The position is converted from pixels to dp, so the offset
                                    // and the width fraction share one unit; a finger at 150dp on
                                    // a 300dp width gives 0.5.
                                    val offsetX = change.position.x.toDp().value
                                    offset.value = offsetX.dp
                                    // Each pressed event launches its own coroutine, so the
                                    // pointer loop keeps reading events without waiting for the
                                    // model.
                                    scope.launch {
                                        withContext(Dispatchers.Main) {
                                            model.pointX(offsetX / width.value)
                                        }
                                    }
                                } else {
                                    // Any event where the first pointer is not pressed, such as a
                                    // release, clears the touch state.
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
                // Shifting by -5dp centres the 10dp-wide line view on the finger.
                if (isTouching.value) {
                    RecordDetailChartLineView(
                        pointHeight.floatValue,
                        height = height,
                        color = Color.Red,
                        modifier = Modifier.offset(x = offset.value - 5.dp)
                    )
                }
            }
        }
    }
}

/**
 * Draws a dashed vertical line the given height tall in a 10dp-wide box, plus a 10dp round marker
 * placed at the given fraction of that height measured from the bottom.
 */
@Composable
fun RecordDetailChartLineView(
    percent: Float,
    height: Dp,
    color: Color = Color.Red,
    modifier: Modifier = Modifier
) {
    // Values above 1 are shown at the top, anything else outside 0..1 at the bottom
    val ratio = when {
        // NaN fails both range checks and falls through to 0.
        percent in 0f..1f -> percent
        percent in 1f..Float.MAX_VALUE -> 1f
        else -> 0f
    }
    // The offset is counted down from the top, so a height of 200dp with percent 0.25 puts the
    // marker at 150dp.
    val top = (1 - ratio) * height

    Box(
        modifier = modifier
            .height(height)
            .width(10.dp)
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Dashes are 2dp on and 4dp off, and the round cap adds length to each end of every
            // dash.
            val pathEffect = PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 4.dp.toPx()), 0f)
            drawLine(
                color = color,
                start = Offset(size.width / 2f, 0f),
                end = Offset(size.width / 2f, size.height),
                strokeWidth = 2.dp.toPx(),
                cap = StrokeCap.Round,
                pathEffect = pathEffect
            )
        }
        // Shifting up by 5dp centres the 10dp marker on the computed height, and a 5dp corner
        // radius on a 10dp square draws a circle.
        Box(
            modifier = Modifier
                .offset(y = top - 5.dp)
                .size(10.dp)
                .background(Color.White, RoundedCornerShape(5.dp))
                .border(BorderStroke(2.dp, Color.Red), RoundedCornerShape(5.dp))
        ) {
        }
    }
}
