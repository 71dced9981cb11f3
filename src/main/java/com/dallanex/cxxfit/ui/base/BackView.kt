/*
 * Fills its parent with a dark background and overlays a square grid of 1 dp lines spaced 10 dp
 * apart in both directions. All the lines go into one Path, which is stroked in a single drawPath
 * call.
 */
package com.dallanex.cxxfit.ui.base

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

@Composable
fun PPGBackView(
    backgroundColor: Color = Color(0xFF202020),
    lineColor: Color = Color(0xFF0E4F95)
) {
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {

        // Sizes are converted to Dp so the loops step in 10 dp units. Each position is converted
        // back to pixels when it is added to the path.
        val width = size.width.toDp()
        val height = size.height.toDp()
        val gridSpacing = 10.dp
        val path = Path()

        // Draw horizontal lines
        var y = gridSpacing
        // Starting one spacing in and stopping strictly before the edge skips the border lines.
        // For a 35 dp tall canvas, lines land at 10, 20 and 30 dp. A side under 10 dp gets no
        // lines.
        while (y < height) {
            path.moveTo(0f, y.toPx())
            path.lineTo(width.toPx(), y.toPx())
            y += gridSpacing
        }

        // Draw vertical lines
        var x = gridSpacing
        while (x < width) {
            path.moveTo(x.toPx(), 0f)
            path.lineTo(x.toPx(), height.toPx())
            x += gridSpacing
        }

        // Each moveTo starts a separate subpath, so the segments are never joined to one another.
        drawPath(
            path = path,
            color = lineColor,
            style = Stroke(
                width = 1.dp.toPx(),
                cap = StrokeCap.Round
            )
        )

    }
}
