package com.dallanex.cxxfit.account

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import com.dallanex.cxxfit.AppRun
import com.dallanex.cxxfit.app.MainActivity
import com.dallanex.cxxfit.service.UserService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Types the values into the text fields the screen shows, in their order. */
internal fun AppRun.fill(vararg values: String) {
    values.forEachIndexed { i, v -> compose.onAllNodes(hasSetTextAction())[i].performTextReplacement(v) }
    idle()
}

/** Waits until a toast with this text has been shown. */
internal fun AppRun.waitForToast(text: String) = compose.waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idle()
    ShadowToast.showedToast(text)
}

/** Taps the given character of a text (a link inside a longer clickable text). */
internal fun AppRun.clickInText(text: String, part: String) {
    val node = node(text, substring = true)
    val layouts = mutableListOf<TextLayoutResult>()
    node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action?.invoke(layouts)
    val layout = layouts.first()
    val at = layout.layoutInput.text.text.indexOf(part) + part.length / 2
    node.performTouchInput { click(layout.getBoundingBox(at).center) }
    idle()
}

/** The UserService the app's component gave MainActivity. */
internal val ActivityScenario<MainActivity>.userService: UserService
    get() {
        var service: UserService? = null
        onActivity { service = it.userService }
        return service!!
    }

/** Taps "Send code" and returns the code the server logged for this address and event. */
internal fun AppRun.sendCode(address: String, event: String): String {
    click("Send code")
    compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        server.lastCode(address, event) != null
    }
    idle()
    return server.lastCode(address, event)
}
