/*
 * Draws a single static mipmap image with 16dp padding on each side, stretched across the
 * remaining width.
 */
package com.dallanex.cxxfit.ui.main.device.view

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R

@Composable
fun NoDeviceView() {
    val context = LocalContext.current
    // contentDescription is null, so accessibility services treat this image as decorative.
    Image(
        painter = painterResource(R.mipmap.add_device_bc1),
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        contentDescription = null
    )
}
