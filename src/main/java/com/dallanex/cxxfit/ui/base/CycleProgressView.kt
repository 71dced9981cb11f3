/*
 * Draws a circular progress ring on a Canvas. A full background circle is drawn first, then an arc
 * in progressColor that starts at 12 o'clock. The arc's sweep is progress times 360 degrees. When
 * animated is true, the sweep eases to each new target over 300 ms; otherwise it is drawn straight
 * at the target.
 */
package com.dallanex.cxxfit.ui.base

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CycleProgressView(
    progress: Float,
    strokeWidth: Dp = 12.dp,
    backgroundColor: Color = Color.LightGray.copy(alpha = 1f),
    progressColor: Color = Color.White,
    animated: Boolean = true,
    modifier: Modifier = Modifier
) {
    // progress is not clamped here; 0.25 gives a 90 degree sweep.
    val angle = 360 * progress

    val animatedAngle = if (animated) {
        animateFloatAsState(
            targetValue = angle,
            animationSpec = tween(durationMillis = 300, easing = FastOutLinearInEasing)
        )
    } else {
        // A fresh state holding the current angle, so the arc jumps straight to the target; both
        // branches yield a State<Float>, which is read as .value below.
        mutableFloatStateOf(angle)
    }

    Canvas(
        modifier = modifier
    ) {
        val strokeWidthPx = strokeWidth.toPx()
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke on
        // each side; e.g. a 100 px canvas with a 12 px stroke gets an 88 px oval at (6, 6), whose
        // outer edge reaches 0 and 100.
        val topLeftOffset = Offset(strokeWidthPx / 2, strokeWidthPx / 2)
        val canvasSize = Size(size.width - strokeWidthPx, size.height - strokeWidthPx)

        // Desenha o círculo de fundo
        drawArc(
            color = backgroundColor,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = topLeftOffset,
            size = canvasSize,
            style = Stroke(width = strokeWidthPx)
        )

        // Desenha o progresso
        drawArc(
            color = progressColor,
            startAngle = -90f,
            sweepAngle = animatedAngle.value,
            useCenter = false,
            topLeft = topLeftOffset,
            size = canvasSize,
            style = Stroke(width = strokeWidthPx, cap = StrokeCap.Round)
        )
    }
}
