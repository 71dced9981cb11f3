/*
 * Renders HRVRecordScreen for its route, ignoring the untyped argument it receives.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.module.hrvrecord.HRVRecordScreen

object ComposableSingletons_MainRouteItemKt_22 {
    @Composable
    operator fun invoke(it: Any?) {
        HRVRecordScreen()
    }
}
