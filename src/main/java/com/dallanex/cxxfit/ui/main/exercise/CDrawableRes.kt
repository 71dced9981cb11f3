/*
 * Wraps an Int in an inline value class, avoiding a separate object allocation in most uses.
 */
package com.dallanex.cxxfit.ui.main.exercise

@JvmInline
value class CDrawableRes (
    val value: Int
) {

    companion object {
        operator fun invoke(value: Int): CDrawableRes = CDrawableRes(value = value)
    }
}
