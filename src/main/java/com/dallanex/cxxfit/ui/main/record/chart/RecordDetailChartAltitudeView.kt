/*
 * Draws an altitude chart for an exercise record, with two summary tiles above it and a
 * touch-driven marker over the plot. The view model gets the record once for each distinct result.
 * The composable reads its titles, sample list, touch flag, marker height and time label from the
 * view model. Touches on the plot area become a fraction of the plot width and are sent to the
 * view model. The finger's X position is also kept locally to place a time tag and a marker, which
 * show only while the touch flag is set.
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
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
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
import com.dallanex.cxxfit.ui.theme.altitudeColor
import com.dallanex.cxxfit.utils.UnitTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun RecordDetailChartAltitudeView (
    result: ExerciseRecordResult,
    viewModel : RecordDetailChartAltitudeViewModel = hiltViewModel()
) {
    // Keyed on result, so the load runs again only when a different record is passed in, not on
    // every recomposition.
    LaunchedEffect(result) {
        viewModel.loadData(result)
    }

    // Without a key, remember captures the view model's holder once for this composition, and the
    // by delegate reads its current value on each access.
    val title1 by remember {
        viewModel.title1
    }
    val title2 by remember {
        viewModel.title2
    }
    // Read directly rather than remembered; the same list feeds both the wave and the time tick
    // labels.
    val list = viewModel.list


    val coroutineScope = rememberCoroutineScope()

    val isTouching by remember {
        viewModel.isTouching
    }

    val pointHeight by remember {
        viewModel.pointHeight
    }

    val currentTime by remember {
        viewModel.currentTime
    }


    Column(Modifier.padding(start = 16.dp, end = 16.dp)){

        Row (Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center,verticalAlignment = Alignment.Top){
            // The two weighted spacers take the same share of the row as each tile, so the pair
            // sits centred, with each of the four weighted parts getting a quarter of the width
            // left after the 8 dp gap.
            Spacer(Modifier.weight(1f))
            RecordDetailDatasourceView(
                title1.first, title1.second,Modifier.weight(1f).height(64.dp)
            )
            Spacer(Modifier.width(8.dp))
            RecordDetailDatasourceView(
                title2.first, title2.second,Modifier.weight(1f).height(64.dp)
            )

            Spacer(Modifier.weight(1f))
        }


        BoxWithConstraints (Modifier.fillMaxSize()){
            // The 48 dp removed equals the touch box's 32 + 16 dp side padding, so width is the
            // touch area's width that pointer positions are divided by.
            val width = with(LocalDensity.current) { constraints.maxWidth.toDp() } - 48.dp
            val height = with(LocalDensity.current) { constraints.maxHeight.toDp() } - 48.dp

            // delta splits the last index into four equal steps: 101 points give 25 and labels for
            // 0, 25, 50, 75, 100; 10 points give 2.25, truncated to 0, 2, 4, 6, 9; an empty list
            // gives -0.25 and 0, 0, 0, 0, -1.
            val delta = (list.size.toDouble() - 1) / 4.0

            val timelist = listOf(0.0, delta, 2 * delta, 3 * delta, delta * 4).map {
                UnitTools.secondFormat(it.toInt())
            }

            HeartRateDetailWaveView(list, timelist,altitudeColor,modifier = Modifier.fillMaxWidth().fillMaxHeight())

            // Survives recomposition and is written from the pointer loop in dp, measured from the
            // touch box's left edge.
            var offset by remember { mutableStateOf(0.dp) } // 记录X轴拖动的偏移

            if(isTouching) {
                // Uses the same side padding as the touch box so offset lines up; the 48 dp tag is
                // moved back 24 dp to centre it on the finger.
                Box(
                    Modifier.padding(start = 32.dp, end = 16.dp).fillMaxWidth().height(16.dp)
                ) {

                    Box(
                        Modifier.offset(offset - 24.dp).fillMaxHeight().width(48.dp)
                            .background(color = Color(0xFFD8D8D8), shape = RoundedCornerShape(5.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            currentTime,
                            style = TextStyle(
                                fontSize = 10.sp,
                                lineHeight = 0.sp,
                                fontFamily = FontFamily(Font(R.font.anton)),
                                textAlign = TextAlign.Center,
                            )
                        )
                    }
                }
            }

            // Keyed on width, so the gesture loop restarts with a fresh value when the plot width
            // changes.
            Box(Modifier.padding(start = 32.dp,top = 16.dp,end = 16.dp, bottom = 36.dp).fillMaxSize().pointerInput(width) {
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent() // 监听指针事件

                        // Events with no changes are skipped, and only the first pointer is
                        // tracked.
                        val touch = event.changes.firstOrNull() ?: continue

                        // 获取 X 轴的偏移量
                        var offsetX = touch.position.x
                        // Shadows the dp width with its pixel value, since pointer positions are
                        // in pixels.
                        val width = width.toPx()

                        // Updated for every event and pointer type before the touch filter, so the
                        // tag and marker also follow mouse or stylus positions while isTouching is
                        // set.
                        offset = offsetX.toDp()

                        // Only finger touches reach the view model. Move and Unknown send offsetX
                        // / width, e.g. 150 px over 600 px gives 0.25. The value can leave 0 to 1
                        // when dragging past the box. Release calls cancelTouch, and Press sends
                        // nothing.
                        if (touch.type == PointerType.Touch) {
                            when(event.type) {
                                PointerEventType.Unknown, PointerEventType.Move -> {
                                    // Runs the view-model call in the composition's scope on the
                                    // main dispatcher instead of inside the restricted pointer
                                    // scope.
                                    coroutineScope.launch {
                                        withContext(Dispatchers.Main) {
                                            viewModel.pointX(offsetX / width)
                                        }
                                    }
                                }
                                PointerEventType.Release -> {
                                    coroutineScope.launch {
                                        withContext(Dispatchers.Main) {
                                            viewModel.cancelTouch()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }) {

                if(isTouching) {

                    // Shifted 5 dp left of the finger and sized from pointHeight and the plot
                    // height.
                    RecordDetailChartLineView(
                        pointHeight, height,altitudeColor,
                        modifier = Modifier.offset(offset - 5.dp)
                    )
                }
            }
        }
    }
}
