/*
 * Holds two reusable composable lambdas for the HRV test screen. The first is for a row scope and
 * draws the cancel label as gray 16sp body text pushed 24dp down. The second takes a list of line
 * items and hands it to a gradient line view that fills the available height at a fixed 32dp
 * width. Defining them once as top-level values lets callers pass the same lambda instances rather
 * than building new ones.
 */
package com.dallanex.cxxfit.ui.module.hrvtest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.base.GradientColorLineView

internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.hrv_cancel_btn),
        modifier = Modifier.Companion.padding(top = 24.dp),
        color = Color.Gray,
        style = MaterialTheme.typography.bodyMedium,
        fontSize = 16.sp,
    )
}

internal val lambda2: @Composable (List<DrawLineItem>) -> Unit = {
    GradientColorLineView(
        items = it,
        modifier = Modifier.Companion
            .fillMaxHeight()
            .width(32.dp),
    )
}
