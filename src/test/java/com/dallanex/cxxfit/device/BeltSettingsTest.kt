/*
 * Drives the belt's settings screen end to end under Robolectric. Each test builds a StandInBelt,
 * opens its settings through DeviceRun.openSettings and acts on the screen, then checks both what
 * the screen shows and the state the belt kept from the app's writes. The checks cover live
 * readings, the switches and their dialogs, offline exercise, device info and unpairing. They also
 * cover the work mode of a plain belt and of an ECG belt, and a belt out of range, whose taps end
 * in a toast with nothing sent.
 */
package com.dallanex.cxxfit.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.app.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.belt.StandInBelt

/** Job 20: the belt's settings screen; job 21: its work mode. */
@RunWith(RobolectricTestRunner::class)
class BeltSettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    private val d by lazy { DeviceRun(run) }

    @After
    fun stop() = run.stop()

    private fun openSettings(belt: StandInBelt) = d.openSettings(belt)

    private fun back(main: ActivityScenario<MainActivity>) = d.back(main)

    @Test
    fun theSettingsAreWrittenToTheBeltAndShownBackFromItsAnswers() {
        // Version and RRI values are set so that the info rows and the live RRI can be checked
        // against them.
        val belt = StandInBelt().apply { productId = "0001"; version = "1.0.1"; rri = listOf(800, 812) }.present()
        openSettings(belt)

        // Live heart rate and RRI over the PPG the app switched on.
        d.waitFor("PPG on") { belt.ppgOn }
        // The heart rate is set before streaming starts, so the frames sent carry 77.
        belt.heartRate = 77.0
        belt.startStreaming(300)
        run.waitForText("77")
        run.waitForText("812")
        belt.stopStreaming()
        // The charging state and the 40% go out in one battery message.
        belt.battery = 40; belt.charging = true
        belt.sendBattery()
        run.waitForText("40%")

        // Each wait needs the belt's flag and the switch on screen to agree. For the light, switch
        // off means do-not-disturb on; for broadcast, switch off means a BLE count of one.
        d.toggle("Sleep detection")
        d.waitFor("sleep detection") { belt.autoSleep && d.isOn("Sleep detection") }
        d.toggle("Indicator light")
        d.waitFor("do-not-disturb") { belt.doNotDisturb && !d.isOn("Indicator light") }
        d.toggle("Broadcast heart rate")
        d.waitFor("one connection") { belt.bleCount == 1 && !d.isOn("Broadcast heart rate") }
        // Confirm accepts the value the dialog offers, 160 bpm, which is also what the belt
        // receives.
        d.toggle("Heart rate alarm")
        run.click("Confirm")
        run.waitForText("160bpm")
        assertTrue(belt.hrAlarm && belt.hrAlarmMin == 160 && d.isOn("Heart rate alarm"))
        // With 10s tapped and then confirmed, both the screen and the belt are expected to show 15
        // seconds.
        d.toggle("Auto offline mode")
        run.click("10s")
        run.click("Confirm")
        run.waitForText("15s")
        assertTrue(belt.multipleMotion && belt.multipleMotionSeconds == 15 && d.isOn("Auto offline mode"))

        // The button's label flips together with the belt's offline-exercise state.
        run.click("Start")
        run.waitForText("Stop")
        assertTrue(belt.offlineExercise)
        run.click("Stop")
        run.waitForText("Start")
        assertFalse(belt.offlineExercise)

        d.scrollTo("Firmware version")
        // Each value doubles as the assertion message, so a failure names the missing one.
        for (value in listOf("HR-1", "0001", belt.mac, "SN0001", "1.0.1")) assertTrue(value, run.hasText(value))
        run.click("Firmware version")
        // With the belt already on 1.0.1, tapping the version only shows a toast.
        assertEquals("Firmware is up to date", ShadowToast.getTextOfLatestToast())
        run.click("Factory reset")
        d.waitFor("the reset done") { ShadowToast.getTextOfLatestToast() == "Factory reset done" }
        // The reset is checked by the command the belt received.
        assertTrue(belt.received.contains("FC0F0B"))
    }

    @Test
    fun unpairingRemovesTheBeltHereAndOnTheServer() {
        val belt = StandInBelt().apply { productId = "0001" }.present()
        openSettings(belt)
        // Lets the login's device sync end first, so that the unpair's sync is not dropped.
        d.afterLoginSync()
        d.clickMenu()
        run.click("Unpair")
        run.click("Confirm")
        run.waitForText("Add device")
        // The belt must be gone both from the server and from the local BLE_DEVICE table.
        d.waitFor("the belt unbound") { d.serverDevices().isEmpty() && d.rows("select * from BLE_DEVICE").isEmpty() }
        assertFalse(run.hasText(belt.name))
        d.waitFor("the link closed") { !belt.isConnected }
    }

    @Test
    fun anEcgBeltShowsItsEcgAndTheAutoHrvSwitch() {
        // A type 2 belt with product 0002. Unlike the 0001 belt in sport mode, it shows the Auto
        // HRV switch.
        val belt = StandInBelt(name = "CXX-BRT2", beltType = 2).apply { productId = "0002"; rri = listOf(790) }.present()
        val main = openSettings(belt)
        belt.heartRate = 64.0
        belt.startStreaming(300)
        run.waitForText("64")
        run.waitForText("790")
        belt.stopStreaming()
        d.toggle("Auto HRV test")
        d.waitFor("auto HRV") { belt.autoHrv && d.isOn("Auto HRV test") }

        // Its work modes include EC, set through the three ECG keys.
        run.click("Work mode")
        run.click("EC")
        // EC is written to the belt as the three ECG keys 1, 1, 0.
        d.waitFor("EC on the belt") { belt.ecgKeys.toList() == listOf(1, 1, 0) }
        back(main)
        // After going back, the chosen mode shows on the previous screen.
        run.waitForText("EC")
    }

    @Test
    fun theWorkModeIsWrittenToTheBeltAndShownBack() {
        val belt = StandInBelt().apply { productId = "0001" }.present()
        val main = openSettings(belt)
        // A 0001 belt starts in sport mode, without the Auto HRV switch.
        assertTrue(run.hasText("Sport mode"))
        assertFalse(run.hasText("Auto HRV test"))
        run.click("Work mode")
        run.waitForText("Choose a work mode")
        run.click("HRV mode")
        d.waitFor("HRV mode on the belt") { belt.hrvMode }
        back(main)
        run.waitForText("HRV mode")
        // In HRV mode the belt can test HRV by itself.
        run.waitForText("Auto HRV test")
    }

    @Test
    fun aBeltOutOfRangeIsShownDisconnectedAndNothingIsSent() {
        val belt = StandInBelt().apply { productId = "0001" }.present()
        openSettings(belt)
        belt.goAway()
        run.waitForText("Disconnected")
        // Commands received so far. The count must not grow while the belt is disconnected.
        val sent = belt.received.size
        d.scrollTo("Factory reset")
        run.click("Factory reset")
        // Factory reset is refused with a toast.
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast())
        d.scrollTo("Blood oxygen test")
        run.click("Blood oxygen test")
        // The blood oxygen screen still opens, but measuring is refused with a toast of its own.
        run.click("Tap to measure")
        assertEquals("The device is not connected", ShadowToast.getTextOfLatestToast())
        assertEquals(sent, belt.received.size)
    }
}
