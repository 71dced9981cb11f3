/*
 * Runs the app under Robolectric against a StandInBelt that holds two HRV records and one SpO2
 * record, for a new account that already has the belt bound on the server. After login the test
 * polls the app's database file until the records arrive and checks their columns. It then polls
 * until both HRV rows are marked uploaded and reads them back from the server.
 */
package com.dallanex.cxxfit.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.belt.StandInBelt
import java.time.LocalDateTime
import java.time.ZoneId

/** Job 25: HRV and SpO2 records stored on the belt reach the database and the server. */
@RunWith(RobolectricTestRunner::class)
class BeltRecordsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Built on first use inside the test, where the compose rule is already active.
     */
    private val run by lazy { AppRun(compose) }
    private val d by lazy { DeviceRun(run) }

    /**
     * JUnit runs this after every test, including failed ones.
     */
    @After
    fun stop() = run.stop()

    @Test
    fun recordsKeptOnTheBeltComeOverWhenItConnects() {
        // 08:00 yesterday with no fraction of a second, so the epoch seconds compare exactly.
        val morning = LocalDateTime.now().withHour(8).withMinute(0).withSecond(0).withNano(0).minusDays(1)
        val seconds = morning.atZone(ZoneId.systemDefault()).toEpochSecond()
        val belt = StandInBelt().apply {
            productId = "0001"
            // Going by the checks below, the values are max 88, min 61, average 70, RMSSD 35.5,
            // SDNN 48.25, pNN 12 and RRI 857.1.
            hrvRecords += StandInBelt.HrvRecord(seconds, 88, 61, 70, 35.5, 48.25, 12, 857.1, type = 1)
            // Taken after 19:00: it counts for the next day.
            hrvRecords += StandInBelt.HrvRecord(seconds + 12 * 3600 + 1800, 90, 60, 72, 30.0, 40.0, 10, 833.3)
            spo2Records += StandInBelt.Spo2Record(morning, 97, 3, 1.8)
        }.present()
        d.startWithBoundBelt(belt)

        // On timeout, the message shows the rows stored so far and what the belt received.
        d.waitFor("the records stored", 30_000, { d.rows("select * from DEVICE_RECORD_HRV_RECORD").toString() + belt.received }) {
            d.rows("select * from DEVICE_RECORD_HRV_RECORD").size == 2
        }
        // The belt's seconds are stored as milliseconds.
        val hrv = d.rows("select * from DEVICE_RECORD_HRV_RECORD order by TIME_STAMP").first()
        assertEquals(listOf(seconds * 1000, 35.5, 48.25, 12, 70, 88, 61, 1),
            listOf(hrv["TIME_STAMP"]!!.toLong(), hrv["RMSSD"]!!.toDouble(), hrv["SDNN"]!!.toDouble(), hrv["PNN"]!!.toInt(),
                hrv["HR"]!!.toInt(), hrv["MAX_HR"]!!.toInt(), hrv["MIN_HR"]!!.toInt(), hrv["DATA_TYPE"]!!.toInt()))
        // The second record, taken at 20:30, gets the next day's date.
        assertEquals(listOf(morning, morning.plusDays(1)).map { it.toLocalDate().toString() },
            d.rows("select DAY_STRING from DEVICE_RECORD_HRV_RECORD order by TIME_STAMP").map { it["DAY_STRING"] })
        assertEquals(listOf(belt.mac), d.rows("select DEVICE_MAC from DEVICE_RECORD_HRV_RECORD").map { it["DEVICE_MAC"] }.distinct())
        val spo2 = d.rows("select * from WATCH_BLOOD_OXYGEN_RECORD").single()
        // SpO2 keeps its time stamp in seconds, unlike HRV. The belt's 97 and 3 are stored
        // together as 97.3.
        assertEquals(listOf(97.3, 1.8, seconds.toDouble()), listOf(spo2["BLOOD_OXYGEN"]!!.toDouble(), spo2["PI"]!!.toDouble(), d.rows("select cast(TIME_STAMP as integer) T from WATCH_BLOOD_OXYGEN_RECORD").single()["T"]!!.toDouble()))

        // The HRV records go up to the server and are marked uploaded.
        d.waitFor("the records uploaded", 20_000) { d.rows("select * from DEVICE_RECORD_HRV_RECORD where IS_UPLOAD = 1").size == 2 }
        val server = d.serverHrv().sortedBy { it.timeStamp }
        assertEquals(listOf(seconds, seconds + 12 * 3600 + 1800), server.map { it.timeStamp })
        // The server returns these values as strings.
        assertEquals(listOf("35.5", "48.25", "857.1", belt.mac), server[0].let { listOf(it.rmssd, it.sdnn, it.rri, it.deviceMac) })
    }
}
