/*
 * Heart-rate range record whose fields are all nullable and default to null, so an empty instance
 * can be built.
 */
package com.dallanex.cxxfit.service

data class HeartRateRangeItem(
    var type: Int? = null,
    var maxHr: Int? = null,
    var restingHr: Int? = null,
    var max_hr: Int? = null,
    var resting_hr: Int? = null,
    var hr_range1: Float? = null,
    var hr_range2: Float? = null,
    var hr_range3: Float? = null,
    var hr_range4: Float? = null,
    var hr_range5: Float? = null
) {
    companion object
}
