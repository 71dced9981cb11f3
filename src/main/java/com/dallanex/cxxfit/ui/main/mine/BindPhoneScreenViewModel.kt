/*
 * Drives a screen that binds a new phone number by requesting a verification code, running a
 * resend cooldown, and submitting the number, code and password. Three Compose states carry the
 * screen state: toastResult holds messages, isShowWaiting shows a busy indicator around each
 * request, and codeSound holds the seconds left before another code may be requested. A code is
 * requested through sendEmailCode, then submitted by changeEmail. When changeEmail succeeds, it
 * refreshes the user through UserService and navigates back.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.app.Application
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.api.LoginApi
import com.dallanex.cxxfit.base.api.UserInfoApi
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.ToastResult
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BindPhoneScreenViewModel @Inject constructor(
    private val userService: UserService,
    private val loginApi: LoginApi,
    private val userInfoApi: UserInfoApi,
    private val content: Application) : ViewModel() {
    /**
     * Null means no message is pending; each outcome below writes a Success or an Error.
     */
    val toastResult: MutableState<ToastResult?> = mutableStateOf(null)
    /**
     * Holds 0 when a code may be requested, and 60 right after a successful send.
     */
    val codeSound: MutableIntState = mutableIntStateOf(0)
    val isShowWaiting = mutableStateOf(false)

    private fun fetchUserInfo() {
        userService.fetchUserInfo()
    }

    fun changeEmail(
        email: String,
        password: String,
        againPassword: String,
        code: String)
    {
        // Mismatched passwords are rejected before any request is made, so the waiting flag is
        // never raised.
        if (password != againPassword) {
            toastResult.value = ToastResult.Error(content.getString(R.string.register_password_error))
            return
        }
        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val resp = userInfoApi.changePhone(email,code,password)
                // Cleared before branching, so both the success path and the error path hide the
                // indicator.
                isShowWaiting.value = false
                if (resp.code ==200) {
                    toastResult.value = ToastResult.Success(content.getString(R.string.bind_success))
                    fetchUserInfo()
                    // Waits 500 ms after the success toast, then pops the screen on the Main
                    // dispatcher.
                    delay(500)
                    withContext(Dispatchers.Main) {
                        MainNavController.back()
                    }
                } else {
                    // Falls back to a generic error string when the response carries no message.
                    toastResult.value = ToastResult.Error(
                        resp.msg ?: content.getString(R.string.error_10008),
                    )
                }
            } catch (e: Exception) {
                isShowWaiting.value = false
                e.printStackTrace()
                toastResult.value = ToastResult.Error(
                    e.message ?: content.getString(R.string.error_10008),
                )
            }
        }
    }

    fun sendEmailCode(account: String) {
        // Requests are ignored while the cooldown is still running.
        if (codeSound.intValue > 0) {
            return
        }
        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val resp = loginApi.sendPhoneCode(account,"changemobile")
                if (resp.code ==200) {
                    isShowWaiting.value = false
                    // Suspends this coroutine for the whole countdown, so the finally block runs
                    // only after it ends.
                    startCountDown()
                } else {
                    toastResult.value = ToastResult.Error(
                        resp.msg ?: content.getString(R.string.error_10008),
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toastResult.value = ToastResult.Error(
                    e.message ?: content.getString(R.string.error_10008),
                )
            } finally {
                isShowWaiting.value = false
            }
        }
    }

    // Resend cooldown: counts down from 60, one step per second.
    private suspend fun startCountDown() {
        codeSound.intValue = 60
        // With a start of 60, one step per second reaches 0 after about 60 s, and sendEmailCode is
        // accepted again.
        while (codeSound.intValue > 0) {
            delay(1_000)
            codeSound.intValue -= 1
        }
    }

}
