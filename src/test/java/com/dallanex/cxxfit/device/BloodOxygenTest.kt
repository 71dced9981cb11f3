/*
 * Opens the blood oxygen screen for a belt that holds one record from a month back, then measures
 * once. It checks the month headings, the per-month counts and the stored rows. A left swipe then
 * deletes the new record from both the list and the database.
 */
package com.dallanex.cxxfit.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.dallanex.cxxfit.AppRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.belt.StandInBelt
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Job 22: the blood-oxygen test and its records. */
@RunWith(RobolectricTestRunner::class)
class BloodOxygenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    private val d by lazy { DeviceRun(run) }

    @After
    fun stop() = run.stop()

    @Test
    fun aMeasurementIsSavedListedByMonthAndSwipedAway() {
        // Going a month back puts the old record under a different yyyy-MM heading.
        val now = LocalDateTime.now().withNano(0)
        val lastMonth = now.minusMonths(1)
        val month = DateTimeFormatter.ofPattern("yyyy-MM")
        val belt = StandInBelt().apply {
            productId = "0001"
            spo2Records += StandInBelt.Spo2Record(lastMonth, 95, 0, 2.0)   // taken earlier, kept on the belt
            // The result the belt gives for this measurement.
            spo2TestResult = StandInBelt.Spo2Record(now, 97, 3, 1.8)
            testFrameMs = 400
        }.present()
        d.openSettings(belt)
        run.click("Blood oxygen test")
        run.waitForText("Tap to measure")
        run.waitForText(lastMonth.format(month))

        run.click("Tap to measure")
        run.waitForText("66.0")   // the belt's progress
        run.waitForText("97.3%")
        run.waitForText("Tap to measure")
        assertTrue(run.hasText(now.format(month)))
        // Two months hold one record each, so "1 times" appears twice.
        assertEquals(2, run.texts().count { it == "1 times" })
        assertEquals(2, d.rows("select * from WATCH_BLOOD_OXYGEN_RECORD").size)

        // Dragging 800 px left from the right edge uncovers the Delete button.
        run.node("97.3%").performTouchInput { swipeLeft(startX = right, endX = right - 800f) }
        run.click("Delete")
        d.waitFor("the record deleted") { !run.hasText("97.3%") }
        assertEquals(listOf(95.0), d.rows("select BLOOD_OXYGEN from WATCH_BLOOD_OXYGEN_RECORD").map { it["BLOOD_OXYGEN"]?.toDouble() })
        // With its only record gone, this month's heading disappears too.
        assertFalse(run.hasText(now.format(month)))
    }
}
