/*
 * Renders AboutUsScreen for its route, ignoring the untyped argument it receives.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.main.mine.AboutUsScreen

object ComposableSingletons_MainRouteItemKt_27 {
    @Composable
    operator fun invoke(it: Any?) {
        AboutUsScreen()
    }
}
