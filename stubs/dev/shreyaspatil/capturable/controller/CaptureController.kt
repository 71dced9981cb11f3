/*
 * Stand-in for dev.shreyaspatil:capturable (CaptureController), which the registry does not serve:
 * only the members the app calls. The controller owns a GraphicsLayer that Modifier.capturable
 * records the composable's drawing into; captureAsync has the host view draw once (the draw pass the
 * library waits for, which nothing else runs where no window draws, as under Robolectric) and turns
 * that layer into an ImageBitmap.
 */
package dev.shreyaspatil.capturable.controller

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class CaptureController internal constructor(
    internal val graphicsLayer: GraphicsLayer,
    private val scope: CoroutineScope,
    private val view: View,
) {
    /** The image of what the capturable composable shows now. */
    fun captureAsync(): Deferred<ImageBitmap> = scope.async {
        if (view.width > 0 && view.height > 0) view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        graphicsLayer.toImageBitmap()
    }
}

@Composable
fun rememberCaptureController(): CaptureController {
    val graphicsLayer = rememberGraphicsLayer()
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    return remember(graphicsLayer, scope, view) { CaptureController(graphicsLayer, scope, view) }
}
