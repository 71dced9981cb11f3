package com.dallanex.cxxfit.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.google.gson.Gson
import stubs.belt.StandInBelt
import java.io.File
import java.time.format.DateTimeFormatter
import java.time.LocalDateTime
import java.time.ZoneId

/** Job 26: an exercise the belt recorded offline becomes a record. */
@RunWith(RobolectricTestRunner::class)
class OfflineExerciseTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    private val d by lazy { DeviceRun(run) }

    @After
    fun stop() = run.stop()

    @Test
    fun anExerciseRecordedOnTheBeltLandsInTheRecordList() {
        // Zero seconds and nanos make the start a whole minute, so the MM-dd HH:mm text on the
        // Records list matches exactly. The start is also the same instant as the epoch seconds
        // below, in the system zone.
        val start = LocalDateTime.now().withSecond(0).withNano(0).minusHours(2)
        val seconds = start.atZone(ZoneId.systemDefault()).toEpochSecond()
        // Indexes 0 to 19 give 110 to 129, and 20 to 29 give 110 to 119. The sum is 2390 + 1145 =
        // 3535, so the expected average is about 117.83.
        val heartRates = (0 until 30).map { 110 + it % 20 }
        val belt = StandInBelt().apply {
            productId = "0001"
            offlineSessions += StandInBelt.OfflineSession(
                seconds, seconds + 30 * 60, heartRates, List(30) { 82 }, List(14) { 600 + it },
                List(5) { 18.0 + it }, List(6) { 0.75 }
            )
        }.present()
        d.startWithBoundBelt(belt)
        d.waitFor("the session taken from the belt", 30_000) { belt.offlineSessions.isEmpty() }
        d.waitFor("the record stored", 20_000) { d.rows("select * from EXERCISE_DATA_RECORD").isNotEmpty() }
        val row = d.rows("select * from EXERCISE_DATA_RECORD").single()
        // The exercise time is the session's end minus its start: 30 * 60 = 1800 s.
        assertEquals(listOf(seconds, 1800L, 1L), listOf(row["START_TIME"]!!.toLong(), row["EXERCISE_TIME"]!!.toLong(), row["DATA_SOURCE"]!!.toLong()))
        assertEquals(heartRates.average(), row["AVG_HEART"]!!.toDouble(), 0.01)
        // Each kind of sample in its own list, once.
        val record = Gson().fromJson(File(run.app.cacheDir, "cacheFiles/${row["UUID"]}").readText(), ExerciseRecordResult::class.java)
        val sport = record.sport!!.single()
        assertEquals(heartRates.map { it.toDouble() }, sport.heart)
        assertEquals(List(30) { 82 }, sport.cadence)
        assertEquals(List(14) { 600 + it }, sport.rri)
        // Each breathe entry is itself a list, and its first element carries the value the belt
        // was given. So the five entries read 18.0 to 22.0 in order.
        assertEquals(listOf(18.0, 19.0, 20.0, 21.0, 22.0), sport.breathe!!.map { it.first() })
        // Every cadence sample was 82, so the average step frequency must be 82 as well.
        assertEquals(82, record.avg_step_frequency)

        run.click("Records")
        run.waitForText("Offline exercise")
        run.waitForText(start.format(DateTimeFormatter.ofPattern("MM-dd HH:mm")))
        run.waitForText("00:30:00")
    }
}
