package com.dallanex.cxxfit.exercise

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.baidu.mapapi.map.Polyline
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.base.DynamicLineViewViewModel
import com.dallanex.cxxfit.ui.module.exercising.ExercisingScreenViewModel
import com.dallanex.cxxfit.ui.module.exercising.view.ExercisingBaiduMapAdapter
import com.google.gson.Gson
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.belt.StandInBelt

/** Jobs 27 to 35: the exercise tab and its screens, a session and its record, each from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ExerciseJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }

    @Before
    fun gate() = resetNavigationGate()

    /**
     * JUnit makes a new instance for each test, so t0 holds that test's start in epoch seconds. It
     * is passed to run.records to pick out the records to check.
     */
    private val t0 = System.currentTimeMillis() / 1000

    @After
    fun stop() {
        // The session is ended before the app is stopped, also for tests that fail partway through
        // a session.
        endSession()
        run.stop()
    }

    /** Job 27. */
    @Test
    fun exerciseTabShowsTypeTargetLightSourceAndTheBeltsLiveData() {
        val belt = StandInBelt(beltType = 1).present()
        run.startLoggedIn()
        run.pairBelt(belt)
        run.click("Exercise")
        run.waitForText("Outdoor running")
        belt.heartRate = 88.0
        belt.sendLive()
        run.waitForText("88")
        assertTrue(run.hasText("Sport mode"))

        run.click("No target")
        run.pick(0, 2)            // Time
        run.pick(1, 1)            // 10 minutes
        run.click("Confirm")
        run.waitForText("10min")
        // A 10-minute time target is stored as 600 seconds.
        assertEquals(600, exerciseService.exerciseSettingItem.targetItem?.value)

        run.click("Screen may turn off")
        run.waitForText("Keep screen on")
        assertTrue(exerciseService.exerciseSettingItem.isBrighten)

        // The second page of the pager: the PPG line the belt streams once the app has turned PPG on.
        compose.onAllNodes(hasScrollAction())[0].performTouchInput { swipeLeft() }
        // The four seconds give the app time to turn PPG on after the page change. The assertion
        // below checks that this has happened.
        run.idle(4000)
        assertTrue(belt.ppgOn)
        // Sends 26 PPG packets 20 ms apart, then idles so the line view models can take them in.
        repeat(26) { belt.sendPpg(); run.idle(20) }
        run.idle(500)
        // Passes if any line buffer of any tab line view model holds at least 50 points.
        assertTrue(run.tabViewModels<DynamicLineViewViewModel>().any { m -> m.list.any { it.size >= 50 } })

        run.open("Data source >")
        run.waitForText("Choose where each data type comes from")
        run.home()
        run.open("GO")
        // "3" is the first countdown digit, so GO led straight to the ready countdown.
        run.waitForText("3")
    }

    /** Job 28. */
    @Test
    fun typeGridChoiceShowsOnTheTab() {
        run.startLoggedIn()
        run.click("Exercise")
        run.waitForText("Outdoor running")
        run.clickHeaderIcon()
        run.waitForText("Choose exercise")
        assertTrue(run.hasText("Yoga"))
        run.open("Outdoor cycling")
        run.waitForText("GO")
        // Idles so the tab recomposes with the new type before the texts are checked.
        run.idle(300)
        assertTrue(run.hasText("Outdoor cycling"))
        assertFalse(run.hasText("Outdoor running"))
        // The grid choice is also saved to the settings, as type 2 for Outdoor cycling.
        assertEquals(2, exerciseService.exerciseSettingItem.currentExerciseType)
    }

    /** Job 29. */
    @Test
    fun settingsFromTheTabsSettingsAction() {
        run.startLoggedIn()
        run.click("Exercise")
        // There can be more than one node with this description, so the first is taken.
        compose.onAllNodes(hasContentDescription("Exercise settings"))[0].performClick()
        run.idle(600)
        run.waitForText("Exercise target")

        run.open("Exercise target")
        run.pick(0, 3)            // Calories
        run.pick(1, 2)            // 200 kcal
        run.click("Confirm")
        run.waitForText("200kcal")

        // Index 0 is the heart-rate alert switch, and turning it on opens the limits dialog at
        // once.
        compose.onAllNodes(isToggleable())[0].performClick()   // heart-rate alert on: its limits are asked
        run.waitForText("Below")
        run.pick(0, 11)           // below 60
        run.pick(1, 21)           // above 140
        run.click("Confirm")
        run.waitForText("60-140")
        assertTrue(run.hasText("Alert when heart rate leaves the range"))

        compose.onAllNodes(isToggleable())[1].performClick()   // keep screen on
        run.idle()
        val item = exerciseService.exerciseSettingItem
        // Type 3 and value 200 come from the Calories and 200 kcal picks above. 60 and 140 come
        // from the limits dialog.
        assertEquals(listOf(3, 200, 60, 140), listOf(item.targetItem?.type, item.targetItem?.value, item.heartRateMinValue, item.heartRateMaxValue))
        assertTrue(item.heartRateIsOpen && item.isBrighten)

        run.open("Data cards")
        run.waitForText("Card 4")
        run.home()
        run.click("Exercise")
        run.waitForText("200kcal")
        assertTrue(run.hasText("Keep screen on"))
    }

    /** Job 30. */
    @Test
    fun dataCardSwitchesAreSavedToTheSettings() {
        run.startLoggedIn()
        run.click("Exercise")
        compose.onAllNodes(hasContentDescription("Exercise settings"))[0].performClick()
        run.idle(600)
        run.open("Data cards")
        run.waitForText("Card 4")
        val switches = compose.onAllNodes(isToggleable())
        // Four cards but only three switches.
        assertEquals(3, switches.fetchSemanticsNodes().size)   // card 1 is always shown
        switches[0].performClick()                               // card 2 off
        run.idle()
        // Turning off the first switch removes index 1, leaving 0, 2 and 3 in order.
        assertEquals(listOf(0, 2, 3), exerciseService.exerciseSettingItem.showIndexs)
        compose.onAllNodes(isToggleable())[0].performClick()     // and on again
        run.idle()
        // Compared as a set, because a re-added index need not return to its old position in the
        // list.
        assertEquals(setOf(0, 1, 2, 3), exerciseService.exerciseSettingItem.showIndexs.toSet())
        compose.onAllNodes(isToggleable())[2].performClick()     // card 4 off
        run.idle()
        // The third switch belongs to card 4, so index 3 goes.
        assertEquals(setOf(0, 1, 2), exerciseService.exerciseSettingItem.showIndexs.toSet())
    }

    /** Job 31. */
    @Test
    fun dataSourceChoicePerTypeIsUsedByTheSession() {
        val belt = StandInBelt(beltType = 1).present()
        run.grantLocation()
        run.startLoggedIn()
        run.pairBelt(belt)
        run.click("Exercise")
        run.open("Data source >")
        run.waitForText("CXX-HR01")
        assertTrue(run.hasText("GPS"))
        run.open("Heart rate")
        run.waitForText("None")
        run.open("None")
        run.idle()
        // Choosing None leaves no heart-rate device for the session.
        assertNull(exerciseService.getHeartRateDevice())
        run.home()

        run.go()
        belt.heartRate = 99.0
        run.move(belt, 3)
        assertFalse(run.hasText("99"))
        // With no heart-rate source, the belt's 99 must not show, and the tile shows 0 instead.
        assertTrue(run.hasText("0"))
    }

    /** Job 32. */
    @Test
    fun readyCountsDownThenTheSessionStarts() {
        val belt = StandInBelt(beltType = 1).present()
        run.startLoggedIn()
        run.pairBelt(belt)
        run.click("Exercise")
        run.open("GO")
        run.waitForText("3")
        run.waitForText("2")
        run.waitForText("1")
        // The last digit is on screen but the session has not started yet. It starts only once
        // Pause shows.
        assertFalse(exerciseService.sportsInfoItem.isSporting)
        run.waitForText("Pause")
        assertTrue(exerciseService.sportsInfoItem.isSporting)
        // By the time the session starts, the belt must have received a command ending in
        // 14040001. Job 33 checks for one ending in 14040002 on pause.
        assertTrue(belt.received.any { it.endsWith("14040001") })
    }

    /** Job 33. */
    @Test
    fun exercisingShowsLiveDataChartAndTrackThenPausesResumesAndStops() {
        val belt = StandInBelt(beltType = 1).present()
        run.grantLocation()
        run.startLoggedIn()
        run.pairBelt(belt)
        run.go()
        belt.heartRate = 131.0
        run.move(belt, 6)
        assertTrue(run.hasText("131"))
        val model = run.viewModel<ExercisingScreenViewModel>("ExercisingScreen")
        // At least one heart-rate chart item carries a value, so the belt's readings reached the
        // session view model.
        assertTrue(model.hrItems.any { !it.isNull() })

        compose.onAllNodes(hasScrollAction())[0].performTouchInput { swipeLeft() }   // the chart page
        run.waitForText("00:15:00")
        // 3 m/s is 1000 / 3 ≈ 333 s per km, which is 5 minutes 33 seconds.
        run.waitForText("5'33\"")            // pace at 3 m/s
        // The map is three pages further on. Each swipe is followed by an idle so the pager
        // settles.
        repeat(3) { compose.onAllNodes(hasScrollAction())[0].performTouchInput { swipeLeft() }; run.idle(300) }
        run.waitForText("Distance(km)")       // the map page
        val track = (model.mapAdapter as ExercisingBaiduMapAdapter).mapView.map.overlays.filterIsInstance<Polyline>().flatMap { it.points }
        // The drawn track must hold a point more than 0.0001 degrees north of LAT0 at exactly
        // LON0. This holds only if the moved fixes reached the map overlay.
        assertTrue(track.any { it.latitude > LAT0 + 0.00010 && it.longitude == LON0 })

        run.click("Pause")
        run.waitForText("Resume")
        val paused = exerciseService.sportsInfoItem.duration
        run.idle(2500)
        // The duration must not grow over 2.5 s of pause.
        assertEquals(paused, exerciseService.sportsInfoItem.duration)
        assertTrue(belt.received.any { it.endsWith("14040002") })
        run.click("Resume")
        // from = 6 continues the movement after the six steps already taken, rather than starting
        // again.
        run.move(belt, 2, from = 6)
        run.click("Stop")
        run.waitForText("Save this exercise?")
        run.open("Confirm")
        run.waitForText("GO")
    }

    /** Job 34. */
    @Test
    fun tileChooserPutsTheChosenTypeInTheTile() {
        val belt = StandInBelt(beltType = 1).present()
        run.grantLocation()
        run.startLoggedIn()
        run.pairBelt(belt)
        run.go()
        run.move(belt, 2)
        run.open("Heart rate")
        run.waitForText("Choose where each data type comes from")
        assertTrue(run.hasText("Time data") && run.hasText("Heart rate data"))
        run.open("RRI")
        run.waitForText("835")
        assertTrue(run.hasText("RRI"))
        assertFalse(run.hasText("Heart rate"))
    }

    /** Job 35. */
    @Test
    fun finishedSessionIsSavedWithItsFileUploadedAndListed() {
        val belt = StandInBelt(beltType = 1).present()
        run.grantLocation()
        run.startLoggedIn()
        run.pairBelt(belt)
        run.go()
        belt.heartRate = 125.0
        run.move(belt, 5)
        run.click("Stop")
        run.open("Confirm")
        run.waitForText("GO")
        // Polls until the single record since t0 is flagged as uploaded.
        run.waitFor { run.records(t0).singleOrNull()?.isUpload == 1 }   // uploaded

        val record = run.records(t0).single()
        assertEquals(1, record.motion_type)
        // The belt held 125 bpm for the whole session, so the average must be above 100.
        assertTrue(record.avg_heart!! > 100)
        val file = File(File(run.app.cacheDir, "cacheFiles"), record.uuid)
        val data = Gson().fromJson(file.readText(), ExerciseRecordResult::class.java)
        assertTrue(data.sport!!.flatMap { it.heart!! }.contains(125.0))
        // Some location sample must have 1.0 as its first field and a second field north of LAT0.
        assertTrue(data.sport!!.flatMap { it.location!! }.any { it[0] == 1.0 && it[1] > LAT0 })

        run.click("Records")
        run.waitForText("Outdoor running")
        // The Records list counts this one session.
        run.waitForText("1 times")
    }
}
