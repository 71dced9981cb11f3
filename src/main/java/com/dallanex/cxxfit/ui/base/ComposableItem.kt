/*
 * Implementers may override ShowContent; the default draws nothing.
 */
package com.dallanex.cxxfit.ui.base

import androidx.compose.runtime.Composable

interface ComposableItem {
    @Composable
    fun ShowContent(){}
}
