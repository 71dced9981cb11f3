/*
 * Pairs a belt through the scan screen, which is reached from Add device on the Device tab or from
 * the Exercise tab's pair link. Once permissions are granted and the belt advertises, tapping its
 * name connects it. A successful pairing writes exactly one BLE_DEVICE row and binds the belt on
 * the server. If the belt is out of range, the connection fails and no row is written. Try again
 * then scans anew and connects as soon as the belt comes back.
 */
package com.dallanex.cxxfit.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.device.DeviceRun.Companion.ACCOUNT
import com.dallanex.cxxfit.device.DeviceRun.Companion.PASSWORD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.belt.StandInBelt

/** Job 19: scan and pair. */
@RunWith(RobolectricTestRunner::class)
class ScanPairTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    private val d by lazy { DeviceRun(run) }

    @After
    fun stop() = run.stop()

    @Test
    fun aNewUserPairsABeltFromAddDevice() {
        val belt = StandInBelt().apply { productId = "0001" }.present()
        val main = run.startLoggedIn(ACCOUNT, PASSWORD)
        d.afterLoginSync()
        run.click("Device")
        run.click("Add device")
        // The grant is made on the activity that startLoggedIn returned. The belt advertises only
        // after it, so the name that appears comes from this scan.
        d.grantPermissions(main)
        belt.advertise()
        run.waitForText(belt.name)
        assertTrue(run.hasText(belt.mac))
        run.click(belt.name)
        run.waitForText("Connected")
        run.click("Done")
        run.waitForText("Work mode")
        assertTrue(run.hasText(belt.name))

        val row = d.rows("select * from BLE_DEVICE").single()
        assertEquals(listOf(belt.mac, belt.name, "1", "0001", "1.2.3"), listOf(row["MAC"], row["DEVICE_NAME"], row["TYPE"], row["PRODUCT_ID"], row["VERSION"]))
        // The server binding is not awaited by the UI flow, so the test polls for it instead of
        // asserting at once.
        d.waitFor("the belt bound on the server") { d.serverDevices().any { it.mac == belt.mac } }
        val bound = d.serverDevices().single()
        // On the server the product id is kept as device_id, and type is an integer rather than
        // the string stored in BLE_DEVICE.
        assertEquals(listOf(belt.name, "0001", 1), listOf(bound.bluetooth_name, bound.device_id, bound.type))
    }

    @Test
    fun aBeltOutOfRangeFailsToConnectAndPairsOnceBack() {
        val belt = StandInBelt().present()
        val main = run.startLoggedIn(ACCOUNT, PASSWORD)
        // The exercise tab's link to pair a belt leads to the same scan.
        run.click("Exercise")
        run.click("Pair a device")
        d.grantPermissions(main)
        belt.advertise()
        // The belt has already advertised and is listed, but it leaves range before the tap, so
        // only the connection attempt fails.
        belt.inRange = false
        run.click(belt.name)
        run.waitForText("Connection failed")
        // A failed connection must leave no local row.
        assertTrue(d.rows("select * from BLE_DEVICE").isEmpty())
        // Try again scans again; the app keeps trying the chosen belt, which connects once back.
        run.click("Try again")
        run.waitForText("Enter device search mode")
        belt.comeBack()
        run.waitForText("Connected")
        // Exactly one row, for the chosen belt, once the retry connects.
        assertEquals(belt.mac, d.rows("select * from BLE_DEVICE").single()["MAC"])
    }
}
