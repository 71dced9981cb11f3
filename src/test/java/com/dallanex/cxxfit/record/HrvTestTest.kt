package com.dallanex.cxxfit.record

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.device.DeviceRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.belt.StandInBelt
import java.time.LocalDate

/** Job 41: the HRV test on a connected belt. */
@RunWith(RobolectricTestRunner::class)
class HrvTestTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    /**
     * DeviceRun wraps the same app run, so both share one app and server.
     */
    private val d by lazy { DeviceRun(run) }
    private val server by lazy { run; ServerRecords() }

    @After
    fun stop() = run.stop()

    @Test
    fun aBaselineTestOnTheBeltIsSavedShownAndAddedToTheRecords() {
        val belt = StandInBelt(beltType = 1).apply { productId = "0001" }.present()
        // The server's product config turns on measurement_hrv for product 0001, which the belt
        // above reports.
        run.server.setProductConfig("0001", "measurement_hrv", "1")
        d.startWithBoundBelt(belt)
        d.deviceTab(belt)
        val night = ServerRecords.seconds(LocalDate.now().atTime(5, 0))
        // 42.0 is the RMSSD that later shows as "42 ms" and is looked up on the server; the time
        // is today at 05:00 in seconds, shown as "05:00".
        belt.hrvTestResult = StandInBelt.HrvRecord(night, 80, 64, 72, 42.0, 50.0, 20, 833.0, type = 1)

        // Health, the HRV records of a new user, the baseline test on the one connected belt.
        run.click("Health")
        run.click("HRV（Heart rate variability）")
        run.waitForText("No data for this day")
        run.idle(600)   // a navigation closes the next one for 500 ms
        run.click("Start baseline test")
        run.waitForText("Ready. Keep still and start the test.")
        belt.heartRate = 72.0
        // A live packet carries the 72 bpm heart rate that the ready screen shows before measuring
        // starts.
        belt.sendLive()
        run.waitForText("72 bpm")

        // Testing, then the belt's result.
        compose.onAllNodes(hasText("HRV test") and hasClickAction())[0].performClick()
        run.waitForText("Measuring…", substring = true)
        run.waitForText("42 ms", timeoutMs = 15_000)
        assertTrue(run.hasText("72 bpm"))
        assertTrue(run.hasText("05:00"))

        // Saved here and on the server; the records show it.
        d.waitFor("the result on the server", 15_000) { server.hrv(d.token()).any { it.rmssd?.toDouble() == 42.0 } }
        assertEquals(1, d.rows("select * from DEVICE_RECORD_HRV_RECORD").size)
        run.click("Done")
        run.waitForText("HRV records")
        run.waitForText("42")
        assertTrue(run.hasText("Test now"))
    }
}
