/*
 * Renders UserInfoEditScreen for its route, ignoring the untyped argument it receives.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.main.mine.UserInfoEditScreen

object ComposableSingletons_MainRouteItemKt_5 {
    @Composable
    operator fun invoke(it: Any?) {
        UserInfoEditScreen()
    }
}
