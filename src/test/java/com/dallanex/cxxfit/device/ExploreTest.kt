package com.dallanex.cxxfit.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.belt.StandInBelt

@RunWith(RobolectricTestRunner::class)
class ExploreTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }

    @After
    fun stop() = run.stop()

    @Test
    fun explore() {
        val belt = StandInBelt(beltType = 1).present()
        val main = run.startLoggedIn()
        run.click("Device")
        run.waitForText("Add device")
        println("EXPLORE device tab: " + run.texts())
        run.click("Add device")
        run.idle(1000)
        println("EXPLORE scan: " + run.texts())
        run.click("Grant permission")
        main.onActivity { println("EXPLORE asked: " + org.robolectric.Shadows.shadowOf(it).lastRequestedPermission?.requestedPermissions?.toList()) }
        org.robolectric.Shadows.shadowOf(run.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        main.moveToState(androidx.lifecycle.Lifecycle.State.STARTED)
        main.moveToState(androidx.lifecycle.Lifecycle.State.RESUMED)
        run.idle(500)
        belt.advertise()
        run.idle(1000)
        println("EXPLORE scan2: " + run.texts())
        run.click("CXX-HR01")
        run.idle(3000)
        println("EXPLORE connect: " + run.texts())
        run.click("Done")
        run.idle(8000)
        println("EXPLORE settings: " + run.texts())
        println("EXPLORE received: " + belt.received)
        println("EXPLORE server: " + run.server)
    }
}
