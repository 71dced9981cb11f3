/*
 * Stand-in for dev.shreyaspatil:capturable (Modifier.capturable), which the registry does not
 * serve: only the member the app calls. Each draw of the content is recorded into the
 * controller's GraphicsLayer, which is then drawn to the screen, so a capture holds exactly what
 * the composable shows.
 */
package dev.shreyaspatil.capturable

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.drawLayer
import dev.shreyaspatil.capturable.controller.CaptureController

fun Modifier.capturable(controller: CaptureController): Modifier = drawWithContent {
    controller.graphicsLayer.record { this@drawWithContent.drawContent() }
    drawLayer(controller.graphicsLayer)
}
