/*
 * Renders HRVTestScreen; the argument must be a non-null Pair, though its BleDevice and Int
 * element types go unchecked here.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.ui.module.hrvtest.HRVTestScreen

object ComposableSingletons_MainRouteItemKt_21 {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(it: Any?) {
        HRVTestScreen(it as Pair<BleDevice, Int>)
    }
}
