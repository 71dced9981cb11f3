/*
 * Extension helpers for user data: a device image lookup, an age derived from birthday, and
 * heart-rate zone math. getValueWithRange turns a zone percentage into a bpm value. The five
 * rangeN_value getters feed it the stored or default percentages, and mapExerciseRange collects
 * their results with an upper cap.
 */
@file:JvmName("UserServiceKt")

package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.utils.toYears

import java.util.Date

fun UserService.findDeviceImage(id: String): String? = findDeviceInfo(id)?.getProduct_img()

val UserinfoItem.ex_age: Int
    get() {
        // Stays 18 when birthday is null, five characters or shorter, or starts with no year
        // between 1001 and 2099; e.g. "1990-05-01" gives now.toYears - 1990.
        var age = 18
        val now = Date()
        val b = birthday ?: ""
        if (b.length > 5) {
            b.substring(0, 4).toIntOrNull()?.let {
                if (it > 1000 && it < 2100) age = now.toYears - it
            }
        }
        return age
    }

fun HeartRateRangeItem.toMap(): Map<String, String> {
    // Only non-null fields become entries, with values as strings.
    val map = mutableMapOf<String, String>()
    // 通用的
    type?.let { map.put("type", it.toString()) }
    maxHr?.let { map.put("max_hr", it.toString()) }
    restingHr?.let { map.put("resting_hr", it.toString()) }

    // 自定义的
    hr_range1?.let { map.put("hr_range1", it.toString()) }
    hr_range2?.let { map.put("hr_range2", it.toString()) }
    hr_range3?.let { map.put("hr_range3", it.toString()) }
    hr_range4?.let { map.put("hr_range4", it.toString()) }
    hr_range5?.let { map.put("hr_range5", it.toString()) }
    return map
}

val HeartRateRangeItem.range1_value: Pair<Int, Int>
    get() = this.getValueWithRange(this.hr_range1 ?: 51f)

val HeartRateRangeItem.range2_value: Pair<Int, Int>
    get() = this.getValueWithRange(this.hr_range2 ?: 61f)

val HeartRateRangeItem.range3_value: Pair<Int, Int>
    get() = this.getValueWithRange(this.hr_range3 ?: 71f)

val HeartRateRangeItem.range4_value: Pair<Int, Int>
    get() = this.getValueWithRange(this.hr_range4 ?: 81f)

val HeartRateRangeItem.range5_value: Pair<Int, Int>
    get() = this.getValueWithRange(this.hr_range5 ?: 91f)

fun HeartRateRangeItem.getValueWithRange(range: Float): Pair<Int, Int> {
    val maxHR = this.maxHr ?: 181
    var restHR = this.restingHr ?: 55
    // 如果不是固定心率，最低心率不再考虑静息心跳
    if (this.type == 1) {
        restHR = 0
    }
    // Takes a percentage of the span between resting and max rate and adds resting; e.g. type 2,
    // range 59, defaults 181/55: 0.59*126+55 = 129.34, truncated to 129.
    val value = range / 100 * (maxHR - restHR) + restHR
    return range.toInt() to value.toInt()
}

val HeartRateRangeItem.mapExerciseRange: List<Int>
    get() {
        val range1Value = this.range1_value.second
        val range2Value = this.range2_value.second
        val range3Value = this.range3_value.second
        val range4Value = this.range4_value.second
        val range5Value = this.range5_value.second
        // Five zone lower bounds follow, then a cap: maxHr (180 if null) for type 1, else 250.
        val max = if (this.type == 1) (this.maxHr ?: 180) else 250

        return listOf(
            range1Value,
            range2Value,
            range3Value,
            range4Value,
            range5Value,
            max
        )
    }

fun HeartRateRangeItem.Companion.createNormal(type: Int): HeartRateRangeItem {
    val hr = HeartRateRangeItem(type, 181, 55)
    // Only types 1 and 2 get percentages; other types keep null ranges, so the rangeN_value
    // getters fall back to 51..91.
    if (type == 1) {
        hr.hr_range1 = 51f
        hr.hr_range2 = 61f
        hr.hr_range3 = 71f
        hr.hr_range4 = 81f
        hr.hr_range5 = 91f
    }
    if (type == 2) {
        hr.hr_range1 = 59f
        hr.hr_range2 = 75f
        hr.hr_range3 = 85f
        hr.hr_range4 = 89f
        hr.hr_range5 = 95f
    }
    return hr
}
