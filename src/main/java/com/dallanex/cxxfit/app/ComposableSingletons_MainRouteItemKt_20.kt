/*
 * Renders NormalWebViewScreen; the untyped argument must be a non-null String, otherwise the cast
 * throws.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.login.NormalWebViewScreen

object ComposableSingletons_MainRouteItemKt_20 {
    @Composable
    operator fun invoke(it: Any?) {
        NormalWebViewScreen(it as String)
    }
}
