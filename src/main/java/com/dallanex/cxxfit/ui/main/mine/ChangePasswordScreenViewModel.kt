/*
 * Holds the state behind a password-reset screen and drives its two network flows. sendCode
 * classifies the account as phone or email, requests a "resetpwd" code through LoginApi, and on
 * success runs a 60-second countdown in codeSound that blocks further requests. resetPassword
 * validates the input, asks LoginApi to reset the password and, on code 200, logs in with the new
 * password before storing the session and navigating back. Every outcome is reported through
 * toastResult, and isShowWaiting is raised before each request and lowered on every result or
 * exception.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.app.Application
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.api.LoginApi
import com.dallanex.cxxfit.base.api.UserInfoApi
import com.dallanex.cxxfit.base.api.errorMessage
import com.dallanex.cxxfit.config.VerifyResult
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.ToastResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ChangePasswordScreenViewModel @Inject constructor(
    private val userService: UserService,
    private val loginApi: LoginApi,
    private val userInfoApi: UserInfoApi,
    private val content: Application
) : ViewModel() {

    /**
     * Last message for the screen to show, or null before any action.
     */
    val toastResult = mutableStateOf<ToastResult?>(null)
    /**
     * Seconds left before another code may be requested; 0 means sending is allowed.
     */
    val codeSound = mutableIntStateOf(0) // 验证码计时
    val isShowWaiting = mutableStateOf(false)

    private fun fetchUserInfo() {
        userService.fetchUserInfo()
    }

    /**
     * Stops early on mismatched passwords or an unrecognised account, setting an error toast
     * without any network call.
     */
    fun resetPassword(account: String, password: String, againPassword: String, code: String) {
        // 密码不一致
        if (password != againPassword) {
            toastResult.value = ToastResult.Error(content.getString(R.string.register_password_error))
            return
        }

        var email: String? = null
        var phone: String? = null
        var type: String? = null

        if (VerifyResult.Phone(account).verify()) {
            phone = account
            type = "mobile"
        }
        // Checked after the phone test, so an account that passes both ends with type "email"
        // while phone stays set too.
        if (VerifyResult.Email(account).verify()) {
            email = account
            type = "email"
        }

        // Past this check at least one branch ran, so type is non-null and the type!! below cannot
        // throw.
        if (email == null && phone == null) {
            toastResult.value = ToastResult.Error(content.getString(R.string.register_account_error))
            return
        }

        // On success this stays true through the login step, which clears it itself.
        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                // The absent field is sent as an empty string, e.g. a phone account sends email
                // "".
                val apiResult = loginApi.resetPassword(type!!, email ?: "", phone ?: "", password, code)

                if (apiResult.code == 200) {
                    // 重置密码成功，直接登录
                    login(account, password)
                } else {
                    isShowWaiting.value = false
                    val message = apiResult.errorMessage ?: content.getString(R.string.error_10008)
                    toastResult.value = ToastResult.Error(message)
                }
            } catch (e: Exception) {
                isShowWaiting.value = false
                e.printStackTrace()
                toastResult.value = ToastResult.Error(e.message ?: content.getString(R.string.error_10008))
            }
        }
    }

    /**
     * Called only from resetPassword's coroutine with the account and new password just accepted
     * by the server.
     */
    private suspend fun login(account: String, password: String) {
        try {
            val apiResult = loginApi.login(account, password)
            val loginResult = apiResult.data

            // Cleared before the outcome is checked so both success and failure end the waiting
            // state.
            isShowWaiting.value = false

            if (apiResult.code == 200 && loginResult != null) {
                toastResult.value = ToastResult.Success(content.getString(R.string.change_pwd_suc))
                // The success toast is set half a second before the session is stored and the
                // screen is popped.
                delay(500)

                // Session storage and navigation run on the main dispatcher.
                withContext(Dispatchers.Main) {
                    userService.login(loginResult)
                    MainNavController.back()
                }
            } else {
                val message = apiResult.errorMessage ?: content.getString(R.string.error_10008)
                toastResult.value = ToastResult.Error(message)
            }
        } catch (e: Exception) {
            isShowWaiting.value = false
            e.printStackTrace()
            toastResult.value = ToastResult.Error(e.message ?: content.getString(R.string.error_10008))
        }
    }

    /**
     * Phone is tested first here, so an account passing both checks gets a phone code.
     */
    fun sendCode(account: String) {
        if (VerifyResult.Phone(account).verify()) {
            sendPhoneCode(account)
        } else if (VerifyResult.Email(account).verify()) {
            sendEmailCode(account)
        } else {
            toastResult.value = ToastResult.Error(content.getString(R.string.register_account_error))
        }
    }

    private fun sendPhoneCode(phone: String) {
        // Ignores the request while a countdown is still running.
        if (codeSound.intValue > 0) return

        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val apiResult = loginApi.sendPhoneCode(phone, "resetpwd")

                if (apiResult.code == 200) {
                    // 发送成功，开始倒计时
                    isShowWaiting.value = false
                    // Suspends this coroutine for the full countdown, so the finally block below
                    // runs only after it ends; waiting is cleared first.
                    startCountDown()
                } else {
                    val message = apiResult.errorMessage ?: content.getString(R.string.error_10008)
                    toastResult.value = ToastResult.Error(message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toastResult.value = ToastResult.Error(e.message ?: content.getString(R.string.error_10008))
            } finally {
                // Also covers the non-200 branch, which does not clear the flag itself.
                isShowWaiting.value = false
            }
        }
    }

    private fun sendEmailCode(email: String) {
        if (codeSound.intValue > 0) return

        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val apiResult = loginApi.sendEmailCode(email, "resetpwd")

                if (apiResult.code == 200) {
                    // 发送成功，开始倒计时
                    isShowWaiting.value = false
                    startCountDown()
                } else {
                    val message = apiResult.errorMessage ?: content.getString(R.string.error_10008)
                    toastResult.value = ToastResult.Error(message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toastResult.value = ToastResult.Error(e.message ?: content.getString(R.string.error_10008))
            } finally {
                isShowWaiting.value = false
            }
        }
    }

    /**
     * Counts 60 down to 0, one step per second, inside the caller's viewModelScope coroutine, so
     * clearing the ViewModel stops it early.
     */
    private suspend fun startCountDown() {
        codeSound.intValue = 60
        while (codeSound.intValue > 0) {
            delay(1000)
            codeSound.intValue--
        }
    }
}
