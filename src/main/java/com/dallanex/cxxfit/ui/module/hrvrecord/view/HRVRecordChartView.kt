/*
 * Draws a normalized HRV chart in one Compose box from three optional inputs: a shaded band from
 * sections, lines handed to SingColorLineView, and a point series, all in the theme's primary
 * color. Each coordinate is a fraction of the box. x is scaled by the width, and y is flipped
 * through 1 - y so that larger values sit higher. The layers stack in call order, so the band is
 * painted first and the point series last, on top. drawSections turns the sections into filled
 * shapes with dashed edges: one full-width band, or one polygon per run of consecutive sections
 * that have data.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.base.SingColorLineView

@Composable
fun HRVRecordChartView(
    points: List<HRVRecordChartPointData>? = null,
    sections: List<HRVRecordChartSectionData>? = null,
    lines: List<DrawLineItem>? = null,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(modifier) {

        // The box's max constraints are turned into Dp once, so that drawSections and the
        // single-point offset can scale the normalized fractions by them.
        val width = with(LocalDensity.current) { constraints.maxWidth.toDp() }
        val height = with(LocalDensity.current) { constraints.maxHeight.toDp() }

        val lineColor = MaterialTheme.colorScheme.primary
        // The band is drawn only when at least one section has data. The found section itself is
        // ignored, and the whole list is passed on.
        sections?.find { it.hasData }?.let { _ ->
            Canvas(modifier = Modifier.fillMaxSize()) {

                drawSections(
                    sections = sections,
                    width = width,
                    height = height,
                    color = lineColor
                )

            }
        }

        lines?.let {
            SingColorLineView(
                items = lines,
                width = 2.dp,
                color = lineColor,
                modifier = Modifier
                    .fillMaxSize(),
            )
        }

        points?.let { points ->
            if (points.size == 1) {
                // A lone point cannot form a path, so it is shown as a 6dp round dot, shifted back
                // by half its size to center it on the point. For example, in a 300dp by 200dp
                // box, a point at (0.5, 0.25) puts the dot's corner at (147dp, 147dp).
                val point = points.first()
                Box(
                    Modifier
                        .size(6.dp)
                        .offset(
                            width * point.x - 3.dp,
                            height * (1 - point.y) - 3.dp
                        )
                        .background(lineColor, RoundedCornerShape(3.dp))
                )
            } else if (points.size > 1) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val path = Path()
                    // The first point starts the path and each later point adds a straight
                    // segment, so the series is joined in list order, not sorted by x.
                    points.forEachIndexed { index, point ->
                        if (index == 0) {
                            path.moveTo(
                                this@Canvas.size.width * point.x,
                                this@Canvas.size.height * (1 - point.y)
                            )
                        } else {
                            path.lineTo(
                                this@Canvas.size.width * point.x,
                                this@Canvas.size.height * (1 - point.y)
                            )
                        }
                    }
                    drawPath(
                        path = path,
                        color = lineColor,
                        style = Stroke(
                            width = 2.dp.toPx(),
                            cap = StrokeCap.Round
                        )
                    )
                }
            }
        }

    }
}

private fun DrawScope.drawSections(
    sections: List<HRVRecordChartSectionData>,
    width: Dp,
    height: Dp,
    color: Color,
) {
    // Dash pattern shared by every outline: 2dp drawn, then a 4dp gap.
    val effect = PathEffect.dashPathEffect(
        intervals = floatArrayOf(2.dp.toPx(), 4.dp.toPx()),
        phase = 0f
    )
    // With one section there is no x step to spread it over, so it becomes a band across the whole
    // width.
    if (sections.size == 1) {
        val section = sections.first()
        val topPoint1 =
            Offset(0f, height.toPx() * (1 - section.top))
        val topPoint2 =
            Offset(width.toPx(), height.toPx() * (1 - section.top))
        val bottomPoint2 =
            Offset(width.toPx(), height.toPx() * (1 - section.bottom))
        val bottomPoint1 =
            Offset(0f, height.toPx() * (1 - section.bottom))

        // Closed rectangle between the top and bottom levels, filled at 10% alpha. The two dashed
        // edges drawn next are painted over it.
        drawPath(
            path = Path().apply {
                moveTo(topPoint1.x, topPoint1.y)
                lineTo(topPoint2.x, topPoint2.y)
                lineTo(bottomPoint2.x, bottomPoint2.y)
                lineTo(bottomPoint1.x, bottomPoint1.y)
                lineTo(topPoint1.x, topPoint1.y)
            },
            color = color.copy(alpha = 0.1f)
        )

        Path()

        drawLine(
            color = color,
            start = topPoint1,
            end = topPoint2,
            strokeWidth = 1.dp.toPx(),
            cap = StrokeCap.Round,
            pathEffect = effect,
        )

        drawLine(
            color = color,
            start = bottomPoint2,
            end = bottomPoint1,
            strokeWidth = 1.dp.toPx(),
            cap = StrokeCap.Round,
            pathEffect = effect,
        )
            } else {
            // sectionPath collects the current run of sections with data, and each section without
            // data closes that run. Consecutive gaps therefore add empty runs, which build empty
            // paths and draw nothing.
            var sectionPath = mutableListOf<Pair<Offset, Offset>>()
            val sectionPaths = mutableListOf<List<Pair<Offset, Offset>>>()
            // Sections are spaced evenly from x 0 to the full width. With 5 sections and a 400px
            // width, the step is 100px and index 3 sits at x 300.
            val step = width.toPx() / (sections.size - 1)
            sections.forEachIndexed { index, section ->

                if (section.hasData) {
                    val x = index * step
                    val topPoint = Offset(x, height.toPx() * (1 - section.top))
                    val bottomPoint = Offset(x, height.toPx() * (1 - section.bottom))
                    sectionPath.add(Pair(topPoint, bottomPoint))
                } else {
                    sectionPaths.add(sectionPath.toList())
                    sectionPath = mutableListOf()
                }
            }

            // The last run has no gap after it to close it, so it is added here.
            if (sectionPath.isNotEmpty()) {
                sectionPaths.add(sectionPath.toList())
            }

            // Each run becomes one polygon: its tops from left to right, then its bottoms reversed
            // from right to left, then back to the first top.
            sectionPaths.forEach { item ->
                val topPoints = item.map {
                    it.first
                }
                val bottomsPoints = item.map {
                    it.second
                }.reversed()

                var previousPoint: Offset? = null
                // The first bottom segment is the vertical edge joining top and bottom; it gets no dashed line
                var isFirst = true
                // The dashed edges are drawn by drawLine while the path is still being built. They
                // are therefore painted before the fill that this drawPath lays over them.
                drawPath(
                    path = Path().apply {
                        topPoints.forEach { point ->
                            val previous = previousPoint
                            if (previous == null) {
                                moveTo(point.x, point.y)
                            } else {
                                lineTo(point.x, point.y)
                                drawLine(
                                    color = color,
                                    start = previous,
                                    end = point,
                                    strokeWidth = 1.dp.toPx(),
                                    cap = StrokeCap.Round,
                                    pathEffect = effect,
                                )
                            }
                            previousPoint = point
                        }

                        // previousPoint still holds the last top, so the first bottom step is the
                        // vertical right edge.
                        bottomsPoints.forEach { point ->
                            val previous = previousPoint
                            if (previous == null) {
                                moveTo(point.x, point.y)
                            } else {
                                lineTo(point.x, point.y)
                                if (isFirst) {
                                    isFirst = false
                                } else {
                                    drawLine(
                                        color = color,
                                        start = previous,
                                        end = point,
                                        strokeWidth = 1.dp.toPx(),
                                        cap = StrokeCap.Round,
                                        pathEffect = effect,
                                    )
                                }
                            }
                            previousPoint = point
                        }
                        // Closing to the first top adds the left edge, which is not dashed either.
                        // A run of one section has a single top and a single bottom, so its shape
                        // has no area and no dashed lines, and nothing visible is drawn for it.
                        if (topPoints.isNotEmpty()) {
                            val firstPoint = topPoints.first()
                            lineTo(firstPoint.x, firstPoint.y)
                        }
                    },
                    color = color.copy(alpha = 0.1f)
                )
            }
        }

}
