/*
 * Two private test composables. One shows location results from a Hilt-provided view model, with
 * buttons that start and stop location. The other shows text that drags sideways and logs its
 * pointer presses and releases. The buttons only call into the view model, and the list renders
 * whatever model.list holds when it is composed.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.util.Log
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import kotlin.math.roundToInt

@Composable
private fun TestBaiduLocation(model: TestBaiduLocationViewModel = hiltViewModel()) {
    LazyColumn {
        item {
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(onClick = {
                    model.startLocation()
                }) {
                    Text(text = "开启定位")
                }
                // Weight 1f takes all leftover row width, pushing the stop button to the far end.
                SpacerView(
                    Modifier
                        .weight(1f)
                )
                TextButton(onClick = {
                    model.stopLocation()
                }) {
                    Text(text = "关闭定位")
                }
            }
        }
        // Each entry gets its own padded line followed by an 8 dp gap; an empty list shows only
        // the buttons.
        items(model.list) {
            Text(text = it, modifier = Modifier.padding(start = 16.dp, end = 16.dp))
            SpacerView(Modifier.height(8.dp))
        }
    }
}

@Composable
private fun DraggableText() {
    // Remembered, so the accumulated offset survives recomposition; it starts at 0, where the text
    // sits unmoved.
    var offsetX by remember { mutableFloatStateOf(0f) }

    // Runs on each recomposition, and every drag delta triggers one because offsetX is read here.
    Log.i("DraggableText", "DraggableText: offsetX: ${offsetX.dp}")

    // Drag deltas add up in pixels, with no bound in either direction; deltas 5.4 and 7.2 give
    // 12.6, drawn 13 px to the right.
    Text(
        "Drag me!",
        modifier = Modifier
            .offset { IntOffset(offsetX.roundToInt(), 0) }
            // 使用pointerInput来检测用户的触摸事件
            .pointerInput(Unit) {
                // Only reads pressed state and consumes nothing. The loop ends only when the keyed
                // Unit coroutine is cancelled, on leaving composition.
                awaitPointerEventScope {
                    while (true) {
                        val eventData = awaitPointerEvent()
                        // Each finger is logged separately, and moves while held log again as
                        // pressed.
                        for (pointerInputChange in eventData.changes) {
                            // pointerInputChange.pressed表示该手指当前是否按下屏幕
                            if (pointerInputChange.pressed) {
                                Log.i("DraggableText", "按下: ${pointerInputChange.position}")
                            } else {
                                Log.i("DraggableText", "释放: ${pointerInputChange.position}")
                            }
                        }
                    }
                }
            }
            .draggable(
                orientation = Orientation.Horizontal,
                state = rememberDraggableState { delta ->
                    offsetX += delta
                }
            )
    )
}
