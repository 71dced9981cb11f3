/*
 * Draws a horizontal progress bar as a row split by weights: a filled box takes the progress share
 * and a spacer takes the rest.
 */
package com.dallanex.cxxfit.ui.base

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun LineProgressView(progress:Float,color: Color = Color(0xFF34C759),modifier: Modifier = Modifier){
    // Progress is clamped to 0..1, so 1.4 draws as full and -0.2 as empty.
    val progressMax = if (progress >1f) 1f else progress
    val progress = if (progressMax <0f) 0f else progressMax
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Zero weights are skipped because Compose rejects a weight that is not positive; 0.3
        // gives a box weight of 0.3 and a spacer weight of 0.7.
        if (progress >0f){
            Box(modifier = Modifier.background(color).animateContentSize().weight(progress).fillMaxHeight())
        }
        if (progress < 1f){
            Spacer(modifier = Modifier.weight(1f-progress))
        }
    }
}
