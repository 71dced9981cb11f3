/*
 * Holds one plotted point's position and its fill color, stroke color, stroke width and radius,
 * each with a default.
 */
package com.dallanex.cxxfit.ui.base

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class PointData(
    val x:Float, val y:Float,
    val fillColor: Color = Color.Red, val strokeColor:Color = Color.LightGray,
    val strokeWidth: Dp = 1.dp, val radius:Dp = 3.dp
)
