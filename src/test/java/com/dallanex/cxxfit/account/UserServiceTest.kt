/*
 * Checks UserService as the app's component builds it: a login through the screens stores the
 * token and user, a change made through the API is picked up by fetchUserInfo(), and a token the
 * server has dropped signs the app out. The API calls play a second device, made with runBlocking
 * on the test thread.
 */
package com.dallanex.cxxfit.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.base.api.UserInfoRequest
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.LoginApiItem
import com.dallanex.cxxfit.utils.getObjectFromKey
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login state rules of UserService, as the app's component creates it. */
@RunWith(RobolectricTestRunner::class)
class UserServiceTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }

    @After
    fun stop() = run.stop()

    @Test
    fun loginStoresTokenAndUserAndTheServiceFetchesUserAndDeviceInfo() {
        val service = run.beginLoggedIn("13800138040").userService
        // The login is read back from the stored object under this key; its token must equal the
        // live and the global ones.
        val stored = getObjectFromKey("LoginApiItem_userModel_1", LoginApiItem::class.java)!!
        assertEquals(service.token, stored.token)
        assertEquals(service.token, GlobalDataConfig.token)
        assertEquals("13800138040", stored.userinfo?.mobile)
        assertEquals("13800138040", service.userinfo.mobile)

        // The product catalog is fetched at start; a change made on the server is fetched on demand.
        run.until { service.findDeviceInfo("0001") != null }
        // Only one field is set, to Elsewhere, which the assertions then read as the nickname; the
        // app sees it only after fetchUserInfo().
        runBlocking { run.api.second.updateUserInfo(UserInfoRequest(null, null, null, null, "Elsewhere", null), service.token) }
        service.fetchUserInfo()
        run.until { service.userinfo.nickname == "Elsewhere" }
        run.open("Me")
        run.waitForText("Elsewhere")
    }

    @Test
    fun aTokenTheServerNoLongerKnowsLogsTheAppOut() {
        val service = run.beginLoggedIn("13800138041").userService
        // Logging the token out on the server makes the next fetch fail, which shows the toast and
        // returns the app to the login screen.
        runBlocking { run.api.first.logout(service.token) }
        service.fetchUserInfo()
        run.waitForToast("Session expired. Please log in again.")
        run.waitForText("Forgot password?")
        assertFalse(service.isLogin)
    }
}
