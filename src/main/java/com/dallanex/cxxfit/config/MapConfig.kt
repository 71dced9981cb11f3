/*
 * Holds one shared Compose Dp constant, a 4 dp line width.
 */
package com.dallanex.cxxfit.config

import androidx.compose.ui.unit.dp

class MapConfig {
    companion object {
        val lineWidth = 4.dp
    }
}
