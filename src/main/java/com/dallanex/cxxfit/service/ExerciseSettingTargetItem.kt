/*
 * Pairs a target type with its numeric value, both defaulting to zero.
 */
package com.dallanex.cxxfit.service

data class ExerciseSettingTargetItem(
        var type: Int = 0, var value: Int = 0)
