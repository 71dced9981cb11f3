/*
 * Backs a password-reset screen. It checks whether the entered account is a phone number or an
 * email, asks LoginApi to send a verification code to it, and submits the new password together
 * with a code. Results reach the UI through three observable states: toastResult holds messages,
 * isShowWaiting drives a waiting indicator, and codeSound holds the seconds left before another
 * code may be requested. A successful reset shows a success message, then navigates back after
 * half a second.
 */
package com.dallanex.cxxfit.ui.login

import android.app.Application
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
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ForgetPasswordScreenViewModel @Inject constructor(
    private val loginApi: LoginApi,
    private val content: Application
): ViewModel(){
    //提示消息
    val toastResult: MutableState<ToastResult?> = mutableStateOf(null)

    //验证码倒计时
    val codeSound = mutableIntStateOf(0)

    //等待框状态
    val isShowWaiting: MutableState< Boolean> = mutableStateOf(false)
    //保存新密码
    fun resetPassword(account: String, password: String, againPassword: String, code:String){
        if (password != againPassword){
            toastResult.value = ToastResult.Error(content.getString(R.string.register_password_error))
            return
        }else{
            var phone: String? = null
            var email: String? = null
            var type: String? = null
            // An account passing both checks ends up with type "email", because the email check
            // runs second and overwrites type while phone stays set.
            if(VerifyResult.Phone(account).verify()){
                phone = account
                type = "mobile"
            }
            if(VerifyResult.Email(account).verify()){
                email = account
                type = "email"
            }
            // type is set whenever phone or email is set, so after this check the type!! below
            // cannot throw.
            if(phone == null && email == null){
                //账号错误
                toastResult.value = ToastResult.Error(content.getString(R.string.register_account_error))
                return
            }
            //显示等待框
            isShowWaiting.value = true
            viewModelScope.launch {
                try{
                    val resetPswData= loginApi.resetPassword(type!!,email ?: "", password = password,mobile = phone ?: "",code = code)
                    isShowWaiting.value = false
                    // A null code leaves the comparison false, so the server's msg or the generic
                    // error is shown.
                    if (resetPswData.code?.toInt() == 200){
                        toastResult.value = ToastResult.Success(content.getString(R.string.change_pwd_suc))
                        // The pause keeps the success message visible briefly before the screen is
                        // left.
                        delay(500)
                        withContext(Dispatchers.Main){
                            MainNavController.back()
                        }
                    }else{
                        toastResult.value = ToastResult.Error(resetPswData.msg ?: content.getString(R.string.error_10008))
                    }
                }catch (e:Exception){
                    isShowWaiting.value = false
                    e.printStackTrace()
                    toastResult.value = ToastResult.Error(e.message ?: content.getString(R.string.error_10008))
                }
            }
        }
    }

    //发送验证码
    fun sendCode(account:String){
        if (VerifyResult.Phone(account).verify()) {
            sendPhoneCode(account)
        } else if (VerifyResult.Email(account).verify()) {
            sendEmailCode(account)
        } else if(!VerifyResult.Phone(account).verify() && !VerifyResult.Email(account).verify()){
            toastResult.value = ToastResult.Error(content.getString(R.string.register_account_error))
        }
    }

    //发送手机验证码
    private fun sendPhoneCode(account: String){
        // While the countdown runs, new requests are dropped silently, without a message.
        if(codeSound.intValue > 0){
            return
        }
        isShowWaiting.value = true
        viewModelScope.launch {
            try{
                val sendCodeResult = loginApi.sendPhoneCode(mobile = account,event = "resetpwd")
                if (sendCodeResult.code?.toInt() == 200) {
                    // The waiting flag is cleared before the countdown because startCountDown
                    // suspends this coroutine for about 60 seconds, and the finally block only
                    // runs afterwards.
                    isShowWaiting.value = false
                    startCountDown()
                }else{
                    toastResult.value = ToastResult.Error(sendCodeResult.msg ?: content.getString(R.string.error_10008))
                }
            }catch (e:Exception){
                e.printStackTrace()
                toastResult.value = ToastResult.Error(e.message ?: content.getString(R.string.error_10008))
            }finally {
                // This also clears the flag on the error branch, which does not clear it itself.
                isShowWaiting.value = false
            }
        }
    }

    //发送邮箱验证码
    private fun sendEmailCode(account: String){
        // Same guard as for phone codes, since both channels share one countdown.
        if(codeSound.intValue > 0){
            return
        }
        isShowWaiting.value = true
        viewModelScope.launch {
            try{
                val sendCodeResult = loginApi.sendEmailCode(email = account, event = "resetpwd")
                if (sendCodeResult.code?.toInt() == 200) {
                    isShowWaiting.value = false
                    startCountDown()
                }else{
                    toastResult.value = ToastResult.Error(sendCodeResult.msg ?: content.getString(R.string.error_10008))
                }
            }catch (e:Exception){
                e.printStackTrace()
                toastResult.value = ToastResult.Error(e.message ?: content.getString(R.string.error_10008))
            }finally {
                isShowWaiting.value = false
            }
        }
    }

    /**
     * 倒计时
     */
    private suspend fun startCountDown() {
        // The value goes from 60 down to 0, dropping by one each second, so the resend lock lasts
        // about 60 seconds.
        codeSound.intValue = 60
        while (codeSound.intValue > 0) {
            delay(1000) // 等待一秒
            codeSound.intValue -= 1
        }
    }
}
