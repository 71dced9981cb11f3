/*
 * Renders ScanDeviceScreen for its route, ignoring the untyped argument it receives.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.module.scan.ScanDeviceScreen

object ComposableSingletons_MainRouteItemKt_24 {
    @Composable
    operator fun invoke(it: Any?) {
        ScanDeviceScreen()
    }
}
