/*
 * Renders AccountManageScreen for its route, ignoring the untyped argument it receives.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.main.mine.AccountManageScreen

object ComposableSingletons_MainRouteItemKt_28 {
    @Composable
    operator fun invoke(it: Any?) {
        AccountManageScreen()
    }
}
