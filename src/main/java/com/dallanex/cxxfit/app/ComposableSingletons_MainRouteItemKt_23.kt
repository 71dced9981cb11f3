/*
 * Renders ForgetPasswordScreen for its route, ignoring the untyped argument it receives.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.login.ForgetPasswordScreen

object ComposableSingletons_MainRouteItemKt_23 {
    @Composable
    operator fun invoke(it: Any?) {
        ForgetPasswordScreen()
    }
}
