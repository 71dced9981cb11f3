package com.dallanex.cxxfit

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.dallanex.cxxfit.app.MainActivity
import com.dallanex.cxxfit.app.SplashScreenActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.belt.StandInBelt
import java.io.File

/**
 * The start (README): the server stand-in on this machine, the app launched in Robolectric from the
 * manifest's launcher activity with a belt stand-in present; it prints the texts of each screen it
 * reaches (the splash with its consent dialog, then, after agreeing, the login screen) and writes a
 * screenshot of each to target/screens/. Run with -Dtest=AppStart; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val run = AppRun(compose)
        println("Server stand-in at ${run.server.baseUrl()}")
        val belt = StandInBelt(beltType = 1).present()
        belt.advertise()
        val splash = ActivityScenario.launch(SplashScreenActivity::class.java)
        run.waitForText("Agree and enter")
        show("1-splash", run, splash)
        run.click("Agree and enter")
        run.idle(600)
        splash.close()
        val main = ActivityScenario.launch<MainActivity>(shadowOf(run.app).nextStartedActivity)
        run.waitForText("Sign up")
        show("2-login", run, main)
        run.stop()
    }

    private fun <A : Activity> show(name: String, run: AppRun, scenario: ActivityScenario<A>) {
        println("Screen $name: ${run.texts().filter { it.isNotBlank() }.joinToString(" | ") { it.take(80) }}")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            var done = false
            PixelCopy.request(activity.window, bitmap, { done = true }, Handler(Looper.getMainLooper()))
            while (!done) shadowOf(Looper.getMainLooper()).idle()
            val file = File("target/screens/$name.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot ${file.absolutePath}")
        }
    }
}
