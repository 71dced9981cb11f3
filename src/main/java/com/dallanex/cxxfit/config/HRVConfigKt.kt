/*
 * Clamps Double and Float values into [min, max]; a NaN fails both comparisons and comes back
 * unchanged.
 */
@file:JvmName("HRVConfigKt")

package com.dallanex.cxxfit.config

fun Double.clamped(min: Double, max: Double): Double {
    return when {
        this < min -> min
        this > max -> max
        else -> this
    }
}

fun Float.clamped(min: Float, max: Float): Float {
    return when {
        this < min -> min
        this > max -> max
        else -> this
    }
}
