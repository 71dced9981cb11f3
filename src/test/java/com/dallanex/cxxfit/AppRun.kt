package com.dallanex.cxxfit

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText as textMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dallanex.cxxfit.app.MainActivity
import com.dallanex.cxxfit.app.SplashScreenActivity
import com.dallanex.cxxfit.di.ApiModule
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The app as a user meets it, for the job tests: the server stand-in on this machine with the
 * setting pointing the app at it, the launcher activity, the consent, MainActivity, and the screens
 * driven through their texts. stop() ends the server and clears the setting.
 */
class AppRun(val compose: ComposeTestRule) {
    val server: StubServer = StubServer.start(0)
    val app: Application get() = ApplicationProvider.getApplicationContext()
    private val loginApi by lazy { ApiModule().let { it.provideLoginApi(it.provideRetrofit()) } }
    private var mainStartedAt = 0L

    init {
        System.setProperty("cxxfit.server", server.baseUrl())
    }

    /** Launches the splash; on a first launch agrees to the policy; then opens MainActivity. */
    fun start(agree: Boolean = true): ActivityScenario<MainActivity> {
        val splash = ActivityScenario.launch(SplashScreenActivity::class.java)
        if (agree) click("Agree and enter")
        idle(600)
        splash.close()
        val next: Intent = shadowOf(app).nextStartedActivity
        val main = ActivityScenario.launch<MainActivity>(next)
        mainStartedAt = System.currentTimeMillis()
        idle()
        return main
    }

    /** An account made as a new user would: a code sent to the phone or e-mail, then sign-up. */
    fun account(account: String = "13800138000", password: String = "secret1"): Pair<String, String> = runBlocking {
        val isMail = account.contains("@")
        if (isMail) loginApi.sendEmailCode(account, "register") else loginApi.sendPhoneCode(account, "register")
        val code = server.lastCode(account)
        loginApi.register(if (isMail) account else "", if (isMail) "" else account, password, code)
        account to password
    }

    /** Types the account and password into the login screen, logs in and agrees when asked. */
    fun login(account: String, password: String) {
        waitForText("Log in")
        awaitStartupFetches()
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(account)
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(password)
        compose.onAllNodesWithText("Log in")[1].performClick()
        click("Agree")
        idle(500)
    }

    /**
     * Idles until two seconds after MainActivity's start, as a user takes to log in: the app's
     * startup fetches, sent a second after its services are made and without a token, have their
     * 401 answers by then. One answered after a login would end the new session.
     */
    fun awaitStartupFetches() = idle(mainStartedAt + 2000 - System.currentTimeMillis())

    /** start(), a new account and its login: the app ends on its tabs. */
    fun startLoggedIn(account: String = "13800138000", password: String = "secret1"): ActivityScenario<MainActivity> {
        val main = start()
        // MainNavController ignores a navigation within 500 ms of the last one (here: to login)
        idle(600)
        account(account, password)
        login(account, password)
        waitForText("Me")
        return main
    }

    fun click(text: String, substring: Boolean = false) {
        waitForText(text, substring)
        compose.onAllNodesWithText(text, substring)[0].performClick()
        idle()
    }

    fun node(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitForText(text, substring)
        return compose.onAllNodesWithText(text, substring)[0]
    }

    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) {
        compose.waitUntil(timeoutMs) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodes(textMatcher(text, substring)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** The texts the screens show now, in drawing order. */
    fun texts(): List<String> = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { root -> generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten() }
        .flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: listOf() }

    fun hasText(text: String, substring: Boolean = false): Boolean =
        compose.onAllNodes(textMatcher(text, substring)).fetchSemanticsNodes().isNotEmpty()

    /** Lets the main looper, the app's coroutines and the server's answers run for a while. */
    fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * Ends the run. A navigation leaves MainNavController closed to the next one for 500 ms (a
     * static flag reopened from a coroutine on the main looper); idling first lets it reopen before
     * the next test's app starts.
     */
    fun stop() {
        idle(700)
        System.clearProperty("cxxfit.server")
        server.stop()
    }
}
