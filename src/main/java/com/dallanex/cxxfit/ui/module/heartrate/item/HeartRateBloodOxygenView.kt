/*
 * Draws a tappable blood-oxygen entry row: a 60dp-high bar filled with BloodOxygenColor in the
 * theme's large shape, holding an icon, a localized label and a right arrow, where a tap anywhere
 * on the row calls the clickable callback.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.ArrowRight
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.theme.BloodOxygenColor

@Composable
fun HeartRateBloodOxygenView(clickable: () -> Unit, modifier: Modifier = Modifier) {
    // Modifier order matters here: padding comes first so the background and tap area sit 16dp
    // inside the caller's bounds, and clip comes after background so it trims only what follows,
    // keeping the click ripple inside the rounded shape.
    Row(modifier = modifier.padding(start = 16.dp, end = 16.dp)
        .fillMaxWidth()
        .height(60.dp)
        .background(
            color = BloodOxygenColor,
            shape = MaterialTheme.shapes.large
        )
        .clip(shape=MaterialTheme.shapes.large)
        .clickable(onClick = clickable),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(R.mipmap.heartrate_bo_ic), contentDescription = null, modifier = Modifier.padding(start = 24.dp, end = 24.dp).size(48.dp))
        Text(stringResource(R.string.blood_oxygen_function), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.bodyMedium )
        // The weighted spacer takes all the remaining width, which pushes the arrow to the row's
        // right end whatever the label's length.
        SpacerView(modifier = Modifier.weight(1f))
        ArrowRight(
            color = MaterialTheme.colorScheme.onPrimary,
            modifier = Modifier.padding(end = 24.dp)
        )
    }
}
