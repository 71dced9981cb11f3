package com.dallanex.cxxfit.record

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import com.dallanex.cxxfit.AppRun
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
import java.time.LocalDateTime

/** Job 36: the record tab. */
@RunWith(RobolectricTestRunner::class)
class RecordTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    private val server by lazy { run; ServerRecords() }

    @After
    fun stop() = run.stop()

    @Test
    fun recordTabShowsTheServerRecordsByYearAndMonthRefreshesAndDeletes() {
        run.start()
        val (account, password) = run.account()
        val token = server.token(account, password)
        // Two runs fall in March 2024 (600 s and 1200 s at 3 m/s), one in May 2024 and one in
        // November 2023, so 2024 holds three workouts.
        server.putExercise(token, runRecord(LocalDateTime.of(2024, 3, 10, 8, 0), seconds = 600))
        server.putExercise(token, runRecord(LocalDateTime.of(2024, 3, 20, 9, 0), seconds = 1200))
        server.putExercise(token, runRecord(LocalDateTime.of(2024, 5, 2, 7, 0), seconds = 600))
        server.putExercise(token, runRecord(LocalDateTime.of(2023, 11, 11, 7, 0), seconds = 600))
        run.login(account, password)
        run.waitForText("Me")
        run.click("Records")

        // The newest year, its months newest first, only the first month open; the year's totals.
        run.waitForText("2024-05")
        assertTrue(run.hasText("05-02 07:00"))
        assertFalse(run.hasText("03-10 08:00"))
        val texts = run.texts()
        // The year summary alternates value and label, so every other text from the one before
        // "Distance (km)" gives distance, time, count and calories: 7200 m shows as 7, 600 + 1200
        // + 600 s is 00:40, and 3 × 120 kcal is 360.
        assertEquals(listOf("7", "00:40", "3", "360"), texts.subList(texts.indexOf("Distance (km)") - 1, texts.indexOf("Distance (km)") + 7).filterIndexed { i, _ -> i % 2 == 0 })
        assertTrue(run.hasText("5.4KM"))   // March: 1800 m + 3600 m

        // A month opens on a tap.
        run.click("2024-03")
        run.waitForText("03-10 08:00")
        assertTrue(run.hasText("03-20 09:00"))

        // The year choice.
        run.click("2024")
        run.click("2023")
        run.waitForText("2023-11")
        assertTrue(run.hasText("11-11 07:00"))
        assertFalse(run.hasText("2024-05"))
        run.click("2023")
        run.click("2024")
        run.waitForText("2024-05")

        // Pull to refresh merges what the server holds now.
        server.putExercise(token, runRecord(LocalDateTime.of(2024, 5, 20, 18, 30), seconds = 600))
        // Drags down 1500 px over 600 ms from the top of the first month header to pull the list.
        compose.onAllNodesWithText("2024-05")[0].performTouchInput { swipeDown(top, top + 1500f, 600) }
        run.waitForText("05-20 18:30")
        // After the refresh, 2024 counts four workouts instead of three.
        assertTrue(run.hasText("4"))

        // Swipe and confirm deletes the record here and on the server.
        compose.onAllNodesWithText("05-02 07:00")[0].performTouchInput { swipeLeft() }
        run.click("Delete")
        run.waitForText("Delete this exercise record?")
        run.click("Confirm")
        // Each check first idles the app for 100 ms, since the delete and its server call complete
        // asynchronously.
        compose.waitUntil(10_000) { run.idle(100); !run.hasText("05-02 07:00") }
        val left = server.exercises(token).map { it.start_time }
        // Five records were put and one was deleted; start times compare as epoch seconds.
        assertEquals(4, left.size)
        assertFalse(ServerRecords.seconds(LocalDateTime.of(2024, 5, 2, 7, 0)) in left)
    }

    @Test
    fun newUserQuickStartsAnExerciseAndFindsItsRecordMergedWithTheServerCopy() {
        run.startLoggedIn()
        run.click("Records")
        run.waitForText("No records yet")
        run.click("Start exercise")
        run.waitForText("Stop", timeoutMs = 15_000)
        // Lets the exercise run a few seconds before it is stopped.
        run.idle(3000)
        run.click("Stop")
        run.click("Confirm")
        run.waitForText("Me")
        run.click("Records")
        // The month header follows the current date in the yyyy-MM form.
        val month = java.text.SimpleDateFormat("yyyy-MM").format(java.util.Date())
        run.waitForText(month, timeoutMs = 15_000)
        // Saved here, uploaded (the file, then the summary), and shown once: the server's copy
        // merges with the local record.
        compose.waitUntil(20_000) { run.idle(200); server.exercises(server.token("13800138000", "secret1")).isNotEmpty() }
        run.click("Records")
        run.idle(1000)
        // A single "Outdoor running" entry shows that the server copy merged with the local record
        // rather than adding a second one.
        assertEquals(1, run.texts().count { it == "Outdoor running" })
        assertEquals("1", run.texts()[run.texts().indexOf("Workouts") - 1])
        // Its detail, from the file the app saved.
        run.click("Outdoor running")
        run.waitForText("Total time")
        assertTrue(run.hasText("Duration"))
    }

    @Test
    fun aDeleteTheServerCannotTakeLeavesTheRecord() {
        run.start()
        val (account, password) = run.account()
        server.putExercise(server.token(account, password), runRecord(LocalDateTime.of(2024, 5, 2, 7, 0)))
        run.login(account, password)
        run.waitForText("Me")
        run.click("Records")
        run.waitForText("05-02 07:00")
        run.server.stop()
        compose.onAllNodesWithText("05-02 07:00")[0].performTouchInput { swipeLeft() }
        run.click("Delete")
        run.click("Confirm")
        compose.waitUntil(15_000) { run.idle(100); ShadowToast.getTextOfLatestToast()?.contains("127.0.0.1") == true }
        assertTrue(run.hasText("05-02 07:00"))
    }
}
