/*
 * Describes one chart section: whether it has data and its vertical bounds.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord.view

interface HRVRecordChartSectionData {
    val hasData: Boolean
    val top: Float
    val bottom: Float
}
