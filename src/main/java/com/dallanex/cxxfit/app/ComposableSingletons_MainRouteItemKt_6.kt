/*
 * Renders HeartRateRangeScreen for its route; the untyped argument it receives is never read.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.main.mine.HeartRateRangeScreen

object ComposableSingletons_MainRouteItemKt_6 {
    @Composable
    operator fun invoke(it: Any?) {
        HeartRateRangeScreen()
    }
}
