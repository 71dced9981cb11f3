package com.dallanex.cxxfit.app

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.dallanex.cxxfit.ui.main.HomeContainer
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.navigation.NormalAppBar
import com.dallanex.cxxfit.ui.theme.CxxFitTheme

/**
 * The root navigation graph: "main" is the home container with its tabs; every other screen is a
 * MAIN_ROUTE_ITEMS entry reached as normal/{route}/{uuid} or, under an app bar with its title, as
 * navbar/{route}/{title}/{uuid}, with the data that MainNavController stored under the uuid.
 */
@Composable
fun App() {
    CxxFitTheme {
        MainNavController.RememberMainNavController()
        val navController = MainNavController.getNavController()
        NavHost(navController = navController, startDestination = "main") {
            composable("main") {
                Log.i("NavGraph", "NavGraph: Main")
                HomeContainer()
            }
            composable("normal/{route}/{uuid}") { entry ->
                RouteContent(entry)
            }
            composable("navbar/{route}/{title}/{uuid}") { entry ->
                Scaffold(topBar = {
                    NormalAppBar(entry.arguments?.getString("title") ?: "", navController)
                }) { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding)) {
                        RouteContent(entry)
                    }
                }
            }
        }
    }
}

@Composable
private fun RouteContent(entry: NavBackStackEntry) {
    val route = entry.arguments?.getString("route") ?: return
    val data = entry.arguments?.getString("uuid")?.let { MainNavController.getInstance().getAnyData(it) }
    MAIN_ROUTE_ITEMS[route]?.content?.invoke(data ?: Unit)
}
