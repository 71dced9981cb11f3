package com.dallanex.cxxfit.service.impl

import androidx.compose.ui.graphics.Color
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.HeartRateRangeItem
import com.dallanex.cxxfit.service.getMapExerciseRange
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor1
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor2
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor3
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor4
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor5
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor6

/**
 * hr is truncated, so 0.9 counts as 0 and returns an empty title with an unspecified color.
 */
fun HeartRateRangeItem.getExerciseRangeDetail(hr: Double): Pair<String, Color> {
    val hrd = hr.toInt()
    val ctx = GlobalDataConfig.application ?: return "" to Color.Unspecified
    if (hrd==0) return "" to Color.Unspecified
    // 1: max heart rate mode, 2: resting heart rate mode
    val heartRateRangeType = this.type ?: 1
    val mapExerciseRange = getMapExerciseRange()
    // Bounds are exclusive. With ranges [100,120,140,160,180], hr 140 gets title3 and hr 141 gets
    // title4. The lowest zone always uses maxhr_title1, and a type other than 1 or 2 always gets
    // maxhr_title1.
    val title = if (hrd > mapExerciseRange[4] && heartRateRangeType == 1) ctx.getString(R.string.maxhr_title6)
    else if (hrd > mapExerciseRange[4] && heartRateRangeType == 2) ctx.getString(R.string.resting_title6)
    else if (hrd > mapExerciseRange[3] && heartRateRangeType == 1) ctx.getString(R.string.maxhr_title5)
    else if (hrd > mapExerciseRange[3] && heartRateRangeType == 2) ctx.getString(R.string.resting_title5)
    else if (hrd > mapExerciseRange[2] && heartRateRangeType == 1) ctx.getString(R.string.maxhr_title4)
    else if (hrd > mapExerciseRange[2] && heartRateRangeType == 2) ctx.getString(R.string.resting_title4)
    else if (hrd > mapExerciseRange[1] && heartRateRangeType == 1) ctx.getString(R.string.maxhr_title3)
    else if (hrd > mapExerciseRange[1] && heartRateRangeType == 2) ctx.getString(R.string.resting_title3)
    else if (hrd > mapExerciseRange[0] && heartRateRangeType == 1) ctx.getString(R.string.maxhr_title2)
    else if (hrd > mapExerciseRange[0] && heartRateRangeType == 2) ctx.getString(R.string.resting_title2)
    else ctx.getString(R.string.maxhr_title1)

    // The color depends only on hr, never on the range type.
    val color = if (hrd > mapExerciseRange[4]) heartRateRangeColor6
                else if (hrd > mapExerciseRange[3]) heartRateRangeColor5
                else if (hrd > mapExerciseRange[2]) heartRateRangeColor4
                else if (hrd > mapExerciseRange[1]) heartRateRangeColor3
                else if (hrd > mapExerciseRange[0]) heartRateRangeColor2
                else heartRateRangeColor1
    return title to color
}
