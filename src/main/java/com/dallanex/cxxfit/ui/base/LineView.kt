/*
 * Draws line charts as Compose canvases from lists of DrawLineItem, where items are spaced evenly
 * across the width and pointHeight is a fraction of the height measured from the bottom. Both
 * canvas line views trace the path the same way: each null item ends the current segment, and the
 * next non-null item starts a new one with moveTo. GradientColorLineView uses the stroke as a mask
 * for a vertical gradient, while SingColorLineView strokes in one color and adds dots for segments
 * that have a single point. DynamicLineView passes an Observable, a list state and width data to
 * its view model and shows the model's list in a LazyRow. PointsView draws separate outlined
 * circles.
 */
package com.dallanex.cxxfit.ui.base

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import io.reactivex.Observable
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun GradientColorLineView(
    items: List<DrawLineItem>,
    width: Dp = 1.dp,
    colors: List<Color> = listOf(
        Color(0xffff042e),
        Color(0x80ff042e),
        Color(0xffff042e),
    ),
    modifier: Modifier = Modifier
        .width(14.dp)
        .fillMaxHeight(),
) {
    // Offscreen compositing gives the canvas its own layer, so the SrcIn rectangle below blends
    // only with the stroke drawn here and not with what lies beneath.
    Canvas(
        modifier = modifier.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
    ) {
        val path = Path()
        // A path needs at least two items, because items.size - 1 is the divisor for x; with zero
        // or one item the path stays empty.
        if (items.size > 1) {
            var isStarted = false
            items.forEachIndexed { index, drawItem ->
                if (drawItem.isNull()) {
                    // Resetting the flag leaves a gap: the next non-null item starts a new segment
                    // with moveTo.
                    isStarted = false
                } else {
                    // For example, 5 items on a 40 px width give x values of 0, 10, 20, 30 and 40.
                    val x = index * size.width / (items.size - 1)
                    // A pointHeight of 0 maps to the bottom and 1 maps to the top; 0.25 on a 100
                    // px height gives y = 75.
                    val y = size.height * (1 - drawItem.pointHeight)
                    if (isStarted) {
                        path.lineTo(x, y)
                    } else {
                        path.moveTo(x, y)
                        isStarted = true
                    }
                }
            }
        }
        drawPath(
            path,
            Color.Black,
            style = Stroke(
                width = width.toPx(),
                cap = StrokeCap.Round,
            ),
        )
        // The gradient runs from top to bottom along the vertical centre line, and SrcIn keeps it
        // only where the black stroke was drawn, so black serves only as the mask.
        drawRect(
            brush = Brush.linearGradient(
                colors = colors,
                start = Offset(size.width / 2, 0f),
                end = Offset(size.width / 2, size.height),
            ),
            size = size,
            blendMode = BlendMode.SrcIn,
        )
    }
}

@Composable
fun SingColorLineView(
    items: List<DrawLineItem>,
    width: Dp = 1.dp,
    color: Color = Color(0xff34c759),
    modifier: Modifier = Modifier
        .width(50.dp)
        .fillMaxHeight(),
    drawDots: Boolean = false,
) {
    Canvas(
        modifier = modifier,
    ) {
        val valueSize = items.size
        val pointList: MutableList<Offset> = mutableListOf()
        val path = Path()
        // Counts the lineTo calls in the current segment: -1 before any segment starts, and 0 when
        // the segment holds only its starting point.
        var lineCount = -1
        var lastOffset = Offset.Zero
        if (items.size > 1) {
            var isStarted = false
            items.forEachIndexed { index, drawItem ->
                if (drawItem.isNull()) {
                    // A segment made of a single point is drawn as a dot
                    if (lineCount == 0) {
                        pointList.add(lastOffset)
                    }
                    isStarted = false
                } else {
                    val x = index * size.width / (items.size - 1)
                    val y = size.height * (1 - drawItem.pointHeight)
                    lastOffset = Offset(x, y)
                    if (isStarted) {
                        lineCount++
                        path.lineTo(x, y)
                    } else {
                        lineCount = 0
                        path.moveTo(x, y)
                        isStarted = true
                    }
                }
            }
        }
        // This catches a one-point segment at the end of the list, which no null item follows. For
        // [null, a, null, b], a is added at index 2 and b is added here.
        if (lineCount == 0) {
            pointList.add(lastOffset)
        }
        drawPath(
            path,
            color,
            style = Stroke(
                width = width.toPx(),
                cap = StrokeCap.Round,
            ),
        )
        pointList.forEach {
            // The dot radius is width + 1.dp, so a 1 dp line gets 2 dp dots that stand out from
            // the stroke.
            drawCircle(
                color = color,
                radius = (width + 1.dp).toPx(),
                center = it,
            )
        }
    }
}

/**
 * The default key is a random UUID remembered in this composition, so each call site asks
 * hiltViewModel for its own model instance.
 */
@Composable
fun DynamicLineView(
    observable: Observable<List<DrawLineItem>>,
    content: @Composable (List<DrawLineItem>) -> Unit,
    itemWidth: Dp = 50.dp,
    key: String = remember { UUID.randomUUID().toString() },
    model: DynamicLineViewViewModel = hiltViewModel(key = key),
) {
    Log.i("DynamicLineView", "DynamicLineView: $model key = $key")
    val context = LocalContext.current
    val state = rememberLazyListState()
    val density = context.resources.displayMetrics.density
    model.itemWidth = itemWidth
    // The effect restarts whenever model or observable changes. Speed scales with density and item
    // width: density 2 with 50 dp items gives a speed of 2.
    LaunchedEffect(model, observable) {
        model.state = state
        withContext(Dispatchers.Main) {
            model.setupObservable(observable)
            model.speed = density * itemWidth.value / 50
        }
    }
    model.density = context.resources.displayMetrics.density
    val itemList = model.list
    LazyRow(
        state = state,
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned {
                val width = it.size.width
                // Converts the pixel width to dp, for example 1080 px at density 3 gives 360 dp.
                val dw = width / context.resources.displayMetrics.density
                model.resetWidth(dw.dp)
            },
    ) {
        items(itemList.size, contentType = { every -> null }, itemContent = { idx ->
            val item = itemList[idx]
            content(item)
        })
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {},
    ) {
    }
}

/**
 * Draws each point as a filled circle with an outline: x and y are fractions of the width and of
 * the height from the bottom.
 */
@Composable
fun PointsView(points: List<PointData>, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        points.forEach {
            val center = Offset(it.x * size.width, size.height * (1 - it.y))
            drawCircle(color = it.fillColor, radius = it.radius.toPx(), center = center)
            // The outline is drawn after the fill at the same radius, so it sits on top and its
            // stroke straddles the circle's edge.
            drawCircle(
                color = it.strokeColor, radius = it.radius.toPx(), center = center,
                style = Stroke(width = it.strokeWidth.toPx()),
            )
        }
    }
}
