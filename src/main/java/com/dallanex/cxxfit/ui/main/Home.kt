/*
 * Builds the home screen: a scaffold whose bottom bar holds one item per HomeSections tab, over a
 * nested NavHost that shows one screen per tab route. A NavHostController is wrapped in
 * HomeNavController and handed to GlobalDataConfig on every recomposition. The login observable
 * drives one effect: when logged out it routes to the login screen through MainNavController, and
 * when logged in on Android 13+ it asks for notification permission. findStartDestination walks
 * nested graphs down to the first destination that is not a graph.
 */
package com.dallanex.cxxfit.ui.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.ui.main.device.DeviceScreen
import com.dallanex.cxxfit.ui.main.exercise.ExerciseScreen
import com.dallanex.cxxfit.ui.main.health.HealthScreen
import com.dallanex.cxxfit.ui.main.mine.MineScreen
import com.dallanex.cxxfit.ui.main.record.RecordScreen
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.theme.lineColor
import androidx.compose.runtime.rxjava2.subscribeAsState

@Composable
fun HomeContainer(model: HomeContainerViewModel = hiltViewModel()) {
    // Tabs appear in the declaration order of the HomeSections entries.
    val tabs = HomeSections.entries
    val homeNavController = rememberHomeNavController()
    val navBackStackEntry by
            homeNavController.navController.currentBackStackEntryAsState() // 获取当前导航状态

    // 设置首页导航Controller
    GlobalDataConfig.homeNavController = homeNavController

    // Before the NavHost has pushed any back stack entry, the route is null. It falls back to the
    // health route, which matches the NavHost start destination, so the bar highlights the right
    // tab on the first frame.
    var currentRoute = navBackStackEntry?.destination?.route ?: HomeSections.HEALTH.route

    // 获取登录状态
    val loginStatus by
            model.userService.loginObservable.subscribeAsState(model.userService.isLogin)

    val context = LocalContext.current
    // The initial value is computed once and kept across recompositions. Afterwards only the
    // launcher result changes it. Below API 33 no runtime grant exists, so it starts as true.
    var hasPermission by remember {
        mutableStateOf(
                // 以Android13以上为标准，小于Android13默认Return true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val granted =
                            ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.POST_NOTIFICATIONS
                            )
                    granted == PackageManager.PERMISSION_GRANTED
                } else {
                    true
                }
        )
    }
    // The launcher must be registered during composition, which is why it is created here rather
    // than inside the effect. Its result overwrites hasPermission with whatever the user chose.
    val launcher =
            rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.RequestPermission(),
                    onResult = { granted -> hasPermission = granted }
            )
    // The effect reruns whenever loginStatus changes. Its first run sees isLogin, the observable's
    // seed value. For example, false navigates to "LoginMainScreen"; true on API 33 without the
    // grant opens the permission dialog. The permission is read again here rather than taken from
    // hasPermission.
    LaunchedEffect(loginStatus) {
        if (loginStatus != true) {
            MainNavController.navigateToNormal("LoginMainScreen")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 如果未授予权限，请求权限
            if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    Scaffold(
            bottomBar = {
                Column {
                    HorizontalDivider(modifier = Modifier.height(0.5.dp), color = lineColor)
                    NavigationBar(containerColor = Color(0xFFF5F5F5)) {
                        // NavItem Start
                        HomeNavItems(
                                tabs = tabs,
                                currentRoute = currentRoute,
                                navController = homeNavController,
                                haloData = model
                        )
                        // NavItem End
                    }
                }
            }
    ) { innerPadding ->
        NavHost(
                navController = homeNavController.navController,
                startDestination = HomeSections.HEALTH.route
        ) {
            // Each route maps to one screen. innerPadding is passed down so content can stay clear
            // of the bottom bar.
            composable(HomeSections.HEALTH.route) { HomeHealthScreen(innerPadding) }
            composable(HomeSections.EXERCISE.route) { HomeExerciseScreen(innerPadding) }
            composable(HomeSections.RECORD.route) { HomeRecordScreen(innerPadding) }
            composable(HomeSections.DEVICE.route) { HomeDeviceScreen(innerPadding) }
            composable(HomeSections.PROFILE.route) { HomeProfileScreen(innerPadding) }
        }
    }
}

/**
 * One bar item per tab; tapping one switches the nested NavHost to its route. Opening the device
 * tab while Bluetooth is off also shows the Bluetooth tip.
 */
@Composable
fun RowScope.HomeNavItems(
        tabs: List<HomeSections>,
        currentRoute: String,
        navController: HomeNavController,
        haloData: HomeContainerViewModel,
) {
    tabs.forEach { tab ->
        NavigationBarItem(
                selected = currentRoute == tab.route,
                onClick = {
                    if (tab == HomeSections.DEVICE && !haloData.bleCenter.isBleIsOpen) {
                        haloData.showBleTips()
                    }
                    navController.navigateToBottomBarRoute(tab.route)
                },
                icon = { Icon(painterResource(tab.icon), contentDescription = null) },
                label = { Text(stringResource(tab.title)) },
        )
    }
}

@Composable
fun HomeHealthScreen(innerPadding: PaddingValues) = HealthScreen(modifier = Modifier.padding(innerPadding))

@Composable
fun HomeExerciseScreen(innerPadding: PaddingValues) = ExerciseScreen(modifier = Modifier.padding(innerPadding))

@Composable
fun HomeRecordScreen(innerPadding: PaddingValues) = RecordScreen(modifier = Modifier.padding(innerPadding))

@Composable
fun HomeDeviceScreen(innerPadding: PaddingValues) = DeviceScreen(modifier = Modifier.padding(innerPadding))

@Composable
fun HomeProfileScreen(innerPadding: PaddingValues) = MineScreen(modifier = Modifier.padding(innerPadding))

/**
 * Keying remember on navController reuses the same wrapper across recompositions. A new wrapper is
 * made only when a different controller instance is passed.
 */
@Composable
fun rememberHomeNavController(
        navController: NavHostController = rememberNavController()
): HomeNavController = remember(navController) { HomeNavController(navController) }

// 找到起始目的地
internal fun NavDestination.findStartDestination(): NavDestination {
    // A graph is replaced by its own start node until a plain destination is reached. For example,
    // graph A starting at graph B starting at screen C returns C, while a non-graph returns
    // itself. The !! throws if a graph's start id has no node.
    var startDestination: NavDestination = this
    while (startDestination is NavGraph) {
        startDestination = startDestination.startDestination!!
    }
    return startDestination
}

/**
 * findNode looks up startDestinationId in this graph and yields null when no node has that id.
 */
private val NavGraph.startDestination: NavDestination?
    get() = findNode(startDestinationId)
