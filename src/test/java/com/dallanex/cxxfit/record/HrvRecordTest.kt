package com.dallanex.cxxfit.record

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.config.HRVConfig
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
import java.time.format.DateTimeFormatter

/** Job 40: the HRV records. */
@RunWith(RobolectricTestRunner::class)
class HrvRecordTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    private val server by lazy { run; ServerRecords() }

    @After
    fun stop() = run.stop()

    private val today = LocalDate.now()
    /** The nights of this week higher than those before. */
    private fun night(daysAgo: Int) = if (daysAgo <= 6) 50.0 + daysAgo % 3 else 40.0 + daysAgo % 5
    private val md = DateTimeFormatter.ofPattern("MM-dd")

    @Test
    fun hrvRecordsShowDayWeekAndMonthAndShareTheDay() {
        run.start()
        val (account, password) = run.account()
        val token = server.token(account, password)
        // A baseline test each night of the last 20 days; today a baseline test and an everyday test.
        server.putHrv(token, (1..20).map { ServerRecords.hrv(today.minusDays(it.toLong()).atTime(5, 0), night(it)) } +
            ServerRecords.hrv(today.atTime(0, 1), 50.0) + ServerRecords.hrv(today.atTime(0, 2), 54.0, type = 0))
        run.login(account, password)
        run.waitForText("Me")
        run.click("Health")
        run.click("HRV（Heart rate variability）")
        run.waitForText("HRV records")

        // Day: today's two tests on the chart, the score from the 21 nights, average and baseline.
        run.waitForText("00:01")
        assertTrue(run.hasText("00:02"))
        val days = (1..20).map { night(it) } + 52.0
        val all = HRVConfig.calculateHRV(days)
        assertTrue(run.hasText("%.0f".format(HRVConfig.score(52.0, all.mean, all.stdDev))))
        assertTrue(run.hasText("Average"))
        assertTrue(run.hasText("52"))
        assertTrue(run.hasText("%.0f~%.0f".format(all.rmssdLower, all.rmssdUpper)))
        assertTrue(listOf("Very low", "Low", "Normal", "Good", "Very good").any { run.hasText(it) })

        // The day's records shared as CSV.
        Screens.clickTopBarAction(compose, run, fromRight = 1)
        run.idle(500)
        val csv = String(Screens.sharedFile(run).second).lines().filter { it.isNotEmpty() }
        assertEquals("time,device name,rmssd,sdnn,pnn,avg hr,max hr,min hr,respiratory rate", csv[0])
        assertEquals(listOf("00:01:00,CXX-HR01,50.0", "00:02:00,CXX-HR01,54.0"), csv.drop(1).map { it.split(",").take(3).joinToString(",") })

        // The test button, with no belt connected.
        run.click("Test now")
        assertEquals("The device is not connected", ShadowToast.getTextOfLatestToast())

        // The previous day, then back to today through the date choice.
        Screens.clickBeside(compose, run, today.toString(), left = true)
        run.waitForText(today.minusDays(1).toString())
        assertTrue(run.hasText("%.0f".format(night(1))))
        assertFalse(run.hasText("Test now"))
        run.click(today.minusDays(1).toString())
        run.click("OK")
        run.waitForText(today.toString())

        // Week: seven days to today, the average of the week and the change against the last one.
        run.click("7D")
        run.waitForText("${today.minusDays(6).format(md)} ~ ${today.format(md)}")
        assertTrue(run.hasText("7-day average"))
        val week = ((1..6).map { night(it) } + 52.0).average()
        assertTrue(run.hasText("%.0f".format(week)))
        assertTrue(run.hasText("Vs last week"))
        // Up on the week before, as a share of this week's average.
        val before = (7..13).map { night(it) }.average()
        assertTrue(run.hasText("↑" + "%.0f".format((week - before) / week * 100) + "%"))
        // The week moves back a day at a time.
        Screens.clickBeside(compose, run, "${today.minusDays(6).format(md)} ~ ${today.format(md)}", left = true)
        run.waitForText("${today.minusDays(7).format(md)} ~ ${today.minusDays(1).format(md)}")
        assertTrue(run.hasText("%.0f".format((1..7).map { night(it) }.average())))

        // Month: 28 days, the average and the stability.
        run.click("28D")
        run.waitForText("${today.minusDays(28).format(md)} ~ ${today.minusDays(1).format(md)}")
        assertTrue(run.hasText("28-day average"))
        assertTrue(run.hasText("%.0f".format((1..20).map { night(it) }.average())))
        assertTrue(run.hasText("Stability"))
        // The nights spread by about a tenth of their mean (a coefficient of variation of 0.096).
        assertTrue(run.hasText("Low"))
        assertTrue(run.hasText("Your HRV varies this month.", substring = true))
    }
}
