package com.dallanex.cxxfit.exercise

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.belt.StandInBelt

@RunWith(RobolectricTestRunner::class)
class ExploreExerciseTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }

    @After
    fun stop() = run.stop()

    @Test
    fun explore() {
        val belt = StandInBelt(beltType = 1).present()
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        run.startLoggedIn()
        run.click("Device")
        run.click("Add device")
        belt.advertise()
        run.idle(1000)
        run.click("CXX-HR01")
        run.idle(3000)
        run.click("Done")
        run.idle(3000)
        println("EXPLORE after pair: " + run.texts())
        compose.runOnIdle { com.dallanex.cxxfit.ui.navigation.MainNavController.navigateToHome() }
        run.idle(600)
        run.click("Exercise")
        run.idle(2000)
        belt.sendLive()
        run.idle(1500)
        println("EXPLORE exercise tab: " + run.texts())
        val lm = run.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).simulateLocation(Location("gps").apply { latitude = 31.2; longitude = 121.5; accuracy = 5f; time = System.currentTimeMillis() })
        run.idle(1500)
        println("EXPLORE exercise tab2: " + run.texts())
        run.click("GO")
        run.idle(4500)
        println("EXPLORE exercising: " + run.texts())
        for (i in 1..4) {
            belt.sendLive()
            shadowOf(lm).simulateLocation(Location("gps").apply { latitude = 31.2 + i * 0.0001; longitude = 121.5; accuracy = 5f; speed = 3f; time = System.currentTimeMillis() })
            run.idle(1000)
        }
        println("EXPLORE exercising2: " + run.texts())
        run.click("Stop")
        run.idle(500)
        println("EXPLORE stop dialog: " + run.texts())
    }
}
