/*
 * Holds the mutable exercise settings: current exercise type, a brighten flag, an optional target,
 * shown indexes, and heart-rate and breath-rate limits with on/off switches.
 */
package com.dallanex.cxxfit.service

data class ExerciseSettingItem(
    var currentExerciseType : Int = 1,
    var isBrighten: Boolean = false,
    var targetItem: ExerciseSettingTargetItem? = null,
    var showIndexs : List<Int> = listOf(0 , 1 ,2, 3),
    var heartRateIsOpen: Boolean = false,
    var heartRateMinValue: Int? = null,
    var heartRateMaxValue: Int? = null,
    var breathRateIsOpen: Boolean = false,
    var breathRateMinValue: Int = 10,
    var breathRateMaxValue: Int = 30
)
