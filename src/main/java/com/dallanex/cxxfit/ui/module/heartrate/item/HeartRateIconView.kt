/*
 * Draws one image centered in a full-width row 160 dp tall, loading it asynchronously with Coil
 * from imageUrl. An optional drawable resource serves as the placeholder while the load is in
 * progress.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

@Composable
fun HeartRateIconView(
    iconRes: Int? = null,
    imageUrl: String? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // painterResource is composable, so the painter is resolved during composition; a null
        // iconRes leaves AsyncImage with no placeholder.
        val placeholderPainter = iconRes?.let { painterResource(it) }
        // A null contentDescription marks the image as decorative for accessibility services.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.padding(16.dp),
            placeholder = placeholderPainter
        )
    }
}
