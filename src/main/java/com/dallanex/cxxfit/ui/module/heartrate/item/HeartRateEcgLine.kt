/*
 * Draws a narrow vertical line strip by delegating to GradientColorLineView, which receives the
 * caller's item list as given.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.base.GradientColorLineView

@Composable
internal fun HeartRateEcgLine(list: List<DrawLineItem>) {
    // The strip fills the parent's full height but is fixed at 32 dp wide, with lines drawn 2 dp
    // thick.
    GradientColorLineView(
        modifier = Modifier
            .fillMaxHeight()
            .width(32.dp), items = list, width = 2.dp
    )
}
