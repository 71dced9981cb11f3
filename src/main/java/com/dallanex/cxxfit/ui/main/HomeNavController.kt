package com.dallanex.cxxfit.ui.main

import androidx.navigation.NavHostController

class HomeNavController(val navController: NavHostController) {

    fun upPress() {
        navController.navigateUp()
    }

    fun navigateToBottomBarRoute(route: String): Boolean {
        // Returns false and skips navigation when the route is already current, so reselecting the
        // active tab does nothing.
        return if (route != navController.currentDestination?.route) {
            navController.navigate(route) {
                // Pop up to the start destination of the graph
                popUpTo(navController.graph.findStartDestination().id) {
                    // Saving state here and restoring it below keeps each tab's back stack across
                    // switches.
                    saveState = true
                }
                // Avoid multiple copies of the same destination when
                // reselecting the same item
                launchSingleTop = true
                // Restore state when reselecting a previously selected item
                restoreState = true
            }
            true
        } else {
            false
        }
    }
}
