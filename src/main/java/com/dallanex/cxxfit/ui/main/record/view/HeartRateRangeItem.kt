/*
 * Mutable model of one heart-rate range bar with its two labels.
 */
package com.dallanex.cxxfit.ui.main.record.view

import androidx.compose.ui.graphics.Color

data class HeartRateRangeItem(
    var index: Int = 0,
    var color: Color,
    var progress: Float,
    var leftTitle: String,
    var rightTitle: String

)
