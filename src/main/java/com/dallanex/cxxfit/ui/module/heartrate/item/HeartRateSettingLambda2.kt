/*
 * Shows the fixed label "2M" in the theme's primary color at 15 sp, and can only be called within
 * a RowScope receiver.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.HeartRateSettingLambda2() {
    Text(text = "2M", color = MaterialTheme.colorScheme.primary, fontSize = 15.sp)
}
