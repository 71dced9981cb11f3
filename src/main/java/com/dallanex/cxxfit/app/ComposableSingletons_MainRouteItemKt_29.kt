/*
 * Renders BindEmailScreen for its route, ignoring the untyped argument it receives.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.main.mine.BindEmailScreen

object ComposableSingletons_MainRouteItemKt_29 {
    @Composable
    operator fun invoke(it: Any?) {
        BindEmailScreen()
    }
}
