/*
 * Holds composable lambdas for the device screen: one draws an app bar titled with the device
 * string and the main navigation controller, and the other is an empty list-item block.
 */
package com.dallanex.cxxfit.ui.main.device

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.navigation.NormalAppBar

object DeviceScreenComposables {

    internal val lambda1: @Composable () -> Unit =
        @Composable {
            val navController = MainNavController.getNavController()
            NormalAppBar(stringResource(id = R.string.device), navController, false)
        }

    internal val lambda2: @Composable LazyItemScope.() -> Unit =
        @Composable {
        }


}
