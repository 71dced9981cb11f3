package com.dallanex.cxxfit.record

import android.graphics.BitmapFactory
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Polyline
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.account.api
import com.dallanex.cxxfit.base.api.UserInfoRequest
import com.dallanex.cxxfit.record.ServerRecords.Companion.run as runRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking

/** Job 37: the record detail, from a record the server holds. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecordDetailTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    private val server by lazy { run; ServerRecords() }

    @After
    fun stop() = run.stop()

    @Test
    fun detailShowsTheDownloadedRecordAndSharesIt() {
        val main = run.start()
        val (account, password) = run.account()
        val token = server.token(account, password)
        runBlocking { run.api.second.updateUserInfo(UserInfoRequest(null, null, null, "171", null, "64"), token) }
        val record = runRecord(LocalDateTime.of(2024, 5, 2, 7, 0), seconds = 600)
        server.putExercise(token, record)
        run.login(account, password)
        run.waitForText("Me")
        run.click("Records")
        run.click("05-02 07:00")

        // The file came from the server and is now in the cache.
        run.waitForText("Laps")
        assertTrue(File(run.app.cacheDir, "cacheFiles/${record.uuid}").exists())
        // Info grid, charts, laps, data source.
        val texts = run.texts()
        for (t in listOf(
            "Outdoor running", "2024-05-02 07:00:00 Testville", "Duration", "00:10:00", "Distance", "1.8", "Max HR", "168",
            "Avg. heart rate", "141", "Avg. pace", "5'33\"", "Calories", "120", "Total time",
            "Heart rate", "Heart rate zones", "Alpha HRV (DFA a1）", "RRI", "Avg. RRI", "820", "Breathing", "Pace",
            "Cadence", "Altitude", "Ascent", "Descent", "Laps", "Total", "Data source", "CXX-HR01", "C0:11:22:33:44:01",
        )) assertTrue(t, t in texts)

        // The map track: start, pause and end markers, a lap marker, lines.
        main.onActivity { activity ->
            val map = (Screens.find(activity.window.decorView) { it is MapView } as MapView).map
            val icons = map.overlays.filterIsInstance<Marker>().map { it.icon.resourceId }
            assertTrue(R.mipmap.icon_map_marker_start in icons)
            assertTrue(R.mipmap.icon_map_marker_pause in icons)
            assertTrue(R.mipmap.map_orientation in icons)
            assertEquals(1, icons.count { it == 0 })    // the 1 km marker
            assertTrue(map.overlays.filterIsInstance<Polyline>().isNotEmpty())
        }

        // Share sheet: the CSV export, the RRI CSV and a screenshot go to the share chooser.
        Screens.clickTopBarAction(compose, run)
        run.click("Export data")
        run.idle(500)
        val (csvIntent, csv) = Screens.sharedFile(run)
        assertEquals("text/csv", csvIntent.type)
        val lines = String(csv).lines()
        assertTrue(lines.any { it.startsWith("Time,Second,HR (bpm)") })
        assertTrue(lines.any { it.startsWith("CXX-HR01,C0:11:22:33:44:01,1.2.3,SN0001") })
        val samples = lines.filter { Regex("""\d\d:\d\d:\d\d,\d+,\d+,.*""").matches(it) }
        assertEquals(600, samples.size)
        // Distances in km, as the headers say: the run's total and the last second's.
        assertEquals("1.80", lines[1].split(",")[5])
        assertEquals("1.80", samples.last().split(",")[9])
        // The user's height and weight and the max heart rate stand under their headers.
        val summary = lines[0].split(",").zip(lines[1].split(",")).toMap()
        assertEquals(listOf("171.00", "64.00", "168"), listOf(summary["Height (cm)"], summary["Weight (kg)"], summary["HR max"]))

        Screens.clickTopBarAction(compose, run)
        run.click("RRI data")
        run.idle(500)
        val rri = String(Screens.sharedFile(run).second).lines()
        assertTrue(rri.contains("820,1600,1,1"))
        assertEquals(40, rri.count { Regex("""\d\d:\d\d:\d\d \d\d\d,\d+,\d+,\d+""").matches(it) })

        Screens.clickTopBarAction(compose, run)
        run.click("Screenshot")
        run.idle(1500)
        val (pngIntent, png) = Screens.sharedFile(run)
        assertEquals("image/png", pngIntent.type)
        val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
        assertTrue(bitmap.width > 0 && bitmap.height > 0)

        // Opened again, the record comes from the cache (the server is gone now).
        main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        run.idle(600)
        run.server.stop()
        run.click("05-02 07:00")
        run.waitForText("Laps")
        assertTrue(run.hasText("CXX-HR01"))
    }
}
