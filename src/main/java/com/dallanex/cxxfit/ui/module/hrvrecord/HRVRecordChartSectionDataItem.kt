/*
 * Describes one shaded chart band whose top and bottom are scaled as (v - min) / (max - min), with
 * a zero span read as 1, so 60 in 0..100 gives 0.6; both bounds 0 mean no band.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord

import com.dallanex.cxxfit.ui.module.hrvrecord.view.HRVRecordChartSectionData

class HRVRecordChartSectionDataItem(val max: Int, val min: Int, val topValue: Int, val bottomValue: Int): HRVRecordChartSectionData {
    override val hasData: Boolean
        get() = topValue != 0 || bottomValue != 0
    override val top: Float
        get() = (topValue.toFloat() - min) / (max - min).toFloat().let{ if (it==0.0f) 1.0f else it}
    override val bottom: Float
        get() = (bottomValue.toFloat() - min) / (max - min).toFloat().let{ if (it==0.0f) 1.0f else it}
}
