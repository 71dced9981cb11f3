package com.dallanex.cxxfit.account

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.config.GlobalDataConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 8 to 12: the account screen, logout, linking e-mail and phone, password change, deletion. */
@RunWith(RobolectricTestRunner::class)
class AccountManageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }

    /**
     * AppRun.stop idles, clears the server setting and stops the server.
     */
    @After
    fun stop() = run.stop()

    /**
     * The logged-in result is returned through also, so tests can read userService from it after
     * the screens are opened.
     */
    private fun openAccount(account: String, password: String = "secret1") = run.beginLoggedIn(account, password).also {
        run.open("Me")
        run.open("Account management")
        run.waitForText("Account ID")
    }

    /** Presses the button with this text (the screen's title shows the same text). */
    private fun press(text: String) {
        // The title carries the same text, so matching on text alone would find two nodes;
        // requiring a click action selects the button only.
        compose.onNode(hasText(text) and hasClickAction()).performClick()
        run.idle()
    }

    @Test
    fun accountScreenShowsTheUserAndLogoutReturnsToLogin() {
        val main = openAccount("13800138020")
        val user = main.userService.userinfo
        assertTrue(run.hasText(user.username!!))
        assertTrue(run.hasText("13800138020"))
        // An account made with a phone number has no e-mail yet, so the e-mail row reads "Not
        // linked".
        assertTrue(run.hasText("Not linked"))

        run.open("Log out")
        run.waitForText("Forgot password?")
        assertFalse(main.userService.isLogin)
        // The token is polled until it is empty rather than checked once.
        run.until { GlobalDataConfig.token.isEmpty() }
    }

    @Test
    fun linkingAnEmailShowsItOnTheAccountScreen() {
        openAccount("13800138021")
        run.open("Not linked")
        run.fill("me21@example.com", "secret1", "secret1")
        val code = run.sendCode("me21@example.com", "changeemail")
        run.fill("me21@example.com", "secret1", "secret1", code)
        // The submit button on the e-mail screen is found by its label 修改邮箱.
        run.click("修改邮箱")
        run.waitForToast("Linked successfully")
        run.waitForText("Account ID")
        run.waitForText("me21@example.com")
        assertFalse(run.hasText("Not linked"))
    }

    @Test
    fun linkingAPhoneShowsItOnTheAccountScreen() {
        openAccount("phone22@example.com")
        run.open("Not linked")
        run.fill("13800138022", "secret1", "secret1")
        val code = run.sendCode("13800138022", "changemobile")
        run.fill("13800138022", "secret1", "secret1", code)
        run.click("Save")
        run.waitForToast("Linked successfully")
        run.waitForText("Account ID")
        run.waitForText("13800138022")
    }

    @Test
    fun linkingReportsMismatchedPasswordsAWrongPasswordAndAWrongCode() {
        openAccount("13800138024")
        run.open("Not linked")
        // Mismatched passwords are reported before any code is checked, so the placeholder "1234"
        // is enough here.
        run.fill("me24@example.com", "secret1", "secret9", "1234")
        run.click("修改邮箱")
        run.waitForToast("The passwords do not match")
        val code = run.sendCode("me24@example.com", "changeemail")
        run.fill("me24@example.com", "secret9", "secret9", code)
        run.click("修改邮箱")
        run.waitForToast("Password is incorrect")
        // This code differs from the real one in every case: if the issued code is "1000" it sends
        // "1001", otherwise "1000".
        run.fill("me24@example.com", "secret1", "secret1", if (code == "1000") "1001" else "1000")
        run.click("修改邮箱")
        run.waitForToast("Verification code is incorrect or expired")
    }

    @Test
    fun changingThePasswordLogsInAgainWithTheNewOne() {
        val main = openAccount("13800138025")
        val oldToken = main.userService.token
        run.open("Change password")
        run.fill("13800138025", "secret2", "secret2")
        val code = run.sendCode("13800138025", "resetpwd")
        run.fill("13800138025", "secret2", "secret2", code)
        press("Change password")
        run.waitForToast("Password changed")
        run.waitForText("Account ID")
        val service = main.userService
        assertTrue(service.isLogin)
        // A password change must leave the session logged in with a new token, and the global
        // token must hold that same value.
        assertNotEquals(oldToken, service.token)
        assertEquals(service.token, GlobalDataConfig.token)
        runBlocking {
            // Logging in through the API with the old password gets 400 and with the new one gets
            // 200.
            assertEquals(400, run.api.first.login("13800138025", "secret1").code)
            assertEquals(200, run.api.first.login("13800138025", "secret2").code)
        }
    }

    @Test
    fun changingThePasswordReportsABadAccountAndAWrongCode() {
        openAccount("13800138026")
        run.open("Change password")
        // Sending a code with an empty account field is rejected by the validation toast.
        run.click("Send code")
        run.waitForToast("Enter a valid phone number or email")
        run.fill("13800138026", "secret2", "secret2", "0000")
        press("Change password")
        run.waitForToast("Verification code is incorrect or expired")
        run.idle()
        // After a failed change, no dialog is left open.
        assertTrue(compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun deletingTheAccountLogsOutAndTheAccountCanNoLongerLogIn() {
        val main = openAccount("13800138027")
        run.open("Delete account")
        run.fill("13800138027", "secret1", "secret1")
        val code = run.sendCode("13800138027", "cancelAccount")
        // The wrong password is tried with a valid code, and the same code is used again next, so
        // the test expects a failed attempt to leave the code usable.
        run.fill("13800138027", "wrong-password", "wrong-password", code)
        press("Delete account")
        run.waitForToast("Password is incorrect")
        run.fill("13800138027", "secret1", "secret1", code)
        press("Delete account")
        run.waitForToast("Account deleted")
        run.waitForText("Forgot password?")
        assertFalse(main.userService.isLogin)
        // MainNavController ignores a navigation that follows the last one too closely, so the
        // test waits out that gate before logging in.
        run.idle(ROUTE_GATE_MS)
        run.login("13800138027", "secret1")
        // After deletion, logging in with the old credentials is refused as an unregistered
        // account.
        run.waitForToast("Account is not registered")
    }
}
