package com.dallanex.cxxfit.device

import android.Manifest
import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.app.MainActivity
import com.dallanex.cxxfit.base.api.DeviceNetItem
import com.dallanex.cxxfit.base.api.NetHrvRecordItem
import com.dallanex.cxxfit.di.ApiModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.belt.StandInBelt

/**
 * The device jobs' steps as a user takes them (through the screens of an AppRun), and what the
 * tests read back: the server stand-in through the app's own DeviceApi with a login token, the
 * app's database file.
 */
class DeviceRun(val run: AppRun) {
    private val module = ApiModule()
    private val retrofit = module.provideRetrofit()
    val loginApi = module.provideLoginApi(retrofit)
    val deviceApi = module.provideDeviceApi(retrofit)

    init { if (System.getProperty("device.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out }

    fun token(account: String = ACCOUNT, password: String = PASSWORD): String =
        runBlocking { loginApi.login(account, password).data!!.token!! }

    fun serverDevices(token: String = token()): List<DeviceNetItem> = runBlocking { deviceApi.fetchDevices(token).data ?: listOf() }

    fun serverHrv(token: String = token()): List<NetHrvRecordItem> =
        runBlocking { deviceApi.hrvFetch(0, System.currentTimeMillis() / 1000 + 86_400, token).data ?: listOf() }

    /** A belt bound to the account on the server, as another phone of the user would have bound it. */
    fun bindOnServer(belt: StandInBelt, token: String = token()) = runBlocking {
        val data = mapOf(
            "device_id" to belt.productId, "mac" to belt.mac, "bluetooth_name" to belt.name,
            "serial_number" to belt.serialNumber, "version" to belt.version, "type" to belt.beltType.toString()
        )
        check(deviceApi.bindDevice(data, token).code == 200)
    }

    /** A new account, the belt bound to it on the server, then the app started and logged in. */
    fun startWithBoundBelt(belt: StandInBelt): ActivityScenario<MainActivity> {
        val main = run.start()
        run.account(ACCOUNT, PASSWORD)
        bindOnServer(belt)
        run.login(ACCOUNT, PASSWORD)
        run.waitForText("Me")
        return main
    }

    /** The Device tab with the belt's card, once the belt is connected and has told its battery. */
    fun deviceTab(belt: StandInBelt) {
        run.click("Device")
        run.waitForText(belt.name, timeoutMs = 20_000)
        waitFor("the belt connected", 20_000) { belt.isConnected && run.hasText("${belt.battery}%") }
    }

    /** A new user with the belt bound on the server: from the Device tab to the belt's settings. */
    fun openSettings(belt: StandInBelt): ActivityScenario<MainActivity> {
        val main = startWithBoundBelt(belt)
        deviceTab(belt)
        run.click(belt.name)
        run.waitForText("Work mode")
        run.idle(600)   // a navigation within 500 ms of the last is ignored (MainNavController)
        return main
    }

    fun back(main: ActivityScenario<MainActivity>) {
        run.idle(600)
        main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        run.idle()
    }

    /** On the scan screen: the permission request a new user answers by granting it. */
    fun grantPermissions(main: ActivityScenario<MainActivity>) {
        run.click("Grant permission")
        shadowOf(run.app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // The system dialog pauses the activity; it resumes once answered.
        main.moveToState(Lifecycle.State.STARTED)
        main.moveToState(Lifecycle.State.RESUMED)
        run.idle()
    }

    /** From the Device tab: add device, the belt from the scan list, connected, done. */
    fun pair(main: ActivityScenario<MainActivity>, belt: StandInBelt) {
        run.click("Device")
        run.click("Add device")
        if (run.hasText("Grant permission")) grantPermissions(main)
        belt.advertise()
        run.click(belt.name)
        run.waitForText("Connected")
        run.click("Done")
        run.waitForText("Settings")
    }

    /**
     * The device sync that follows a login ends 3 s after the server's answer; a sync asked for
     * before then is dropped (DeviceServiceImpl.isSyncing), so a user acting at once waits this out.
     */
    fun afterLoginSync() = run.idle(3500)

    /** The switch on the row titled `title` (the one level with the title). */
    fun switchOf(title: String): SemanticsNodeInteraction {
        val y = run.node(title).fetchSemanticsNode().boundsInRoot.center.y
        val switches = run.compose.onAllNodes(isToggleable())
        val index = switches.fetchSemanticsNodes().withIndex().minBy { kotlin.math.abs(it.value.boundsInRoot.center.y - y) }.index
        return switches[index]
    }

    fun isOn(title: String): Boolean =
        switchOf(title).fetchSemanticsNode().config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On

    fun toggle(title: String) {
        scrollTo(title)
        switchOf(title).performClick()
        run.idle()
    }

    /** Taps the icon-only button of the top bar (the belt settings' menu). */
    fun clickMenu() {
        val buttons = run.compose.onAllNodes(androidx.compose.ui.test.SemanticsMatcher("icon button") {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty()
        })
        val index = buttons.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top }.index
        buttons[index].performClick()
        run.idle()
    }

    /** Scrolls the list that holds `text` until it is in view. */
    fun scrollTo(text: String) {
        val lists = run.compose.onAllNodes(hasScrollToNodeAction())
        val index = lists.fetchSemanticsNodes().indices.firstOrNull { i ->
            runCatching { lists[i].performScrollToNode(hasText(text)) }.isSuccess
        } ?: fail("no list holds $text")
        run.idle()
    }

    fun pullToRefresh() {
        run.compose.onAllNodes(hasScrollToNodeAction())[0].performTouchInput { swipeDown() }
        run.idle()
    }

    fun waitFor(what: String, timeoutMs: Long = 10_000, detail: () -> Any? = { null }, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what ${detail() ?: ""}")
            run.idle(50)
        }
    }

    /** Rows of the app's database (database.db), each column by name. */
    fun rows(sql: String, vararg args: String): List<Map<String, String?>> {
        val db = SQLiteDatabase.openDatabase(run.app.getDatabasePath("database.db").path, null, SQLiteDatabase.OPEN_READONLY)
        return db.use {
            it.rawQuery(sql, args).use { c ->
                generateSequence { if (c.moveToNext()) (0 until c.columnCount).associate { i -> c.getColumnName(i) to c.getString(i) } else null }.toList()
            }
        }
    }

    companion object {
        const val ACCOUNT = "13800138000"
        const val PASSWORD = "secret1"
    }
}
