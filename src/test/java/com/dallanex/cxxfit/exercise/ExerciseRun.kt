package com.dallanex.cxxfit.exercise

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.ui.navigation.MainNavController
import org.robolectric.Shadows.shadowOf
import stubs.belt.StandInBelt

/*
 * What the exercise tests share: a belt paired through the device tab, GPS fixes through Android's
 * location manager, the belt's live rounds, the pickers of the dialogs, a screen's view model.
 */

val exerciseService: ExerciseService get() = GlobalDataConfig.exerciseService!!

/** Location permission as a user grants it, so the location client can listen to the GPS provider. */
fun AppRun.grantLocation() =
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** A tap that navigates: the app takes one navigation step each 500 ms, as a user's taps come. */
fun AppRun.open(text: String) {
    click(text)
    idle(600)
}

/**
 * The 500 ms navigation gate is static: a test that ended within 500 ms of a navigation leaves it
 * shut for the next test in the same JVM. Opens it before a test.
 */
fun resetNavigationGate() {
    MainNavController::class.java.getDeclaredField("canRoute").apply { isAccessible = true }.setBoolean(null, true)
}

/** Pairs the present belt through Device > Add device (the scan asks for location), then goes back to the tabs. */
fun AppRun.pairBelt(belt: StandInBelt) {
    grantLocation()
    click("Device")
    open("Add device")
    belt.startAdvertising()
    click(belt.name)
    belt.stopAdvertising()
    open("Done")
    waitForText("Work mode")
    home()
}

/** Back to the tabs (navigation takes one step each 500 ms). */
fun AppRun.home() {
    idle(600)
    compose.runOnIdle { MainNavController.navigateToHome() }
    idle(600)
}

/** One GPS fix through Android's location manager, as the phone's receiver gives it. */
fun AppRun.fix(lat: Double, lon: Double, speed: Float = 0f, altitude: Double = 0.0) {
    val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lon; accuracy = 5f; this.speed = speed; this.altitude = altitude
        time = System.currentTimeMillis()
    })
    idle(50)
}

/** Rounds of one second: a live round from the belt (steps going on) and a fix stepMeters further north. */
fun AppRun.move(belt: StandInBelt?, seconds: Int, stepMeters: Double = 3.0, from: Int = 0, lat0: Double = LAT0, lon0: Double = LON0) {
    for (i in from until from + seconds) {
        belt?.apply { steps += 3; cadence = 170; sendLive() }
        fix(lat0 + i * stepMeters / 111_195.0, lon0, speed = stepMeters.toFloat(), altitude = 10.0 + i)
        idle(950)
    }
}

const val LAT0 = 31.2
const val LON0 = 121.5

/** Turns the n-th wheel picker of the open dialog to item (the wheel's own row index). */
fun AppRun.pick(picker: Int, item: Int) {
    compose.onAllNodes(hasScrollToIndexAction() and hasAnyAncestor(isDialog()))[picker].performScrollToIndex(item)
    idle()
}

/** Taps the exercise tab's header icon (it has no text). */
fun AppRun.clickHeaderIcon() {
    val noText = SemanticsMatcher("no text") {
        it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null
    }
    compose.onAllNodes(hasClickAction() and noText)[0].performClick()
    idle(600)
}

/** The view model a screen of the given route holds (the route's latest entry, or "main" for the tabs). */
inline fun <reified T : ViewModel> AppRun.viewModel(route: String): T {
    var model: T? = null
    compose.runOnIdle {
        val entry = MainNavController.getNavController().currentBackStack.value
            .last { (it.arguments?.getString("route") ?: it.destination.route) == route }
        model = ViewModelProvider(entry)[T::class.java]
    }
    return model!!
}

/** Every view model of a kind the tab shown now holds (it gives some a key of their own). */
inline fun <reified T : ViewModel> AppRun.tabViewModels(): List<T> {
    val list = mutableListOf<T>()
    compose.runOnIdle {
        val store = GlobalDataConfig.homeNavController!!.navController.currentBackStackEntry!!.viewModelStore
        @Suppress("RestrictedApi")
        store.keys().mapNotNull { store[it] as? T }.forEach { list += it }
    }
    return list
}

/**
 * Ends a session a test left running: its one-second timer would otherwise go on writing the
 * session into the key-value store of the next test's app (the store stand-in is static).
 */
fun endSession() {
    GlobalDataConfig.exerciseService?.takeIf { it.sportsInfoItem.isSporting }?.stopExercise(false)
}

/** The exercise records of this test's sessions (a session another test left running is recovered as a record too). */
fun AppRun.records(since: Long) = DatabaseCenter(app).exerciseDataRecordDao.loadAll().filter { it.start_time >= since }

/** Waits, idling, until cond holds. */
fun AppRun.waitFor(timeoutMs: Long = 10_000, cond: () -> Boolean) = compose.waitUntil(timeoutMs) { idle(50); cond() }

/** GO on the exercise tab, through the countdown, until the session shows. */
fun AppRun.go() {
    click("Exercise")
    open("GO")
    waitForText("Pause")
    idle(600)
}
