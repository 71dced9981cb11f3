/*
 * Renders ChangePasswordScreen for its route; the untyped argument it receives is never read.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.main.mine.ChangePasswordScreen

object ComposableSingletons_MainRouteItemKt_3 {
    @Composable
    operator fun invoke(it: Any?) {
        ChangePasswordScreen()
    }
}
