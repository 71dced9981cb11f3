/*
 * Renders DataSourceScreen for its route; the untyped argument it receives is never read.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.module.datasource.DataSourceScreen

object ComposableSingletons_MainRouteItemKt_8 {
    @Composable
    operator fun invoke(it: Any?) {
        DataSourceScreen()
    }
}
