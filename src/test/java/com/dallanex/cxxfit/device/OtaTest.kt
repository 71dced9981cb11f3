package com.dallanex.cxxfit.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dallanex.cxxfit.AppRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.net.Uri
import com.dallanex.cxxfit.ui.module.ota.handle.DfuService
import java.io.File
import java.util.zip.ZipInputStream
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.belt.StandInBelt

/** Job 23: firmware update. */
@RunWith(RobolectricTestRunner::class)
class OtaTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }
    private val d by lazy { DeviceRun(run) }

    @After
    fun stop() = run.stop()

    /** The settings' version row offers the server's newer firmware; confirmed, the update starts. */
    private fun startUpdate(belt: StandInBelt, outOfRange: Boolean = false) {
        d.openSettings(belt)
        d.scrollTo("Firmware version")
        run.click("Firmware version")
        run.waitForText("New firmware is available. Update now?")
        belt.inRange = !outOfRange
        run.click("Confirm")
        run.waitForText("Update firmware")
    }

    @Test
    fun newerFirmwareIsDownloadedAndSentToTheBelt() {
        val belt = StandInBelt().apply { productId = "0001"; version = "1.0.0" }.present()
        startUpdate(belt)
        run.waitForText("Update complete", timeoutMs = 20_000)
        run.idle(600)
        run.click("OK")
        run.waitForText("Work mode")
        d.waitFor("the belt reconnected", 20_000) { belt.isConnected }
    }

    @Test
    fun aFailedUpdateCanBeRetriedOrLeft() {
        val belt = StandInBelt().apply { productId = "0001"; version = "1.0.0" }.present()
        startUpdate(belt, outOfRange = true)
        run.waitForText("Update failed. Please try again.", timeoutMs = 20_000)
        run.click("Retry")
        run.waitForText("Updating firmware. Keep the belt close and do not leave this screen.")
        run.waitForText("Update failed. Please try again.", timeoutMs = 20_000)
        belt.comeBack()
        run.idle(600)
        run.click("Exit")
        run.waitForText("Work mode")
        d.waitFor("the belt reconnected", 20_000) { belt.isConnected }
    }

    /**
     * ota_platform 2 picks Nordic DFU: the package goes to the app's DfuService for the belt. On
     * the JVM the DFU library cannot read its zip (it takes a file's canonical path less its first
     * character as the entry name, which holds only where the working directory is "/"), so its
     * run ends in the library's error, which the screen shows.
     */
    @Test
    fun onTheNordicPlatformTheDfuServiceTakesThePackage() {
        val belt = StandInBelt().apply { productId = "0001"; version = "1.0.0" }.present()
        run.server.setProductConfig("0001", "ota_platform", "2")
        startUpdate(belt)
        val started = generateSequence { shadowOf(run.app).nextStartedService }
            .first { it.component?.className == DfuService::class.java.name }
        assertEquals(belt.mac, started.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"))
        val zip = File(started.getParcelableExtra<Uri>("no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI")!!.path!!)
        assertEquals(listOf("manifest.json", "app.bin", "app.dat"), ZipInputStream(zip.inputStream()).use { z -> generateSequence { z.nextEntry?.name }.toList() })
        val service = Robolectric.buildService(DfuService::class.java, started).create().startCommand(0, 1).get()
        run.waitForText("Update failed. Please try again.", timeoutMs = 30_000)
        service.stopSelf()
    }
}
