/*
 * Draws a 270° gauge that opens at the bottom: a grey track when the reading is invalid, otherwise
 * four colored arcs and a small white handle. The arcs are drawn on a Canvas in pixels. The handle
 * is a separate Box placed by offset in dp, so both use the same inset of half the line width to
 * line up. The handle's angle comes from progress and is turned into a point by trigonometry split
 * into quarters.
 */
package com.dallanex.cxxfit.ui.main.health.view

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import kotlin.math.cos
import kotlin.math.sin

/**
 * progress is a fraction of the whole sweep and is ignored when isValid is false; lineWidth sets
 * both stroke width and inset.
 */
@Composable
fun HRVArcScoreView(
    lineWidth: Dp = 8.dp,
    isValid: Boolean = true,
    progress: Float = 0.1f,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(modifier = modifier) {
        // Only maxWidth is read, so the handle's center and radius both come from the width.
        val viewSizeDp = with(LocalDensity.current) { constraints.maxWidth.toDp() }

        // Grey arc shown when the value isn't valid
        if (!isValid) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Shifting topLeft by half the stroke and shrinking size by a full stroke keeps
                // the stroke inside the canvas.
                val strokeWidth = lineWidth.toPx()
                val arcColor = Color(0xFFE5E7EB)

                // From 135° for 270° of arc (to 45°)
                drawArc(
                    color = arcColor,
                    startAngle = 135f,
                    sweepAngle = 270f,
                    useCenter = false,
                    topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                    size = Size(size.width - strokeWidth, size.height - strokeWidth),
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                )
            }
        } else {
            // Segments: Red, Orange, Blue, Green
            val segments = listOf(
                Pair(94.5f, Color(0xFFFF3B30)),
                Pair(54f, Color(0xFFFF9500)),
                Pair(81f, Color(0xFF007AFF)),
                Pair(40.5f, Color(0xFF34C759))
            )

            Canvas(modifier = Modifier.fillMaxSize()) {
                val strokeWidth = lineWidth.toPx()
                var startAngle = 135f

                // Each segment starts where the previous ended: red runs from 135° to 229.5°,
                // orange to 283.5°, blue to 364.5° and green to 405°, which is 45°. The sweeps
                // total 270° and end where the grey track ends.
                segments.forEach { (sweepAngle, color) ->
                    drawArc(
                        color = color,
                        startAngle = startAngle,
                        sweepAngle = sweepAngle,
                        useCenter = false,
                        topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                        size = Size(size.width - strokeWidth, size.height - strokeWidth),
                        style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                    )
                    startAngle += sweepAngle
                }
            }

            // Progress handle
            val clampedProgress = progress.coerceIn(0f, 1f)
            val angleInDegrees = clampedProgress * 270f  // in degrees
            // The angle is measured from the arc's start at 135°, clockwise in the y-down frame,
            // so 0 is bottom-left and 3π/2 is bottom-right.
            val angleInRadians = angleInDegrees * Math.PI.toFloat() / 180f

            // This uses the same inset as the Canvas arcs, so the radius reaches the middle of the
            // stroke.
            val radius = viewSizeDp.minus(lineWidth).div(2)
            val center = Pair(viewSizeDp / 2f, viewSizeDp / 2f)

            // Handle position on the arc, computed per quarter of the sweep
            val handlePosition: Pair<Dp, Dp> =
                when {
                    // Boundaries at π/4, 3π/4 and 5π/4 are the left, top and right points, and rad
                    // is the angle from the nearest one. Progress 0.25 gives about 1.178 rad and
                    // falls in the second branch with rad 0.393, so the handle sits at (cx −
                    // 0.924r, cy − 0.383r).
                    angleInRadians < (Math.PI / 4.0).toFloat() -> {
                        val rad = (Math.PI / 4.0).toFloat() - angleInRadians
                        val dx = radius * sin(rad).toFloat()
                        val dy = radius * cos(rad).toFloat()
                        Pair(center.first - dy, center.second + dx)
                    }

                    // When rad is 0 this gives (cx − r, cy), the left point, which is where the
                    // first branch ends.
                    angleInRadians < (3 * Math.PI / 4.0).toFloat() -> {
                        val rad = angleInRadians - (Math.PI / 4.0).toFloat()
                        val dx = radius * sin(rad).toFloat()
                        val dy = radius * cos(rad).toFloat()
                        Pair(center.first - dy, center.second - dx)
                    }

                    // Progress 0.5 gives rad π/2 here and lands at (cx, cy − r), the top.
                    angleInRadians < (5 * Math.PI / 4.0).toFloat() -> {
                        val rad = (5 * Math.PI / 4.0).toFloat() - angleInRadians
                        val dx = radius * sin(rad).toFloat()
                        val dy = radius * cos(rad).toFloat()
                        Pair(center.first + dy, center.second - dx)
                    }

                    else -> {
                        // Progress 1 gives rad π/4, the bottom-right end, where the arc stops at
                        // 45°.
                        val rad = angleInRadians - (5 * Math.PI / 4.0).toFloat()
                        val dx = radius * sin(rad).toFloat()
                        val dy = radius * cos(rad).toFloat()
                        Pair(center.first + dy, center.second + dx)
                    }
                }

            Log.i("HRVArcScoreView","HRVArcScoreView: $angleInRadians,$handlePosition,$radius,$viewSizeDp")

            // Shifting by half the 12 dp size centers the handle on the point, and the 6 dp
            // corners make it a circle.
            Box(
                modifier = Modifier
                    .offset(
                        handlePosition.first - 6.dp,
                        handlePosition.second - 6.dp
                    )
                    .size(12.dp)
                    .background(Color.White, RoundedCornerShape(6.dp))
                    .border(
                        BorderStroke(1.dp, Color(0xFFAEAEB2)),
                        RoundedCornerShape(6.dp)
                    )
            ) {}
        }
    }
}
