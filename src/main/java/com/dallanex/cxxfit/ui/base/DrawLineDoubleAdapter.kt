/*
 * Adapts an optional Double to a DrawLineItem by mapping it linearly onto 0..1 between minValue
 * and maxValue; a null value is reported as a null point.
 */
package com.dallanex.cxxfit.ui.base

import com.dallanex.cxxfit.config.clamped

internal data class DrawLineDoubleAdapter(private val value: Double? = null, private val maxValue: Int = 250, private val minValue: Int = 0): DrawLineItem {
    override fun isNull(): Boolean = value == null
    override val pointHeight: Float get() {
        val value = value ?: return 0.0f
        val min = minValue.toFloat()
        val max = maxValue.toFloat()
        // Equal bounds return 0 instead of dividing by zero; with the default bounds, 125 maps to
        // 0.5 before clamped is applied.
        return if(max == min) { 0.0f } else { ((value.toFloat() - min) / (max - min)).clamped(0.0f, 1.0f) }
    }
}
