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
import com.dallanex.cxxfit.base.api.LoginApi
import com.dallanex.cxxfit.base.api.UserInfoApi
import com.dallanex.cxxfit.di.ApiModule
import com.dallanex.cxxfit.service.UserService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The app lets one screen change through every 500 ms (MainNavController): the steps that change
 * screens wait that long after, as a user's next tap would.
 */
internal const val ROUTE_GATE_MS = 600L

/** start() and the wait for the login screen's own navigation to settle. */
internal fun AppRun.begin(): ActivityScenario<MainActivity> = start().also { idle(ROUTE_GATE_MS) }

/**
 * As startLoggedIn() (a new account, signed in through the login screen), but the login waits out
 * the gate of the login screen's own navigation, else the app would not go on to its tabs.
 */
internal fun AppRun.beginLoggedIn(account: String, password: String = "secret1"): ActivityScenario<MainActivity> {
    val main = begin()
    account(account, password)
    login(account, password)
    waitForText("Me")
    idle(ROUTE_GATE_MS)
    return main
}

/** The server's account calls, as a second device of the user would make them. */
internal val AppRun.api: Pair<LoginApi, UserInfoApi>
    get() = ApiModule().let { it.provideRetrofit().let { r -> it.provideLoginApi(r) to it.provideUserInfoApi(r) } }

/** Taps a text that opens another screen (or goes back) and lets the navigation settle. */
internal fun AppRun.open(text: String, substring: Boolean = false) {
    click(text, substring)
    idle(ROUTE_GATE_MS)
}

/** Types the values into the text fields the screen shows, in their order. */
internal fun AppRun.fill(vararg values: String) {
    values.forEachIndexed { i, v -> compose.onAllNodes(hasSetTextAction())[i].performTextReplacement(v) }
    idle()
}

/** Waits until the condition holds, letting the app's main-thread work run meanwhile. */
internal fun AppRun.until(timeoutMs: Long = 5_000, condition: () -> Boolean) = compose.waitUntil(timeoutMs) {
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}

/** Waits until a toast with this text has been shown. */
internal fun AppRun.waitForToast(text: String) = until(10_000) { ShadowToast.showedToast(text) }

/** Taps the middle of `part` inside a clickable text (a link); needs @GraphicsMode(NATIVE) text layout. */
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
    until(10_000) { server.lastCode(address, event) != null }
    idle()
    return server.lastCode(address, event)
}
