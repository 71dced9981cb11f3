/*
 * Drives the profile editor, the heart-rate zone screen, the Me tab, About us and the test screen
 * for a signed-in account, checking what the screens show and what UserService and the server end
 * up holding. Each test signs in a fresh account with beginLoggedIn(), opens the Me tab and moves
 * between screens with open(), which waits out the route gate. Icons carry no text, so they are
 * found by click action and then by size or position, and tapped by semantics id. Server state is
 * polled with until(), since saves reach the server after the screen has moved on.
 */
package com.dallanex.cxxfit.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.app.MainActivity
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.elvishew.xlog.XLog
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 13 to 17: editing the profile, the heart-rate zones, the profile tab, about us, the test screen. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val run by lazy { AppRun(compose) }

    @After
    fun stop() = run.stop()

    /**
     * Matches nodes whose semantics carry no Text property at all, such as icons and images.
     */
    private val noText = SemanticsMatcher("has no text") { SemanticsProperties.Text !in it.config }

    /** The clickable things without text (icons, images), largest first. */
    private fun iconsBySize() = compose.onAllNodes(hasClickAction() and noText).fetchSemanticsNodes()
        .sortedByDescending { it.size.width * it.size.height }

    /**
     * Taps the node with this semantics id; ids are taken from fetchSemanticsNodes() on the same
     * screen.
     */
    private fun tapNode(id: Int) {
        compose.onNode(SemanticsMatcher("id $id") { it.id == id }).performClick()
        run.idle()
    }

    /** The back arrow of the app bar: the topmost icon. */
    private fun tapBack() {
        // The icon with the smallest top edge is taken; minBy throws if there is none.
        tapNode(compose.onAllNodes(hasClickAction() and noText).fetchSemanticsNodes().minBy { it.boundsInRoot.top }.id)
        run.idle(ROUTE_GATE_MS)
    }

    /** Scrolls the open picker dialog's wheel to this item and confirms. */
    private fun pick(index: Int) {
        // The index counts wheel items, not the value shown: pick(80) on the height wheel is read
        // below as 180.00cm.
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(index)
        run.idle()
        run.click("Confirm")
    }

    /**
     * Captures the activity through onActivity, which returns after the block has run.
     */
    private fun ActivityScenario<MainActivity>.activity(): Activity {
        var activity: Activity? = null
        onActivity { activity = it }
        return activity!!
    }

    /** Robolectric loops for ever laying out a text field in a dialog wider than 320dp (robolectric#8460). */
    @Test
    @Config(qualifiers = "w320dp-h891dp")
    fun editingTheProfileSavesItAndTheProfileTabShowsIt() {
        val main = run.beginLoggedIn("13800138030")
        run.open("Me")
        // The Me tab's text beginning "ID: " opens the profile editor; it is matched as a
        // substring because the username follows it.
        run.open("ID: ", substring = true)
        run.waitForText("Profile")
        run.click("Nickname")
        run.fill("Runner")
        run.click("Confirm")
        run.click("Gender")
        run.click("Female")
        run.click("Confirm")
        run.click("Birthday")
        // Picks day 15 in the date picker; whatever month and year it shows are accepted, since
        // the regex below fixes only the day.
        compose.onNode(hasText(" 15, ", substring = true) and hasClickAction()).performClick()
        run.click("OK")
        run.click("Height")
        pick(80)
        run.click("Weight")
        pick(45)
        // Height index 80 reads 180.00cm and weight index 45 reads 75.00kg.
        assertTrue(run.hasText("Runner") && run.hasText("Female") && run.hasText("180.00cm") && run.hasText("75.00kg"))
        // single fails unless exactly one text looks like a date ending in -15.
        val birthday = run.texts().single { it.matches(Regex("\\d{4}-\\d{2}-15")) }

        // The avatar: the picker's answer, then the cropper's (its output file written here).
        val activity = main.activity()
        // The largest text-less clickable is taken as the avatar, which starts the image picker.
        tapNode(iconsBySize().first().id)
        val image = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
        // The same bytes are compared at the end with what the server serves for the avatar.
        val picked = File(run.app.cacheDir, "picked.png").apply { writeBytes(image) }
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Answers the picker with the file's Uri; the app then starts the cropper for a result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        run.idle()
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        val output = crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        // No cropper runs, so the test writes the image to the output Uri the app asked for and
        // reports success.
        File(output.path!!).writeBytes(image)
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent())
        run.idle()

        run.click("Save")
        run.waitForText("Account management")
        run.waitForText("Runner")
        val user = main.userService.userinfo
        // Female is expected to be stored as gender 0.
        assertEquals(0, user.gender)
        assertEquals(birthday, user.birthday)
        // The avatar was uploaded: its URL lies under the server's uploads path.
        assertTrue(user.avatar!!.startsWith(run.server.baseUrl() + "uploads/"))
        // The server is polled with the user's token until every saved field matches; height and
        // weight come back as strings with two decimals.
        run.until {
            runBlocking { run.api.second.fetchUserinfo(main.userService.token).data }!!.let {
                it.nickname == "Runner" && it.avatar == user.avatar && it.height == "180.00" && it.weight == "75.00" && it.birthday == birthday
            }
        }
        // A plain OkHttp GET of the avatar URL must return exactly the picked bytes.
        val served = OkHttpClient().newCall(Request.Builder().url(user.avatar!!).build()).execute().body!!.bytes()
        assertArrayEquals(image, served)
    }

    @Test
    fun heartRateZonesAreSetRestoredSavedAndLabelTheProfileTab() {
        val main = run.beginLoggedIn("13800138031")
        run.open("Me")
        run.waitForText("Max HR")
        run.open("Heart rate zones")
        // Choosing HR reserve% shows the resting HR row; with resting HR 55 the first zone reads
        // <129.
        run.click("HR reserve%")
        run.waitForText("Resting HR")
        assertTrue(run.hasText("55") && run.hasText("<129"))
        run.click("Resting HR")
        // Resting HR index 30 is saved below as 60, and the zone bound moves from <129 to <131.
        pick(30)
        run.waitForText("<131")
        run.click("Max HR")
        // Max HR index 70 shows 190; Restore defaults then brings the bound back to <129 before
        // resting HR is set again.
        pick(70)
        run.waitForText("190")
        run.click("Restore defaults")
        run.waitForText("<129")
        run.click("Resting HR")
        pick(30)
        run.waitForText("<131")

        run.click("Save")
        run.waitForText("HR reserve")
        // After Save the service holds type 2 and resting HR 60.
        assertEquals(2, main.userService.heartRateRange.type)
        assertEquals(60, main.userService.heartRateRange.restingHr)
        run.until {
            // The range is read back by a raw POST with the token header and an empty body, and
            // its JSON is checked by substring for type 2, resting HR 60 and a first bound of 59.
            val saved = OkHttpClient().newCall(
                Request.Builder().url(run.server.url("index.php/api/HeartRateRange/getHeartRateRange"))
                    .header("token", GlobalDataConfig.token).post(ByteArray(0).toRequestBody()).build()
            ).execute().body!!.string()
            saved.contains("\"type\":2") && saved.contains("\"resting_hr\":60") && saved.contains("\"hr_range1\":59")
        }
    }

    @Test
    fun profileTabShowsTheUserAndOpensPermissionsAccountAndAbout() {
        val main = run.beginLoggedIn("13800138032")
        run.open("Me")
        run.waitForText("13800138032")
        assertTrue(run.hasText("ID: ${main.userService.userinfo.username}") && run.hasText("Max HR"))
        run.click("Permissions")
        // Permissions starts the system's app-details settings with this package's Uri.
        val settings = shadowOf(run.app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.dallanex.cxxfit", settings.dataString)
        run.open("Account management")
        run.waitForText("Account ID")
        // A range saved from another phone labels the tab after the next login.
        runBlocking { run.api.second.uploadHeartRateRange(mapOf("type" to "2", "max_hr" to "188", "resting_hr" to "52"), main.userService.token) }
        // Log out, then wait until the global token is cleared before signing in again.
        run.open("Log out")
        run.until { GlobalDataConfig.token.isEmpty() }
        run.login("13800138032", "secret1")
        run.waitForText("Me")
        run.idle(ROUTE_GATE_MS)
        run.open("Me")
        // After the new login the Me tab names the zone type from the range uploaded above.
        run.waitForText("HR reserve")
        run.open("About us")
        run.waitForText("Check for updates")
    }

    @Test
    fun aboutUsOpensTheAgreementsShowsTheVersionAndSixTapsOpenTheTestScreen() {
        val main = run.beginLoggedIn("13800138033")
        run.open("Me")
        run.open("About us")
        assertTrue(run.hasText("V1.0.0(1)"))
        run.open("User agreement")
        assertTrue(main.loadedUrls().contains("https://www.vendor.example/index/Article/getArticleInfo?id=3&lang=zh"))
        // Each agreement opens a web page; tapBack leaves it and waits out the route gate.
        tapBack()
        run.open("Privacy policy")
        assertTrue(main.loadedUrls().contains("https://www.vendor.example/index/Article/getArticleInfo?id=1&lang=zh"))
        tapBack()

        // The largest icon on About us is tapped: five taps leave the test screen closed, the
        // sixth opens it.
        val icon = iconsBySize().first().id
        repeat(5) { tapNode(icon) }
        assertFalse(run.hasText("测试工具"))
        tapNode(icon)
        run.waitForText("测试工具")
    }

    @Test
    fun testScreenSharesTheLogAndDeletesIt() {
        run.beginLoggedIn("13800138034")
        run.open("Me")
        run.open("About us")
        val icon = iconsBySize().first().id
        repeat(6) { tapNode(icon) }
        // The file XLog writes to; a line logged here must reach it before the export is tried.
        val log = File(run.app.cacheDir, "cacheFiles/log/log.txt")
        XLog.i("before export")
        run.until { log.exists() && log.readText().contains("before export") }

        // The export button starts a chooser wrapping an ACTION_SEND of the log through the app's
        // FileProvider; 500 ms lets it be started.
        run.click("导出日志")
        run.idle(500)
        val chooser = shadowOf(run.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("content://com.dallanex.cxxfit.fileprovider/files/share/log.txt", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        // The shared Uri maps to filesDir/share/log.txt, a copy that must hold the logged line.
        assertTrue(File(run.app.filesDir, "share/log.txt").readText().contains("before export"))

        run.click("清空日志")
        run.waitForToast("清空日志成功")
        // After clearing, the log file is gone or no longer holds the line.
        run.until { !log.exists() || !log.readText().contains("before export") }
    }
}
