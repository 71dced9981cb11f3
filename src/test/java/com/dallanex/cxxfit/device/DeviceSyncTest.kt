package com.dallanex.cxxfit.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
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
}
