/*
 * Holds three fixed composable lambdas that supply content blocks for the scan screen: the scan
 * picture, a title with hint text, and a label shown in a row. Each is created once as a val, so
 * every caller reuses the same instance. They share no state and need no call order.
 */
package com.dallanex.cxxfit.ui.module.scan

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R
import com.google.accompanist.drawablepainter.rememberDrawablePainter

object `ComposableSingletons$ScanDeviceScreenKt` {

    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        // Animated decoding through ImageDecoder is only available from API 28
        if (Build.VERSION.SDK_INT >= 28) {
            val context = LocalContext.current
            Image(
                painter = rememberDrawablePainter(
                    context.createAnimatedImageDrawableFromImageDecoder(
                        Uri.parse("android.resource://" + context.packageName + "/" + R.drawable.scan)
                    ) as Drawable?
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(168.dp)
                    .padding(vertical = 16.dp)
            )
        } else {
            // Below API 28 the same resource is drawn as a static image. Size and padding match
            // the animated branch: the 168dp box minus 16dp at the top and bottom leaves 136dp of
            // height for the picture.
            Image(
                painter = painterResource(R.drawable.scan),
                contentDescription = null,
                modifier = Modifier
                    .size(168.dp)
                    .padding(vertical = 16.dp)
            )
        }
    }

    /**
     * The two texts are separated by an 8dp spacer and both use the onSecondary colour.
     */
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.scan_device),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = stringResource(R.string.scan_device_ti),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * The label is the only content, typed for a RowScope slot.
     */
    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.open_permission))
    }
}
