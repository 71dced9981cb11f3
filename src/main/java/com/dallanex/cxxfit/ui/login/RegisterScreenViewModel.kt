/*
 * Runs the registration screen's logic. It picks phone or email by checking the account string
 * against each format, asks LoginApi for a verification code, runs a 60-second resend countdown,
 * and then submits the registration. The Compose state fields are the outputs the screen reads.
 * Each network call runs in viewModelScope and holds isShowWaiting true while it is pending. After
 * a successful registration, MainNavController.back() returns to the previous screen.
 */
package com.dallanex.cxxfit.ui.login

import android.app.Application
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.api.LoginApi
import com.dallanex.cxxfit.config.VerifyResult
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.ToastResult
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description 注册验证码ViewModel
 */


class RegisterScreenViewModel @Inject constructor(
        private val loginApi: LoginApi,
        private val content: Application
) : ViewModel() {
    /**
     * toast的显示与结果
     */
    val toastResult: MutableState<ToastResult?> = mutableStateOf<ToastResult?>(null)

    /**
     *  发送按钮倒计时整数
     */
    val codeSound: MutableIntState = mutableIntStateOf(0)

    /**
     *  发送验证码等待中
     */
    val isShowWaiting = mutableStateOf(false)

    /**
     *  是否同意政策协议
     */
    val isAgree = mutableStateOf(false)

    /**
     *  提示是否同意政策协议弹窗
     */
    val isShowPrivacyPolicyDialog = mutableStateOf(false)

    /**
     *  判断手机号还是邮箱，然后调用不同的验证码API
     */
    fun sendCode(account: String) {
        // The phone check runs first, so an account that passes both the phone and email checks is
        // treated as a phone number.
        if (VerifyResult.Phone(account).verify()) {
            sendPhoneCode(account)
        } else if (VerifyResult.Email(account).verify()) {
            sendEmailCode(account)
        } else if (!VerifyResult.Phone(account).verify() && !VerifyResult.Email(account).verify()) {
            // This is reached only when the account is neither a phone number nor an email. No
            // request is sent.
            toastResult.value = ToastResult.Error(content.getString(R.string.register_account_error))
        }
    }

    /**
     *  调用手机号码注册获取验证码接口
     *  @param phone 手机号
     */
    private fun sendPhoneCode(phone: String) {
        // While the countdown is running (codeSound above zero), a new code cannot be requested.
        // sendEmailCode has the same guard.
        if (codeSound.intValue>0) return
        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val result = loginApi.sendPhoneCode(phone, "register")
                isShowWaiting.value = false

                // Any response code other than 200 counts as a failure. A null msg falls back to
                // the generic error_10008 string.
                if (result.code != 200) {
                    toastResult.value = ToastResult.Error(result.msg ?: content.getString(R.string.error_10008))
                    return@launch
                }else{
                    // startCountDown suspends this coroutine for about 60 seconds, so the finally
                    // block runs only after the countdown ends.
                    startCountDown()
                }
            } catch (e:Exception){
                e.printStackTrace()
                toastResult.value = ToastResult.Error(e.message?:content.getString(R.string.error_10008))
            }finally {
                // This clears the waiting flag on every exit, including the early return and
                // thrown exceptions.
                isShowWaiting.value = false
            }
        }
    }

    /**
     *  调用邮箱注册获取验证码接口
     *  @param email 邮箱
     */
    private fun sendEmailCode(email: String) {
        if (codeSound.intValue>0) return
        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val result = loginApi.sendEmailCode(email, "register")
                if (result.code != 200) {
                    toastResult.value = ToastResult.Error(result.msg ?: content.getString(R.string.error_10008))
                    return@launch
                }else{
                    // The flag is cleared here because the finally block will not run until the
                    // roughly 60-second countdown has finished.
                    isShowWaiting.value = false
                    startCountDown()
                }
            }catch (e:Exception){
                e.printStackTrace()
                toastResult.value = ToastResult.Error(e.message?:content.getString(R.string.error_10008))
            }finally {
                isShowWaiting.value = false
            }
        }

    }

    /**
     *  开始倒计时
     */
    private suspend fun startCountDown() {
        // Starting at 60 with a 1000 ms delay before each decrement, the value reaches 0 after 60
        // steps, about one minute. The screen sees every change.
        codeSound.intValue = 60
        while (codeSound.intValue > 0) {
            kotlinx.coroutines.delay(1000)
            codeSound.intValue--
        }
    }

    /**
     *  注册
     */
    fun register(account: String, password: String, againPassword: String, code: String) {
        // Agreement is checked before any other validation, so unchecked users only get the policy
        // dialog.
        if (!isAgree.value){
            isShowPrivacyPolicyDialog.value = true
            return
        }
        if (password != againPassword){
            toastResult.value = ToastResult.Error(content.getString(R.string.register_password_error))
            return
        }


        // Each variable holds the account only if it matches that format. If it matches both, both
        // are filled.
        var phone:String? = if (VerifyResult.Phone(account).verify()){
            account
        } else null
        var email:String? = if (VerifyResult.Email(account).verify()){
            account
        } else null
        if (email == null && phone == null){
            toastResult.value = ToastResult.Error(content.getString(R.string.register_account_error))
            return
        }
        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                // Whichever channel is missing is sent as an empty string rather than null.
                val result = loginApi.register(email = email ?: "", mobile = phone ?: "", password = password, code = code)
                if (result.code != 200) {
                    isShowWaiting.value = false
                    toastResult.value = ToastResult.Error(result.msg ?: content.getString(R.string.error_10008))
                    return@launch
                }else{
                    isShowWaiting.value = false
                    toastResult.value = ToastResult.Success(content.getString(R.string.register_success_ti))
                    // Navigation waits 500 ms after the success toast is set, so the screen stays
                    // visible briefly before going back.
                    delay(500)
                    withContext(Dispatchers.Main){ MainNavController.back() }
                }
            }catch (e:Exception){
                // register has no finally block, so each exit path clears isShowWaiting itself.
                isShowWaiting.value = false
                e.printStackTrace()
                toastResult.value = ToastResult.Error(e.message?:content.getString(R.string.error_10008))
            }
        }



    }


}
