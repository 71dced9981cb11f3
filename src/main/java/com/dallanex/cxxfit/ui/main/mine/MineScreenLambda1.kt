/*
 * Holds a top app bar titled with the mine string, bound to the shared main nav controller and
 * given false as its third argument.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.navigation.NormalAppBar

internal val MineScreenLambda1: @Composable () -> Unit = {
    NormalAppBar(
        title = stringResource(id = R.string.mine),
        navController = MainNavController.getNavController(),
        false,
    )
}
