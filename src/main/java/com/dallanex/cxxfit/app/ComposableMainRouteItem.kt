/*
 * Data holder that pairs a route id with the composable that draws it.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable

data class ComposableMainRouteItem(
    override val id: String, override val content: @Composable (Any)->Unit
) : MainRouteItem
