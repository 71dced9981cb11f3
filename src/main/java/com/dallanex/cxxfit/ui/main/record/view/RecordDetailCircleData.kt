package com.dallanex.cxxfit.ui.main.record.view

/**
 * One row of the lap table drawn by RecordDetailCircleView.
 */
internal data class RecordDetailCircleData(
    val avgHr: Int,
    val speed: Double,
    val distance: Double,
    val time: Int,
    val index: String
)
