package com.dallanex.cxxfit.ui.main.record.view

/**
 * Private at top level, so only this file can reference it.
 */
private data class RecordDetailCircleData(
    val avgHr: Int,
    val speed: Double,
    val distance: Double,
    val time: Int,
    val index: String
)
