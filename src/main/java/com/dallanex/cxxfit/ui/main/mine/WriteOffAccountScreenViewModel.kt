/*
 * Backs an account-deletion screen: it checks whether the account is a phone number or an email,
 * asks the login API to send a verification code, and then submits the deletion through the
 * user-info API with that code and the password. Three Compose state holders are shared with the
 * UI. toastResult carries messages, isShowWaiting drives a busy indicator during requests, and
 * codeSound holds the seconds left before another code may be sent. A successful deletion logs the
 * user out and navigates to "LoginMainScreen".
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
import com.dallanex.cxxfit.config.VerifyResult
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.ToastResult
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WriteOffAccountScreenViewModel @Inject constructor(
    private val content: Application,
    private val loginApi: LoginApi,
    private val userInfoApi: UserInfoApi,
    private val userService: UserService
) : ViewModel() {

    /**
     * Null means no message is pending. Each request outcome replaces it.
     */
    val toastResult = mutableStateOf<ToastResult?>(null)
    /**
     * A value of 0 means a new code may be requested. Both send paths return early while it is
     * above 0.
     */
    val codeSound = mutableIntStateOf(0)
    val isShowWaiting = mutableStateOf(false)

    fun deleteAccount(account: String, password: String, againPassword: String, code: String) {
        if (password != againPassword) {
            toastResult.value = ToastResult.Error(content.getString(R.string.register_password_error))
            return
        }

        var email: String? = null
        var mobile: String? = null
        var type: String? = null

        // If an account passes both checks, mobile and email are both set and type ends as
        // "email", because the email check runs second.
        if(VerifyResult.Phone(account).verify()) {
            mobile = account
            type = "mobile"
        }

        if(VerifyResult.Email(account).verify()) {
            email = account
            type = "email"
        }

        // Whenever this check passes, type is non-null, so type!! below cannot throw.
        if (email == null && mobile == null) {
            toastResult.value = ToastResult.Error(content.getString(R.string.register_account_error))
            return
        }

        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                // The channel that is not used is sent as an empty string.
                val response = userInfoApi.deleteAccount(email ?: "", mobile ?: "", type!!, code, password)
                isShowWaiting.value = false
                if (response.code == 200) {
                    toastResult.value = ToastResult.Success(content.getString(R.string.writeoff_success_tips))
                    // The 500 ms pause lets the success toast appear before logout and navigation.
                    delay(500)
                    withContext(Dispatchers.Main) {
                        userService.logout()
                        MainNavController.navigateToNormal("LoginMainScreen")
                    }
                } else {
                    // The server message is preferred, with a generic string resource as the
                    // fallback; the catch below does the same with the exception message.
                    toastResult.value = ToastResult.Error(response.msg ?: content.getString(R.string.error_10008))
                }
            } catch (e: Exception) {
                isShowWaiting.value = false
                e.printStackTrace()
                toastResult.value = ToastResult.Error(e.message ?: content.getString(R.string.error_10008))
            }
        }
    }

    /**
     * The phone check runs first here, so an account matching both formats gets an SMS code, while
     * deleteAccount would submit it as an email.
     */
    fun sendCode(account: String) {
        // 判断账号是手机号还是邮箱
        if (VerifyResult.Phone(account).verify()) {
            // 手机号
            sendPhoneCode(account)
        } else if (VerifyResult.Email(account).verify()) {
            // 邮箱
            sendEmailCode(account)
        } else {
            toastResult.value = ToastResult.Error(content.getString(R.string.register_account_error))
        }
    }

    // 发送短信验证码
    private fun sendPhoneCode(account: String) {
        // 判断是否正在发送验证码
        if (codeSound.intValue > 0) {
            return
        }

        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val response = loginApi.sendPhoneCode(account, "cancelAccount")
                if (response.code == 200) {
                    isShowWaiting.value = false

                    // startCountDown suspends this coroutine for about 60 s, so the finally block
                    // runs only after the countdown ends. Clearing the flag just above hides the
                    // spinner at once.
                    startCountDown()
                } else {
                    toastResult.value = ToastResult.Error(response.msg ?: content.getString(R.string.error_10008))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toastResult.value = ToastResult.Error(e.message ?: content.getString(R.string.error_10008))
            } finally {
                isShowWaiting.value = false
            }
        }
    }

    // 发送邮箱验证码
    private fun sendEmailCode(account: String) {
        // 判断是否正在发送验证码
        if (codeSound.intValue > 0) {
            return
        }

        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val response = loginApi.sendEmailCode(account, "cancelAccount")
                if (response.code == 200) {
                    isShowWaiting.value = false

                    startCountDown()
                } else {
                    toastResult.value = ToastResult.Error(response.msg ?: content.getString(R.string.error_10008))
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
     * Counts codeSound down from 60, one step per second; for example, after three iterations it
     * reads 57. It runs in viewModelScope, so clearing the ViewModel cancels it mid-count.
     */
    private suspend fun startCountDown() {
        codeSound.intValue = 60
        while (codeSound.intValue > 0) {
            delay(1000)
            codeSound.intValue--
        }
    }
}
