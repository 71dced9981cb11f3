/*
 * Draws a battery indicator: an icon picked from the charge level, then the level as percentage
 * text, centred vertically in one row that takes the caller's modifier.
 */
package com.dallanex.cxxfit.ui.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R

@Composable
fun BatteryView(
    level: Int,
    top: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Integer division buckets the level by tens, so 57 gives 5 and battery_ic6, and 100 gives
    // battery_ic10. Levels 50 through 69 share battery_ic6, and 110 and above or -10 and below
    // fall to battery_ic1.
    val battery = when (level / 10) {
        0 -> R.mipmap.battery_ic1
        1 -> R.mipmap.battery_ic2
        2 -> R.mipmap.battery_ic3
        3 -> R.mipmap.battery_ic4
        4 -> R.mipmap.battery_ic5
        5 -> R.mipmap.battery_ic6
        6 -> R.mipmap.battery_ic6
        7 -> R.mipmap.battery_ic7
        8 -> R.mipmap.battery_ic8
        9 -> R.mipmap.battery_ic9
        10 -> R.mipmap.battery_ic10
        else -> R.mipmap.battery_ic1
    }
    // When top is set, battery_ic_top replaces the level icon whatever the level.
    val batteryIc = if (top) R.mipmap.battery_ic_top else battery
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(batteryIc),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    end = 4.dp,
                )
        )
        Text(
            text = "$level%",
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
