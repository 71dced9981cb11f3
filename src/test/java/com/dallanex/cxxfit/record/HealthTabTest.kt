package com.dallanex.cxxfit.record

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.config.HRVConfig
import com.dallanex.cxxfit.record.ServerRecords.Companion.run as runRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Job 39: the health tab. */
@RunWith(RobolectricTestRunner::class)
class HealthTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    private val server by lazy { run; ServerRecords() }

    @After
    fun stop() = run.stop()

    @Test
    fun healthTabShowsTodayTheLatestRecordsAndTheHrvScoreOfTheNights() {
        val main = run.start()
        val (account, password) = run.account()
        val token = server.token(account, password)
        val today = LocalDate.now()
        server.putExercise(token, runRecord(today.atTime(0, 0, 1), seconds = 600))
        server.putExercise(token, runRecord(today.minusDays(1).atTime(7, 0), seconds = 1200))
        // A baseline test each night of the last five days (just after midnight, so today's is
        // already taken whenever the test runs), and one taken in the afternoon.
        val nights = listOf(40.0, 42.0, 44.0, 46.0, 48.0)
        server.putHrv(token, nights.mapIndexed { i, rmssd -> ServerRecords.hrv(today.minusDays(4L - i).atTime(0, 1), rmssd) } +
            ServerRecords.hrv(today.minusDays(1).atTime(15, 0), 90.0, type = 0))
        run.login(account, password)
        run.waitForText("Me")
        run.click("Health")

        // Today's totals: one run of 1.8 km, 10 minutes, 120 kcal (yesterday's is left out).
        run.waitForText("Activity summary")
        val texts = run.texts()
        val i = texts.indexOf("Distance (km)")
        assertEquals(listOf("2", "00:10", "1", "120"), listOf(texts[i - 1], texts[i + 1], texts[i + 3], texts[i + 5]))
        val day = today.toString().substring(5)
        assertTrue(run.hasText("$day 00:00"))
        assertFalse(run.hasText(today.minusDays(1).toString().substring(5) + " 07:00"))

        // The HRV card: today's night value, its heart rate and the score from the five nights.
        run.waitForText("HRV（Heart rate variability）")
        run.waitForText("48")
        val week = HRVConfig.calculateHRV(nights)
        val score = "%.0f".format(HRVConfig.score(48.0, week.mean, week.stdDev))
        run.waitForText(score)
        assertTrue(run.hasText("60"))

        // A record opens its detail; the card opens the HRV records.
        run.click("$day 00:00")
        run.waitForText("Laps")
        main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        run.idle(600)   // a navigation closes the next one for 500 ms
        run.click("HRV（Heart rate variability）")
        run.waitForText("HRV records")
    }

    @Test
    fun aNewUserSeesTheEmptyHealthTabAndItsWaysOn() {
        val main = run.startLoggedIn()
        run.click("Health")
        run.waitForText("Today's activity")
        val texts = run.texts()
        val i = texts.indexOf("Distance (km)")
        assertEquals(listOf("0", "0", "0", "0"), listOf(texts[i - 1], texts[i + 1], texts[i + 3], texts[i + 5]))
        // No HRV yet: the hint, then the empty records and a test that needs a connected belt.
        run.waitForText("No HRV data yet. Take a baseline test to start.")
        run.click("No HRV data yet. Take a baseline test to start.")
        run.waitForText("No data for this day")
        assertTrue(run.hasText("--"))
        run.idle(600)
        run.click("Start baseline test")
        assertEquals("The device is not connected", ShadowToast.getTextOfLatestToast())
        main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The empty activity card leads to the exercise tab.
        compose.onAllNodes(hasContentDescription("")).onFirst().performClick()
        run.waitForText("GO")
    }
}
