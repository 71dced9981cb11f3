/*
 * Renders HrWorkModelSettingScreen; the untyped argument must be a non-null BleDevice, otherwise
 * the cast throws.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.ui.module.heartrate.HrWorkModelSettingScreen

object ComposableSingletons_MainRouteItemKt_26 {
    @Composable
    operator fun invoke(it: Any?) {
        HrWorkModelSettingScreen(it as BleDevice)
    }
}
