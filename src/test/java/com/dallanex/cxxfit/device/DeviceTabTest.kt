package com.dallanex.cxxfit.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.device.DeviceRun.Companion.ACCOUNT
import com.dallanex.cxxfit.device.DeviceRun.Companion.PASSWORD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.belt.StandInBelt

/** Job 18: the Device tab. */
@RunWith(RobolectricTestRunner::class)
class DeviceTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Built lazily, on first use inside the test, so the compose rule has already been applied
     * when the app starts.
     */
    private val run by lazy { AppRun(compose) }
    private val d by lazy { DeviceRun(run) }

    @After
    fun stop() = run.stop()

    @Test
    fun theTabShowsEachBoundBeltLiveAndFollowsItThroughADisconnect() {
        val belt = StandInBelt().apply { productId = "0001" }.present()
        val ecgBelt = StandInBelt(mac = "C0:11:22:33:44:02", name = "CXX-BRT2", beltType = 2).apply { productId = "0002"; battery = 60 }.present()
        run.startLoggedIn(ACCOUNT, PASSWORD)
        run.click("Device")
        run.waitForText("Add device")
        // Nothing is bound yet, so the belt's name must not be on the tab before the server
        // binding below.
        assertFalse(run.hasText(belt.name))

        // Bound from the user's other phone; pulling to refresh syncs them in and connects them.
        d.bindOnServer(belt)
        d.bindOnServer(ecgBelt)
        d.afterLoginSync()
        d.pullToRefresh()
        d.deviceTab(belt)
        d.waitFor("the second belt", 20_000) { ecgBelt.isConnected && run.hasText("60%") }
        // Counts the screen texts equal to each belt's name. A result of 1 and 1 means the sync
        // and the connection did not leave either belt listed twice.
        assertEquals(listOf(1, 1), listOf(belt.name, ecgBelt.name).map { name -> run.texts().count { it == name } })
        belt.heartRate = 91.0
        belt.startStreaming(300)
        run.waitForText("91")
        belt.stopStreaming()

        // Out of range: the card says so; back in range, a pull to refresh scans and reconnects.
        belt.goAway()
        run.waitForText("Disconnected")
        belt.comeBack()
        d.pullToRefresh()
        belt.advertise()
        // Battery is read from the belt itself, so this waits for a fresh reading after the
        // reconnect, not just any text.
        d.waitFor("the belt back", 20_000) { belt.isConnected && run.hasText("${belt.battery}%") }

        run.click(belt.name)
        run.waitForText("Settings")
        run.waitForText("Work mode")
    }
}
