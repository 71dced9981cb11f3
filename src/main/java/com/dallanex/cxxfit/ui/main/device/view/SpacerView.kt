/*
 * Renders an empty Spacer whose size comes entirely from the caller's modifier.
 */
package com.dallanex.cxxfit.ui.main.device.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SpacerView(modifier: Modifier = Modifier) {
    Spacer(modifier = modifier)
}
