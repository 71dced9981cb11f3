/*
 * Maps an integer sample to a height in 0..1; -250 gives 0.5.
 */
package com.dallanex.cxxfit.ui.base

import kotlin.math.abs

class PPGTestItem(val value: Int) :
    DrawLineItem {
    override val pointHeight: Float
        get() = (abs(value) % 100f) / 100f
    override fun isNull(): Boolean = false
}
