package com.dallanex.cxxfit.ui.base

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val keyIcon: @Composable () -> Unit = @Composable {
    // With a null contentDescription, accessibility services announce nothing for this icon.
    Icon(
        imageVector = Icons.Default.VpnKey,
        contentDescription = null,
    )
}
