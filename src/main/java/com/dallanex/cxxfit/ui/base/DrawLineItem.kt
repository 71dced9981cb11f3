/*
 * A line-chart point is a height fraction plus a null flag.
 */
package com.dallanex.cxxfit.ui.base

interface DrawLineItem {
    fun isNull(): Boolean = false
    val pointHeight: Float
        get() = 0.0f
}
