/*
 * Lists the five home bottom-bar sections, each pairing a title string, an icon and a route
 * string, all under the "home/" prefix.
 */
package com.dallanex.cxxfit.ui.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dallanex.cxxfit.R

enum class HomeSections(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val route: String
) {
    HEALTH(R.string.home, R.mipmap.home_ic, "home/health"),
    EXERCISE(R.string.exercise, R.mipmap.exercise_ic, "home/exercise"),
    RECORD(R.string.record, R.mipmap.record_ic, "home/record"),
    DEVICE(R.string.device, R.mipmap.device_ic, "home/device"),
    PROFILE(R.string.mine, R.mipmap.mine_ic, "home/profile")
}
