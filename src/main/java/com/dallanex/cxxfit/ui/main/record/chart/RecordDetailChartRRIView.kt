/*
 * Renders an RR-interval chart for one exercise record with a touch scrubber. The composable asks
 * the injected view model to load the record, then reads its titles, sample list and touch state
 * as Compose state, so it recomposes whenever the view model updates them. Pointer events on an
 * overlay box become a horizontal position in dp. That position is stored in local offsetX state
 * and passed to the view model as a fraction of the plot width. The view model updates the point
 * height and time label, which the overlay draws at that same offset, and release or exit clears
 * the touch state.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.main.record.view.RRIWareView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailDatasourceView
import com.dallanex.cxxfit.ui.main.record.view.sum_time
import com.dallanex.cxxfit.ui.theme.RRIColor
import com.dallanex.cxxfit.utils.UnitTools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

//RRI图表
@Composable
fun RecordDetailChartRRIView(result: ExerciseRecordResult,
                             viewModel: RecordDetailChartRRIViewModel = hiltViewModel(),
) {

    // Keyed on result, so data reloads only when a different record is passed in, not on each
    // recomposition.
    LaunchedEffect(result) {
        viewModel.loadData(result)
    }

    // remember keeps the same state holders across recompositions; their .value is read below as a
    // pair of displayed value and unit.
    val titleView1 = remember { viewModel.title1 }
    val titleView2 = remember { viewModel.title2 }
    val list = viewModel.list
    val coroutineScope = rememberCoroutineScope()
    // Delegated reads of view-model state; pointX and cancelTouch change these, which shows, moves
    // or hides the time tag and line below.
    val isTouching by remember { viewModel.isTouching }
    val pointHeight by remember { viewModel.pointHeight }
    val currentTime by remember { viewModel.currentTime }

    Column(modifier = Modifier
        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,)
    {
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,)
        {
            // Weighted spacers on both sides plus two weight-1 tiles split the row into four equal
            // parts minus the 8dp gap, so the tiles sit centred and together take about half the
            // width.
            Spacer(modifier = Modifier.weight(1f))
            RecordDetailDatasourceView(value = titleView1.value.first, unit = titleView1.value.second, modifier = Modifier
                .weight(1f)
                .height(64.dp))
            Spacer(modifier = Modifier.width(8.dp))
            RecordDetailDatasourceView(value = titleView2.value.first, unit = titleView2.value.second, modifier = Modifier
                .weight(1f)
                .height(64.dp) )
            Spacer(modifier = Modifier.weight(1f) )
        }


        BoxWithConstraints(modifier = Modifier.fillMaxSize())
        {

            //数据

            val textPadding: Dp = 48.dp
            // The 48dp matches the touch box's 32dp start and 16dp end padding; e.g. 360dp
            // available gives width 312dp, exactly the touch box's inner width, so clamping to it
            // keeps x inside that box.
            val width = with(LocalDensity.current) { constraints.maxWidth.toDp() } - textPadding
            // The same 48dp is taken off vertically, and this value is the height handed to the
            // touch-point line view.
            val height = with(LocalDensity.current) { constraints.maxHeight.toDp() } - textPadding
            val step = (list.size - 1) / 4.0
            val xData = listOf(0.0, step, 2 * step, 3 * step, step * 4).map { UnitTools.secondFormat(it.toInt()) }
            // The chart fills the whole box; the tag strip and touch box declared after it are
            // drawn on top in that order.
            RRIWareView(list, result.sum_time, modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight())


            // The pointer handler writes this and the time tag and line read it; it starts at 0dp
            // and keeps its last value after a touch ends.
            val offsetX = remember { mutableStateOf(0.dp) }

            if (isTouching) {
                // Uses the same 32dp start padding as the touch box, so an x offset measured there
                // lines up here.
                Box(
                    modifier = Modifier
                        .padding(start = 32.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                        .fillMaxWidth()
                        .height(16.dp)
                ) {
                    // The 48dp-wide tag is shifted left by half its width so its centre sits on
                    // the touch x; at offsetX 0dp it begins 24dp left of the strip start.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .offset(x = offsetX.value - 24.dp)
                            .fillMaxHeight()
                            .width(48.dp)
                            .background(color = Color(0xFFD8D8D8), shape = RoundedCornerShape(5.dp))
                    )
                    {
                        Text(
                            text = currentTime,
                            style = TextStyle(
                                fontSize = 10.sp,
                                fontFamily = FontFamily(Font(R.font.anton)),
                                textAlign = TextAlign.Center,
                                letterSpacing = (0).sp
                            )
                        )
                    }
                }
            }

            //触摸区域
            Box(
                modifier = Modifier
                    .padding(start = 32.dp, top = 16.dp, end = 16.dp, bottom = 36.dp)
                    .fillMaxSize()
                    .pointerInput(width) {
                        // width is the pointerInput key, so this handler restarts when width
                        // changes and the clamp and ratio below use the current width; the loop
                        // runs until the block is cancelled.
                        awaitPointerEventScope {
                            // The launched coroutines read this shared reference when they run, so
                            // one that runs after a later move sees that newer offset rather than
                            // the one from its own event.
                            val offset = Ref.FloatRef()
                            while (true) {
                                val event = awaitPointerEvent()
                                when (event.type) {
                                    PointerEventType.Press, PointerEventType.Move -> {
                                        // Only the first pointer is followed; the position is in
                                        // pixels relative to the padded box, and toDp converts it
                                        // with this scope's density.
                                        val position = event.changes.first().position
                                        offsetX.value = position.x.toDp().coerceIn(0.dp, width)
                                        offset.element = offsetX.value.value
                                        coroutineScope.launch {
                                            // 将当前触摸点x坐标占宽度的比例传递给viewModel
                                            withContext(Dispatchers.Main) {
                                                // Fraction of the plot width, e.g. 156dp over 312dp
                                                // gives 0.5; the clamp above keeps it within 0 to 1
                                                // while width is positive.
                                                viewModel.pointX(offset.element / width.value)
                                            }
                                        }
                                    }

                                    //抬起取消
                                    PointerEventType.Release -> {
                                        coroutineScope.launch {
                                            withContext(Dispatchers.Main) {
                                                // offsetX is not reset here and keeps its last value
                                                // until the next press overwrites it.
                                                viewModel.cancelTouch()
                                            }
                                        }
                                    }

                                    //移出页面取消
                                    PointerEventType.Exit -> {
                                        // Unlike release, exit writes the view-model state
                                        // directly, without a coroutine or a view-model method.
                                        viewModel.isTouching.value = false
                                    }
                                }
                            }
                        }
                    }
            ) {



              //触摸点重合
                if (isTouching) {
                    // Drawn inside the touch box, so it shares the origin of offsetX; it is placed
                    // 5dp left of the touch x.
                    RecordDetailChartLineView(
                        pointHeight,
                        height,
                        RRIColor,
                        Modifier.offset(x = offsetX.value - 5.dp)
                    )
                }
            }

        }
    }

}
