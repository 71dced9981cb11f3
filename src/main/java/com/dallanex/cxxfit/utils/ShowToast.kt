/*
 * Contract for a toast that can be shown either from a composable or from plain code.
 */
package com.dallanex.cxxfit.utils

import androidx.compose.runtime.Composable

sealed interface ShowToast {
    @Composable
    fun Show()

    fun showToast()
}
