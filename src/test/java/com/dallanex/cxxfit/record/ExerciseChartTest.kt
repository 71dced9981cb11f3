/*
 * Checks that each chart card on a downloaded record's detail starts the full-screen chart
 * activity for its own type, and that this activity shows only that chart's labels. It also checks
 * that a recreated chart keeps its points. The chart activity takes only the type from its intent.
 * It reads the record from GlobalDataConfig.result, so the second test sets that field directly
 * and then clears it.
 */
package com.dallanex.cxxfit.record

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.app.ExerciseChartActivity
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.record.ServerRecords.Companion.run as runRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** Job 38: each chart card of the record detail opens the full-screen chart of its type. */
@RunWith(RobolectricTestRunner::class)
class ExerciseChartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * AppRun is built lazily from the compose rule, so it exists only once a test first touches
     * it.
     */
    private val run by lazy { AppRun(compose) }
    /**
     * The bare `run` forces the app run to be built before ServerRecords is constructed.
     */
    private val server by lazy { run; ServerRecords() }

    @After
    fun stop() {
        // The second test leaves a record in GlobalDataConfig.result; clearing it keeps a later
        // test from opening a chart on that record.
        GlobalDataConfig.result = null
        run.stop()
    }

    @Test
    fun eachChartCardOpensItsChart() {
        run.start()
        val (account, password) = run.account()
        val token = server.token(account, password)
        server.putExercise(token, runRecord(LocalDateTime.of(2024, 5, 2, 7, 0), seconds = 600))
        run.login(account, password)
        run.waitForText("Me")
        run.click("Records")
        run.click("05-02 07:00")
        run.waitForText("Laps")

        // The chart cards: clickable, with a time axis starting at 0.
        val cards = compose.onAllNodes(hasClickAction() and (hasText("00:00:00") or hasText("00:00")))
        val types = mutableListOf<String>()
        // The number of cards is fetched once, and each pass scrolls to card i before clicking it,
        // since lower cards may be off screen.
        for (i in 0 until cards.fetchSemanticsNodes().size) {
            cards[i].performScrollTo().performClick()
            run.idle()
            // Robolectric records the started intent rather than running the activity, so the test
            // launches it itself below.
            val intent: Intent = shadowOf(run.app).nextStartedActivity
            assertEquals(ExerciseChartActivity::class.java.name, intent.component?.className)
            types += intent.getStringExtra("type")!!
            // The chart of that type, and only that one.
            val chart = ActivityScenario.launch<ExerciseChartActivity>(intent)
            run.idle()
            chart.onActivity { activity ->
                val texts = Screens.texts(activity)
                val expected = labels.getValue(intent.getStringExtra("type")!!)
                assertTrue("$expected in $texts", texts.containsAll(expected))
                // Only labels containing a letter are checked against the other types, so plain
                // numbers such as 1 or 820 that another chart might also show are not counted.
                for ((type, other) in labels) if (type != intent.getStringExtra("type")) assertTrue("$other in $texts", other.filter { it.any(Char::isLetter) }.none { it in texts && it !in expected })
            }
            chart.close()
        }
        // The types come in the order the cards appear on the detail screen.
        assertEquals(listOf("heart_rate", "alpha_hrv", "rri", "breathe", "speed", "stride", "altitude"), types)
    }

    @Test
    fun aRecreatedChartKeepsItsPointsAndNoRecordClosesIt() {
        run.start()
        GlobalDataConfig.result = runRecord(LocalDateTime.of(2024, 5, 2, 7, 0), seconds = 600)
        val intent = Intent(run.app, ExerciseChartActivity::class.java).putExtra("type", "heart_rate")
        val chart = ActivityScenario.launch<ExerciseChartActivity>(intent)
        run.idle()
        // 601 points (the first doubled): the time axis in quarters of 10:00; loaded twice, of 20:01.
        val axis = listOf("00:00:00", "00:02:30", "00:05:00", "00:07:30", "00:10:00")
        chart.onActivity { assertTrue(Screens.texts(it).containsAll(axis)) }
        // After recreation the axis must still end at 00:10:00, which shows the points were not
        // loaded a second time.
        chart.recreate()
        run.idle()
        chart.onActivity { assertTrue(Screens.texts(it).containsAll(axis)) }
        chart.close()

        GlobalDataConfig.result = null
        // With no record in GlobalDataConfig.result, the chart activity finishes right away, so
        // the scenario reports it destroyed.
        assertEquals(Lifecycle.State.DESTROYED, ActivityScenario.launch<ExerciseChartActivity>(intent).state)
    }

    private val labels = mapOf(
        "heart_rate" to listOf("141", "Avg. heart rate", "168", "Max HR"),
        "alpha_hrv" to listOf("Avg. intensity", "Section"),
        "rri" to listOf("820", "Avg. RRI", "1", "Max anomalies"),
        "breathe" to listOf("24", "Avg. respiratory rate", "Breaths"),
        "speed" to listOf("Avg. pace", "Fastest"),
        "stride" to listOf("160", "Avg. cadence", "Max cadence"),
        "altitude" to listOf("Ascent", "Descent"),
    )
}
