/*
 * Checks the rules the exercise jobs depend on. Target and data source choices are kept per user
 * across a log out and log in. A reached target ends and saves the session. The heart-rate alarm
 * sounds only outside its range. A session stopped at once, or run without a belt, still becomes a
 * record. Resting heart rate adds no calories. A discarded session leaves no record and releases
 * the keep-screen-on flag. An ECG belt draws its line on the tab.
 */
package com.dallanex.cxxfit.exercise

import android.view.WindowManager
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseSettingTargetItem
import com.dallanex.cxxfit.service.impl.SoundServiceImpl
import com.dallanex.cxxfit.ui.base.DynamicLineViewViewModel
import com.dallanex.cxxfit.ui.module.exercising.ExercisingScreenViewModel
import android.media.SoundPool
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.belt.StandInBelt

/** The rules the exercise jobs rest on: per-user choices, the target, the alarm, short and belt-less sessions. */
@RunWith(RobolectricTestRunner::class)
class ExerciseRulesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }

    @Before
    fun gate() = resetNavigationGate()

    /**
     * JUnit makes a new instance for each test, so t0 is this test's start in epoch seconds.
     */
    private val t0 = System.currentTimeMillis() / 1000

    @After
    fun stop() {
        endSession()
        run.stop()
    }

    /**
     * Only records selected by this test's t0 are checked.
     */
    private fun records() = run.records(t0)

    /**
     * Logs out through Me and Account management, then calls run.account for the new account
     * before logging in with the fixed password. The method returns once the Me tab is shown
     * again.
     */
    private fun switchUser(account: String) {
        run.home()
        run.click("Me")
        run.open("Account management")
        run.open("Log out")
        run.account(account)
        run.login(account, "secret1")
        run.waitForText("Me")
    }

    @Test
    fun settingsAndDataSourceChoiceAreKeptPerUser() {
        val belt = StandInBelt(beltType = 1).present()
        run.startLoggedIn("13800138001")
        run.pairBelt(belt)
        run.click("Exercise")
        run.click("No target")
        run.pick(0, 1)            // Distance
        run.pick(1, 2)            // 5 km
        run.click("Confirm")
        run.waitForText("5km")
        run.open("Data source >")
        run.open("Heart rate")
        run.open("None")
        assertNull(exerciseService.getHeartRateDevice())

        switchUser("13800138002")
        run.click("Exercise")
        run.waitForText("No target")
        // The second user sees no target, so the first user's 5 km did not carry over.
        assertNull(exerciseService.exerciseSettingItem.targetItem)

        switchUser("13800138001")
        run.click("Exercise")
        run.waitForText("5km")
        // Back as the first user, both the 5 km target and the None heart-rate source have been
        // restored.
        assertNull(exerciseService.getHeartRateDevice())
    }

    @Test
    fun reachedTargetEndsTheSessionAndSavesIt() {
        val belt = StandInBelt(beltType = 1).present()
        run.startLoggedIn()
        run.pairBelt(belt)
        // 0.1 km, as the target dialog's custom input gives it (a dialog's text field cannot be
        // typed into under Robolectric with the screen size this project sets: robolectric#8460).
        exerciseService.exerciseSettingItem.apply {
            // Type 1 is the same distance kind that the first test picks as Distance. 100 m is
            // shown on the tab as 0.1km.
            targetItem = ExerciseSettingTargetItem(1, 100)
            exerciseService.updateExerciseSettingItem(this)
        }
        run.click("Exercise")
        run.waitForText("0.1km")
        run.go()
        // Ten steps of 20 m cover 200 m, well past the 100 m target.
        run.move(belt, 10, stepMeters = 20.0)
        run.waitForText("Target reached: 0.1 km")
        // Reaching the target stops the session by itself, before any Stop is pressed.
        assertFalse(exerciseService.sportsInfoItem.isSporting)
        run.open("Confirm")
        run.waitForText("GO")
        run.waitFor { records().isNotEmpty() }
        // The saved distance is at least the 100 m target.
        assertTrue(records().single().distance!! >= 100.0)
    }

    @Test
    fun heartRateOutsideTheAlarmRangeSoundsTheAlarm() {
        val belt = StandInBelt(beltType = 1).present()
        run.startLoggedIn()
        run.pairBelt(belt)
        exerciseService.exerciseSettingItem.apply {
            heartRateIsOpen = true; heartRateMinValue = 60; heartRateMaxValue = 140
            exerciseService.updateExerciseSettingItem(this)
        }
        run.go()
        val model = run.viewModel<ExercisingScreenViewModel>("ExercisingScreen")
        val soundService = ExercisingScreenViewModel::class.java.getDeclaredField("soundService").apply { isAccessible = true }.get(model)
        // The sound service and its SoundPool are private, so they are read by reflection. That
        // lets Robolectric's SoundPool shadow report which resources were played. Renaming either
        // field breaks this test.
        val soundPool = SoundServiceImpl::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(soundService) as SoundPool

        belt.heartRate = 120.0
        // 120 lies within 60 to 140, so no alarm sound yet.
        run.move(belt, 2)
        assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.alarms_1))
        belt.heartRate = 150.0
        run.move(belt, 1, from = 2)
        // 150 is above the upper limit of 140.
        run.waitForText("Heart rate 150 bpm is above your upper limit")
        assertTrue(run.hasText("Heart rate alert"))
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.alarms_1))
        belt.heartRate = 100.0
        run.move(belt, 1, from = 3)
        // Back at 100, inside the range, the alarm state and its alert both clear.
        assertFalse(model.isAlarm.value)
        assertFalse(run.hasText("Heart rate alert"))
        run.click("Stop")
        // Delete discards the session, so the test leaves no record behind.
        run.open("Delete")
    }

    @Test
    fun sessionStoppedAtOnceBecomesAnUploadedRecord() {
        run.startLoggedIn()
        run.go()
        run.click("Stop")
        run.open("Confirm")
        run.waitForText("GO")
        // Even with no time or data, the session is saved and uploaded.
        run.waitFor { records().singleOrNull()?.isUpload == 1 }
        run.click("Records")
        run.waitForText("1 times")
    }

    @Test
    fun sessionWithoutBeltTakesDistanceFromThePhone() {
        run.grantLocation()
        run.startLoggedIn()
        run.click("Exercise")
        run.waitForText("Pair a device")
        run.go()
        // Passing null moves only the phone's location, with no belt.
        run.move(null, 8, stepMeters = 20.0)
        compose.onAllNodes(hasScrollAction())[0].performTouchInput { swipeLeft() }
        run.waitForText("0.1")                 // 140 m
        run.click("Stop")
        run.open("Confirm")
        run.waitForText("GO")
        run.waitFor { records().isNotEmpty() }
        val record = records().single()
        // The phone's fixes alone give more than 100 m.
        assertTrue(record.distance!! > 100.0)
        // No belt means no heart rate, so the average is exactly 0.
        assertEquals(0.0, record.avg_heart!!, 0.0)
    }

    @Test
    fun phoneFixesSouthAndWestOfZeroAreKept() {
        run.grantLocation()
        run.startLoggedIn()
        run.go()
        // Negative latitude and longitude start the track south of the equator and west of the
        // prime meridian. Its distance must still count.
        run.move(null, 8, stepMeters = 20.0, lat0 = -33.45, lon0 = -70.66)
        run.click("Stop")
        run.open("Confirm")
        run.waitForText("GO")
        run.waitFor { records().isNotEmpty() }
        assertTrue(records().single().distance!! > 100.0)
    }

    @Test
    fun restingHeartRateAddsNoCalories() {
        // The default profile (male, 18 years, 60 kg) gives a negative estimate at 60 bpm.
        val belt = StandInBelt(beltType = 1).present()
        belt.heartRate = 60.0
        run.startLoggedIn()
        run.pairBelt(belt)
        run.go()
        run.move(belt, 3)
        // Blocks until the observable gives a value, then reads its calorie total.
        val calorie = { exerciseService.exercisingDeviceDataObservable.blockingFirst().calorie }
        // Exactly 0: the negative estimate at 60 bpm is not added.
        assertEquals(0.0, calorie(), 0.0)
        belt.heartRate = 120.0
        run.move(belt, 2, from = 3)
        // At 120 bpm the estimate is positive, so calories accumulate.
        assertTrue(calorie() > 0.0)
        run.click("Stop")
        run.open("Delete")
    }

    @Test
    fun discardedSessionLeavesNoRecordAndTheScreenIsKeptOnOnlyWhileExercising() {
        run.startLoggedIn()
        run.click("Exercise")
        run.click("Screen may turn off")
        run.go()
        // Reads the window flags of the activity that GlobalDataConfig currently holds.
        val flags = { com.dallanex.cxxfit.config.GlobalDataConfig.activity!!.get()!!.window.attributes.flags }
        // Keep screen on was chosen, so the flag is set once the session runs.
        assertTrue(flags() and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        run.click("Stop")
        run.open("Delete")
        run.waitForText("GO")
        run.idle(2000)
        assertTrue(records().isEmpty())
        // After the discard and a 2 s idle, no record exists and the flag is cleared.
        assertTrue(flags() and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0)
    }

    @Test
    fun ecgBeltDrawsItsLineOnTheTab() {
        val belt = StandInBelt(beltType = 2).present()
        run.startLoggedIn()
        run.pairBelt(belt)
        run.click("Exercise")
        run.idle(1000)
        compose.onAllNodes(hasScrollAction())[0].performTouchInput { swipeLeft() }
        run.idle(1000)
        // Sends 40 ECG packets 20 ms apart to the tab's second page.
        repeat(40) { belt.sendEcg(); run.idle(20) }
        run.idle(500)
        // Passes if any line buffer of any tab line view model received points.
        assertTrue(run.tabViewModels<DynamicLineViewViewModel>().any { m -> m.list.any { it.isNotEmpty() } })
    }
}
