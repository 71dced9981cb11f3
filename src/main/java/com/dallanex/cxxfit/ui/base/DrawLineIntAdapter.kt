/*
 * Does the same linear mapping for an optional Int, but without clamping.
 */
package com.dallanex.cxxfit.ui.base

internal data class DrawLineIntAdapter(private val value: Int? = null, private val maxValue: Int = 250, private val minValue: Int = 0): DrawLineItem {
    override fun isNull(): Boolean = value == null
    override val pointHeight: Float get() {
        val value = value ?: return 0.0f
        // Float division: 125 with the default bounds gives 0.5, and values outside the bounds
        // fall below 0 or above 1.
        return (value - minValue).toFloat() / (maxValue - minValue)
    }
}
