/*
 * Holds one chart point: x is passed in, y is the value scaled into the min to max range, and a
 * value of exactly 0.0 counts as empty with zero height.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord

import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.module.hrvrecord.view.HRVRecordChartPointData

class HRVRecordChartPointDataItem(
    val max: Int,
    val min: Int,
    val value: Double,
    val isCriterion: Boolean,
    val xValue: Float) : HRVRecordChartPointData, DrawLineItem {
    override fun isNull(): Boolean = value == 0.0
    override val pointHeight: Float
        get() = if (isNull()) 0.0f else y
    override val x: Float
        get() = xValue
    /**
     * Example: min 0, max 100 and value 40 give 0.4; equal bounds divide by 1.
     */
    override val y: Float
        get() { return (value - min).toFloat() / (max - min).let { if (it == 0) 1 else it } }

    override val isSolid: Boolean
        get() = isCriterion
}
