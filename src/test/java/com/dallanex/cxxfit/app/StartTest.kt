/*
 * Starts the app through AppRun and checks where a launch leads: the login screen when signed out,
 * the five tabs when signed in, straight on to MainActivity on a later splash launch, and the
 * notification of the foreground service that start() launches.
 */
package com.dallanex.cxxfit.app

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.systemService.BleForegroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 1 to 3: the splash and its consent, MainActivity and its tabs, the foreground service. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }

    @After
    fun stop() = run.stop()

    @Test
    fun firstLaunchAsksConsentAndLeadsTheLoggedOutUserToLogin() {
        run.start()
        run.waitForText("Sign up")
        assertTrue(run.hasText("Forgot password?"))
    }

    @Test
    fun laterLaunchGoesOnWithoutTheDialog() {
        run.start()
        // A second splash launch after start(): within 100 ms no consent dialog text appears, and
        // 700 ms later MainActivity has been started.
        ActivityScenario.launch(SplashScreenActivity::class.java)
        run.idle(100)
        assertFalse(run.hasText("Agree and enter"))
        run.idle(700)
        assertEquals(MainActivity::class.java.name, shadowOf(run.app).nextStartedActivity.component?.className)
    }

    @Test
    fun loggedInUserGetsTheFiveTabs() {
        run.startLoggedIn()
        // Each tab is paired with a text its screen shows once opened.
        val tabs = listOf(
            "Exercise" to "GO", "Records" to "No records yet", "Device" to "Add device",
            "Me" to "Account management", "Health" to "Activity summary",
        )
        for ((tab, content) in tabs) {
            run.click(tab)
            run.waitForText(content)
        }
    }

    @Test
    fun foregroundServiceShowsItsNotification() {
        run.start()
        // start() leaves BleForegroundService as the next started service; it is then built from
        // that intent and run through onCreate and onStartCommand.
        val started = shadowOf(run.app).nextStartedService
        assertEquals(BleForegroundService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(BleForegroundService::class.java, started).create().startCommand(0, 1).get()
        val manager = run.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single requires exactly one posted notification.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Pair a device", shadowOf(notification).contentTitle)
        // Stopped at the end of the test.
        service.stopSelf()
    }
}
