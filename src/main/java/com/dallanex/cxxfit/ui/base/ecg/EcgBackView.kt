/*
 * Draws an ECG-paper grid as the backdrop for a trace. Each square cell's side is derived from the
 * canvas height and the number of rows requested. Major lines mark every cell and are stroked
 * first. A fainter minor grid then splits each cell into five.
 */
package com.dallanex.cxxfit.ui.base.ecg

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke

@Composable
fun EcgBackView(
    cells: Int = 8, modifier: Modifier = Modifier
) {
    // Inside onDraw the local size (a cell's side in pixels) shadows the DrawScope size, so
    // this.size is used for the canvas width and height.
    Canvas(
        modifier = modifier.background(Color(0xFFFEFEFE)), onDraw = {
            val size = size.height / cells

            if (size <= 0) return@Canvas

            // Major grid: one line per cell
            val fullEcg = Path()
            val horizontalCount = (this.size.width / size + 1).toInt()

            repeat(horizontalCount) {
                // With height 160 and 8 cells the cell is 20 px, so a 300 px width gives (300 / 20
                // + 1) = 16 columns, the last at x = 300.
                fullEcg.moveTo(it * size, 0f)
                fullEcg.lineTo(it * size, this.size.height)
            }
            repeat(cells) {
                // Rows stop one cell short of the height (y = 140 in the example), so no line runs
                // along the bottom edge.
                fullEcg.moveTo(0f, it * size)
                fullEcg.lineTo(this.size.width, it * size)
            }

            drawPath(
                fullEcg,
                Color(0xDAC7C7CC),
                style = Stroke(
                    width = 1f, cap = StrokeCap.Round
                )
            )

            // Minor grid: five subdivisions per cell
            val water = size / 5

            val fullWater = Path()

            repeat((this.size.width / water + 1).toInt()) {
                // Minor columns stop at the width: with the example above they reach x = 300.
                fullWater.moveTo(it * water, 0f)
                fullWater.lineTo(it * water, this.size.height)
            }

            repeat(cells * 5) {
                // The example makes 40 minor rows at 4 px steps, the last at y = 156.
                fullWater.moveTo(0f, it * water)
                fullWater.lineTo(this.size.width, it * water)
            }

            drawPath(
                fullWater,
                Color(0x80C7C7CC),
                style = Stroke(
                    width = 1f, cap = StrokeCap.Round
                )
            )
        })
}
