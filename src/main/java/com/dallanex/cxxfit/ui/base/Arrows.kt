/*
 * Draws chevron-shaped arrows on a Compose Canvas, each made of two round-capped line segments
 * that meet at a tip. ArrowDown and ArrowTop take their box from the modifier, which defaults to
 * 14 by 8 dp, and read the measured canvas size. ArrowRight adds size(width, height) to the
 * caller's modifier and computes its points from those Dp values instead of the measured size.
 */
package com.dallanex.cxxfit.ui.base

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The tip sits at the bottom centre. With the default 14x8 dp box the points are (0,0), (7,8) and
 * (14,0) in dp, which forms a V. A caller's modifier replaces the default, so it should carry its
 * own size.
 */
@Composable
fun ArrowDown(
    color: Color = Color.Gray,
    strokeWidth: Dp = 2.dp,
    modifier: Modifier = Modifier.size(14.dp, 8.dp)
) {
    Canvas(modifier = modifier) {
        // Both values are in pixels and come from the draw scope, so the arrow scales with
        // whatever size the modifier gives it.
        val width = size.width
        val height = size.height

        // Down-left arrow
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(width / 2, height),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )

        // Down-right arrow
        drawLine(
            color = color,
            start = Offset(width / 2, height),
            end = Offset(width, 0f),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )
    }
}


/**
 * This arrow mirrors ArrowDown vertically, with the tip at the top centre. By default the points
 * are (0,8), (7,0) and (14,8) in dp.
 */
@Composable
fun ArrowTop(
    color: Color = Color.Gray,
    strokeWidth: Dp = 2.dp,
    modifier: Modifier = Modifier.size(14.dp, 8.dp)
) {
    Canvas(modifier = modifier) {
        val width = size.width
        val height = size.height

        // Top-left diagonal arrow
        drawLine(
            color = color,
            start = Offset(0f, height),
            end = Offset(width / 2, 0f),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )

        // Top-right diagonal arrow
        drawLine(
            color = color,
            start = Offset(width / 2, 0f),
            end = Offset(width, height),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )
    }
}

/**
 * The tip sits at the middle of the right edge. The default 8x14 dp gives the points (0,0), (8,7)
 * and (0,14) in dp.
 */
@Composable
fun ArrowRight(
    width: Dp = 8.dp,
    height: Dp = 14.dp,
    color: Color = Color.Gray,
    strokeWidth: Dp = 2.dp,
    modifier: Modifier = Modifier
) {
    // The points use width and height converted with toPx, not the measured size. If an earlier
    // size in the modifier chain constrains the canvas, the lines keep these dimensions anyway.
    Canvas(modifier = modifier.size(width, height)) {
        // Draw top-right arrow
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(width.toPx(), height.toPx() / 2),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )

        // Draw bottom-right arrow
        drawLine(
            color = color,
            start = Offset(width.toPx(), height.toPx() / 2),
            end = Offset(0f, height.toPx()),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )
    }
}
