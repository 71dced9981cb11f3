/*
 * Describes one chart point by its coordinates and a solid-or-not flag.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord.view

interface HRVRecordChartPointData {
    val x: Float
    val y: Float
    val isSolid: Boolean
}
