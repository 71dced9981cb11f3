package com.dallanex.cxxfit.ui.base

/**
 * By default a point is non-null with height zero. Implementers override as needed.
 */
interface DrawLineItem {
    val isNull: Boolean
        get() = false
    fun getPointHeight(): Float {
        return 0.0f
    }
}
