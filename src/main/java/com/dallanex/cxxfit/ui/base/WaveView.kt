/*
 * Draws a chart of DrawLineItem values: WaveGradientView stacks a gradient-filled area under a
 * line from SingColorLineView over the same items. GradientView turns each run of consecutive
 * non-null items into a polygon closed along the bottom edge and fills it black offscreen. It then
 * masks a vertical gradient onto that fill with SrcIn.
 */
package com.dallanex.cxxfit.ui.base

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// 心率只在 30..250 范围内有效，其余视为空点
val Int.drawLineHR: DrawLineItem
    get() = if (this in 30..250) toDrawLineItem() else DrawLinePointNull()

fun Int.toDrawLineItem(maxValue: Int = 220, minValue: Int = 40): DrawLineItem =
    DrawLineIntAdapter(this, maxValue, minValue)

fun Double.toDrawLineItem(maxValue: Int = 220, minValue: Int = 40): DrawLineItem =
    DrawLineDoubleAdapter(this, maxValue, minValue)

@Composable
fun WaveGradientView(
    items: List<DrawLineItem>,
    colors: List<Color>,
    lineColor: Color = Color.Red,
    lineWidth: Dp = 1.5.dp,
    modifier: Modifier = Modifier
) {
    // Box draws its children in order, so the line lies over the fill.
    Box(modifier = modifier) {
        GradientView(items, colors, Modifier.fillMaxSize())
        // 绘制线条
        SingColorLineView(
            items,
            lineWidth,
            lineColor,
            Modifier.fillMaxSize()
        )
    }
}

@Composable
fun GradientView(items: List<DrawLineItem>, colors: List<Color>, modifier: Modifier = Modifier) {
    Log.i("GradientView", "GradientView: 重新绘制")
    Canvas(
        modifier = modifier.graphicsLayer {
        // Offscreen compositing confines the SrcIn blend below to this layer's pixels, not
        // whatever lies beneath the canvas.
        compositingStrategy = CompositingStrategy.Offscreen
    }) {
        val path = Path()
        // checkNull marks being inside a run; startPhshPoint and lastPoint are that run's first
        // and latest points.
        var checkNull: Boolean = false   //上一个点不为null
        var lastPoint: Pair<Float, Float> = Pair(0f, 0f)
        var startPhshPoint: Pair<Float, Float>? = null
        // Needs two items since x divides by items.size - 1.
        if (items.size > 1) {
            items.forEachIndexed { index, it ->
                if (it.isNull()) {
                    // A null item closes the current run down to the bottom edge and back to its
                    // first point; clearing checkNull makes the next valid item start a new run
                    // with moveTo.
                    if (startPhshPoint != null) {
                        // 闭合路径
                        path.lineTo(lastPoint.first, size.height) // 从最后一个点向右下角画线
                        path.lineTo(startPhshPoint!!.first, size.height) // 从右下角向左下角画线
                        path.lineTo(startPhshPoint!!.first, startPhshPoint!!.second) // 从左下角回到最左边的点
                        startPhshPoint = null
                    }
                    checkNull = false
                } else {
                    // With 5 items and width 400, index 2 gives x = 200; pointHeight 0.75 and
                    // height 200 give y = 50, as canvas y grows downward.
                    val x = index * size.width / (items.size - 1)
                    val y = (1 - it.pointHeight) * size.height // 反转 y 坐标

                    if (!checkNull) {
                        // 新一段线条的起点
                        path.moveTo(x, y.toFloat())
                        startPhshPoint = Pair(x, y.toFloat())
                        lastPoint = Pair(x, y.toFloat())
                        checkNull = true
                    } else {
                        path.lineTo(x, y.toFloat())
                        lastPoint = Pair(x, y.toFloat())
                    }
                }
            }
            // Closes the last run, which no null item follows.
            if (startPhshPoint != null) {
                // 闭合路径
                path.lineTo(lastPoint.first, size.height) // 从最后一个点向右下角画线
                path.lineTo(startPhshPoint!!.first, size.height) // 从右下角向左下角画线
                path.lineTo(startPhshPoint!!.first, startPhshPoint!!.second) // 从左下角回到最左边的点

            }
            // 填充路径
            drawPath(path, Color.Black) // 用黑色填充路径

        }
        // SrcIn keeps gradient pixels only where the black path has alpha, so an empty path shows
        // nothing.
        drawRect(
            brush = Brush.linearGradient(
                colors =colors, // 渐变颜色
                start = Offset(size.width / 2, 0f), // 渐变起始点
                end = Offset(size.width / 2, size.height) // 渐变结束点
            ),
            size = size,
            blendMode = BlendMode.SrcIn // 使用 Source In 混合模式
        )

    }
}
