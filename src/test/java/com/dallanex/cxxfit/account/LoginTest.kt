/*
 * Drives the login, sign-up and password-reset screens end to end through MainActivity, with
 * AppRun supplying the app, its server and the waits. Each test starts with begin(), so the login
 * screen's navigation gate has passed, then types into the fields in screen order with fill() and
 * waits on the toast or text the app shows. Verification codes come from what the server logged
 * for the address, through sendCode(). Tests tap Agree only on the first press of a form and
 * expect later presses in the same test to go on without the agreement dialog.
 */
package com.dallanex.cxxfit.account

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.app.MainActivity
import com.dallanex.cxxfit.config.GlobalDataConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Jobs 4 to 7: login, sign-up, forgotten password and the agreement pages, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Lazy, so AppRun is built when a test body first touches it, after the compose rule has been
     * applied.
     */
    private val run by lazy { AppRun(compose) }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    fun stop() = run.stop()

    private fun pressLogin() {
        run.awaitStartupFetches()
        // The second node carrying the text "Log in" is pressed; the first match is another node
        // with the same words.
        compose.onAllNodesWithText("Log in")[1].performClick()
        run.idle()
    }

    @Test
    fun loginAsksForTheAgreementShowsTheServersMessageAndOpensTheTabs() {
        val main = run.begin()
        // The pair account() returns is used, so the login below types exactly the credentials it
        // created.
        val (account, password) = run.account("13800138001", "secret1")
        run.waitForText("Log in")
        run.fill(account, "wrong-password")
        pressLogin()
        // The first press brings up the agreement dialog instead of the server's answer; the error
        // toast must not appear until Agree is tapped.
        run.waitForText("Privacy policy")
        assertFalse(run.hasText("Password is incorrect"))
        run.click("Agree")
        run.waitForToast("Password is incorrect")
        assertFalse(main.userService.isLogin)

        // No Agree this time: once agreed, a later press goes straight to the server.
        run.fill(account, password)
        pressLogin()
        run.waitForToast("Logged in")
        run.waitForText("Me")
        val service = main.userService
        assertTrue(service.isLogin)
        assertEquals(account, service.userinfo.mobile)
        assertTrue(service.token.isNotEmpty())
        // After login the service's token and the global config's token must be the same non-empty
        // value.
        assertEquals(service.token, GlobalDataConfig.token)
    }

    @Test
    fun loginNeedsBothFieldsAndAKnownAccount() {
        run.begin()
        run.waitForText("Log in")
        run.fill("13800138009", "")
        // With an empty password the login button stays disabled.
        compose.onAllNodesWithText("Log in")[1].assertIsNotEnabled()
        run.fill("13800138009", "secret1")
        // 13800138009 was never created, so once the agreement is accepted the server refuses it.
        pressLogin()
        run.click("Agree")
        run.waitForToast("Account is not registered")
    }

    @Test
    fun signUpWithAPhoneCodeReturnsToLoginAndTheAccountLogsIn() {
        run.begin()
        run.open("Sign up")
        run.fill("13800138002", "secret2", "secret2")
        val code = run.sendCode("13800138002", "register")
        // While the code's countdown runs, some text on screen reads digits followed by S.
        assertTrue(run.texts().any { it.matches(Regex("\\d+S")) })
        // All four fields are refilled by index so the logged code lands in the last one.
        run.fill("13800138002", "secret2", "secret2", code)
        compose.onAllNodesWithText("Sign up")[1].performClick()
        run.click("Agree")
        run.waitForToast("Account created")
        // The app goes back to login; waiting out the route gate lets the next navigation through.
        run.waitForText("Forgot password?")
        run.idle(ROUTE_GATE_MS)
        run.login("13800138002", "secret2")
        run.waitForText("Me")
    }

    @Test
    fun signUpReportsABadAccountMismatchedPasswordsAndAWrongCode() {
        run.begin()
        run.open("Sign up")
        // Send code with an empty account field is refused before any code is sent.
        run.click("Send code")
        run.waitForToast("Enter a valid phone number or email")

        run.fill("new@example.com", "secret3", "other33", "1234")
        compose.onAllNodesWithText("Sign up")[1].performClick()
        run.click("Agree")
        run.waitForToast("The passwords do not match")

        val code = run.sendCode("new@example.com", "register")
        // A code that differs from the real one: 1000, or 1001 when the real code happens to be
        // 1000.
        val wrong = if (code == "1000") "1001" else "1000"
        run.fill("new@example.com", "secret3", "secret3", wrong)
        compose.onAllNodesWithText("Sign up")[1].performClick()
        // The agreement was already accepted above, so Sign up goes straight to checking the code.
        run.waitForToast("Verification code is incorrect or expired")
        run.fill("new@example.com", "secret3", "secret3", code)
        compose.onAllNodesWithText("Sign up")[1].performClick()
        run.waitForToast("Account created")
    }

    @Test
    fun forgottenPasswordIsReplacedByCode() {
        run.begin()
        val (account, old) = run.account("reset@example.com", "oldpass1")
        run.open("Forgot password?")
        run.fill(account, "newpass1", "newpass1")
        val code = run.sendCode(account, "resetpwd")
        run.fill(account, "newpass1", "newpass1", code)
        compose.onAllNodesWithText("Reset password")[1].performClick()
        run.waitForToast("Password changed")
        run.waitForText("Forgot password?")
        run.idle(ROUTE_GATE_MS)
        // The old password is refused after the reset; the new one then logs in.
        run.login(account, old)
        run.waitForToast("Password is incorrect")
        run.fill(account, "newpass1")
        pressLogin()
        run.waitForText("Me")
    }

    @Test
    fun forgottenPasswordReportsAnUnknownAccountAndAWrongCode() {
        run.begin()
        run.account("13800138003", "oldpass1")
        run.open("Forgot password?")
        // Only the first field is filled, with an account that was never created, before Send
        // code.
        run.fill("13800138004")
        run.click("Send code")
        run.waitForToast("No account uses this mobile number")
        // No code was ever sent for 13800138003, so any code, here 0000, is refused.
        run.fill("13800138003", "newpass1", "newpass1", "0000")
        compose.onAllNodesWithText("Reset password")[1].performClick()
        run.waitForToast("Verification code is incorrect or expired")
    }

    /** The links are tapped at their characters, which only native graphics lay out truly. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun agreementLinksOpenTheirPageInTheWebView() {
        val main = run.begin()
        run.clickInText("I have read and agreed", "Privacy Policy")
        assertTrue(main.loadedUrls().contains("https://www.vendor.example/index/Article/getArticleInfo?id=1&lang=zh"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun signUpAgreementLinkOpensTheUserAgreement() {
        val main = run.begin()
        run.open("Sign up")
        run.clickInText("I have read and agreed", "User Agreement")
        assertTrue(main.loadedUrls().contains("https://www.vendor.example/index/Article/getArticleInfo?id=3&lang=zh"))
    }
}

/** The URLs the web views in MainActivity's window have loaded. */
internal fun ActivityScenario<MainActivity>.loadedUrls(): List<String> {
    val urls = mutableListOf<String>()
    // Walks the view tree depth-first from the window's decor view: each WebView adds its last
    // loaded URL, one that has loaded none adds nothing, and each ViewGroup's children are visited
    // in index order.
    fun walk(v: View) {
        if (v is WebView) shadowOf(v).lastLoadedUrl?.let { urls += it }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    // onActivity returns only after the block has run, so urls is filled by the time it is
    // returned.
    onActivity { walk(it.window.decorView) }
    return urls
}
