/*
 * Shows breathing data for one exercise record: two summary tiles above a wave chart, with a touch
 * overlay that picks a point on the chart. The view model loads the record and then supplies the
 * tile texts, the point list, the touch flag, the picked time and the point height. Drags on the
 * chart send the view model a fraction of the chart width. The view model's touch flag and values
 * then decide whether a time label and a vertical marker are drawn at the finger's x.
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
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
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
import com.dallanex.cxxfit.ui.theme.breatheColor
import com.dallanex.cxxfit.utils.UnitTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun RecordDetailChartBreatheView(result: ExerciseRecordResult, model: RecordDetailChartBreatheViewModel = hiltViewModel()) {
    // Keyed on result, so the load runs again only when a different record is passed in.
    LaunchedEffect(result) { model.loadData(result) }
    // remember with no key keeps the holders from the first composition; the .value reads below
    // then pick up whatever the view model puts in them.
    val title1 = remember { model.title1 }
    val title2 = remember { model.title2 }
    val list = model.list
    val coroutineScope = rememberCoroutineScope()
    val isTouching = remember { model.isTouching }
    val pointHeight = remember { model.pointHeight }
    val currentTime = remember { model.currentTime  }
    Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp)){
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            Spacer(modifier = Modifier.weight(1f))
            // With spacer weights 1, tile 1, 8 dp, tile 1 and spacer 1, the width left after the 8
            // dp gap is split into four equal parts, so each tile gets a quarter and the pair
            // stays centred.
            RecordDetailDatasourceView(title1.value.first, title1.value.second, modifier = Modifier.weight(1f).height(64.dp))
            Spacer(modifier = Modifier.width(8.dp))
            RecordDetailDatasourceView(title2.value.first, title2.value.second, modifier = Modifier.weight(1f).height(64.dp))
            Spacer(modifier = Modifier.weight(1f))
        }
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // The 48 dp taken off matches the 32 dp start and 16 dp end padding of the touch box
            // below, so width is the span the drag fraction is measured against.
            val width = this.maxWidth - 48.dp
            val height = this.maxHeight - 48.dp
            // Splits the index range into four steps for five axis labels, e.g. 101 points gives
            // 25.0, so indexes 0, 25, 50, 75 and 100; one point gives 0 for every label.
            val length: Double = (list.size - 1) / 4.0
            val indexList: List<Double> = listOf(0.0, length, length * 2, length * 3, length * 4)
            // Each label index is truncated to an Int and passed to secondFormat as the seconds
            // value.
            val seconds: List<String> = indexList.map { UnitTools.secondFormat(it.toInt()) }
            HeartRateDetailWaveView(list, seconds, breatheColor, modifier = Modifier.fillMaxWidth().fillMaxHeight())
            // Raw touch x in dp inside the touch box, shared by the time label and the marker line
            // so both follow the finger.
            var isMove by remember { mutableStateOf(0.dp) }
            if(isTouching.value){
                Box(modifier = Modifier.padding(start = 32.dp, end = 16.dp).fillMaxWidth().height(16.dp),) {
                    // The outer box uses the same 32 dp start padding as the touch box, and the
                    // offset of minus half the 48 dp label width centres the label on the finger.
                    Box(modifier = Modifier.offset(x = isMove - 24.dp).fillMaxHeight().width(48.dp).background(Color(0xFFD8D8D8), shape= RoundedCornerShape(5.dp)), contentAlignment = Alignment.Center) {
                        Text(text = currentTime.value, style = TextStyle(fontSize = 10.sp, fontFamily = FontFamily(Font(R.font.anton)), textAlign = TextAlign.Center,lineHeight = 0.sp))
                    }
                }
            }
            // Keyed on the width, so the gesture loop restarts only when the chart is resized.
            Box(modifier = Modifier.padding(start = 32.dp, top = 16.dp, end = 16.dp, bottom = 36.dp).fillMaxSize().pointerInput(width) {
                    // The horizontal drag position relative to the chart width selects the shown point
                    awaitPointerEventScope {
                        var offsetX = 0f
                        while (true) {
                            // The Initial pass sees each event before child handlers, and nothing
                            // here consumes it.
                            val event = awaitPointerEvent(PointerEventPass.Initial)
                            when (event.type) {
                                PointerEventType.Press -> model.touching(true)
                                PointerEventType.Move -> {
                                    // Unlike offsetX, isMove is not clamped.
                                    isMove = event.changes.first().position.x.toDp()
                                    // offsetX is the touch x in dp and is clamped to 0..width, so
                                    // pointX always gets a fraction from 0 to 1.
                                    offsetX = event.changes.first().position.x.toDp().value
                                    if(offsetX < 0) offsetX = 0f
                                    if(offsetX > width.value) offsetX = width.value
                                    // Each move launches a new coroutine in the composition's
                                    // scope, which then calls the view model on the main
                                    // dispatcher.
                                    coroutineScope.launch { withContext(Dispatchers.Main) { model.pointX(offsetX / width.value) } }
                                }
                                // Resetting here clears the last position until the next move.
                                PointerEventType.Release -> { offsetX = 0f; coroutineScope.launch { withContext(Dispatchers.Main) { model.cancelTouch() } } }
                            }
                        }
                    }
                }) {
                if(isTouching.value) {
                    // Gets the picked point's height and the chart height, shifted 5 dp left of
                    // the touch x.
                    RecordDetailChartLineView(pointHeight.floatValue, height, breatheColor, Modifier.offset(x = isMove - 5.dp))
                }
            }
        }
    }
}
