/*
 * Draws a centered top app bar with a title, an optional back arrow and actions supplied by the
 * caller, using colors from the MaterialTheme scheme. A tap on the arrow pops the given
 * NavHostController's back stack once. After that, a saveable canBack flag stays false, so further
 * taps on the same bar do nothing. This prevents a quick double tap from popping more than one
 * screen.
 */
@file:JvmName("MainNavControllerKt")

package com.dallanex.cxxfit.ui.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

@Composable
fun NormalAppBar(
    title: String,
    navController: NavHostController,
    needBack : Boolean = true,
    actions: @Composable (RowScope.() -> Unit) = {}
) {
    // rememberSaveable keeps the flag across configuration changes, so rotating the screen after
    // tapping back does not turn the arrow back on; nothing here ever resets it to true.
    var canBack by rememberSaveable {
        mutableStateOf(true)
    }

    CenterAlignedTopAppBar(
        title = {
            Text(text = title, style = MaterialTheme.typography.titleLarge)
        },
        navigationIcon = {
            if(needBack){
                // Shown only when needBack is true; otherwise the navigation slot stays empty.
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = null,

                    modifier = Modifier
                        .padding(start = 8.dp)
                        .clickable {
                            // For two quick taps, the first sets canBack to false and pops, and
                            // the second sees false and is ignored. This guard is separate from
                            // MainNavController's canRoute and does not touch
                            // GlobalDataConfig.canBack.
                            if (canBack) {
                                canBack = false
                                navController.popBackStack()

                            }
                        }
                )
            }

        },
        actions = actions,
        colors = TopAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            scrolledContainerColor = MaterialTheme.colorScheme.onSurface,
            navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
            titleContentColor = MaterialTheme.colorScheme.onSurface,
            actionIconContentColor = MaterialTheme.colorScheme.onSurface,
        )
    )
}
