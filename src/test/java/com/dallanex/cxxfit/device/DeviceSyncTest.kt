package com.dallanex.cxxfit.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.device.DeviceRun.Companion.ACCOUNT
import com.dallanex.cxxfit.device.DeviceRun.Companion.PASSWORD
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.belt.StandInBelt

/** Job 24: the device list follows the server and the server follows the local changes. */
@RunWith(RobolectricTestRunner::class)
class DeviceSyncTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    private val d by lazy { DeviceRun(run) }

    @After
    fun stop() = run.stop()

    @Test
    fun aBeltBoundOnTheServerAppearsAndWhatItTellsGoesBackUp() {
        // Bound on another phone while the belt ran firmware 1.0.0; it has since been updated.
        val belt = StandInBelt().apply { productId = "0001"; version = "1.0.0" }.present()
        d.startWithBoundBelt(belt)
        d.deviceTab(belt)
        val row = d.rows("select * from BLE_DEVICE").single()
        assertEquals(listOf(belt.mac, belt.name, "1", "0001"), listOf(row["MAC"], row["DEVICE_NAME"], row["TYPE"], row["PRODUCT_ID"]))

        belt.version = "1.0.2"
        belt.disconnect()
        // Read from the belt 5 s after it connects, then sent up on the next sync (a pull to refresh).
        d.waitFor("the new version kept", 20_000) { d.rows("select VERSION from BLE_DEVICE").single()["VERSION"] == "1.0.2" }
        d.afterLoginSync()
        d.pullToRefresh()
        d.waitFor("the server updated") { d.serverDevices().single().version == "1.0.2" }
        assertEquals("SN0001", d.serverDevices().single().serial_number)
    }

    @Test
    fun aSyncAnsweredWithAnEndedSessionDoesNotStopTheSyncsAfterTheNextLogin() {
        val first = StandInBelt().present()
        d.startWithBoundBelt(first)
        d.deviceTab(first)
        // The session ends on the server, as when it expires: the next sync is answered 401 and
        // the app logs out (a pull within 15 s of the tab's last load is ignored).
        runBlocking { d.loginApi.logout(GlobalDataConfig.token) }
        d.waitFor("logged out by the sync", 30_000) { d.pullToRefresh(); run.hasText("Log in") }
        val second = StandInBelt(mac = "C0:11:22:33:44:02", name = "CXX-BRT2")
        d.bindOnServer(second)
        run.login(ACCOUNT, PASSWORD)
        d.waitFor("the belt bound meanwhile pulled in") { d.rows("select MAC from BLE_DEVICE").any { it["MAC"] == second.mac } }
    }
}
