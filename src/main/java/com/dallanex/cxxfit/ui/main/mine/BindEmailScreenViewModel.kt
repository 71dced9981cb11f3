/*
 * Drives an email-change screen: sendEmailCode requests a verification code and starts a 60-second
 * cooldown, and changeEmail submits the new email with the code and a password entered twice. Both
 * launch their network calls in viewModelScope, report through toastResult and toggle
 * isShowWaiting around the request. On success changeEmail refreshes the user info, waits half a
 * second and then navigates back.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.annotation.SuppressLint
import android.app.Application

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

class BindEmailScreenViewModel @Inject constructor(
    private val userService: UserService,
    private val loginApi: LoginApi,
    private val userInfoApi: UserInfoApi,
    @SuppressLint("StaticFieldLeak") private val content: Application
): ViewModel() {
    val toastResult: MutableState<ToastResult?> = mutableStateOf(null)
    /**
     * codeSound holds the seconds left in the resend cooldown; sendEmailCode does nothing while it
     * is above 0.
     */
    val codeSound = mutableIntStateOf(0)
    val isShowWaiting = mutableStateOf(false)

    private fun fetchUserInfo(){
        userService.fetchUserInfo()
    }

    fun changeEmail(email: String, password: String, againPassword: String, code: String){
        // Mismatched passwords stop here with an error toast, before the spinner shows or any
        // request is made.
        if (password != againPassword){
            toastResult.value = ToastResult.Error(content.getString(R.string.register_password_error))
            return
        }
        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val result = userInfoApi.changeEmail(email, code, password)
                isShowWaiting.value = false
                if (result.code != 200){
                    // A non-200 code shows the server message, or a generic string when that
                    // message is null.
                    val msg = result.msg ?: content.getString(R.string.error_10008)
                    toastResult.value = ToastResult.Error(msg)
                    return@launch
                }
                toastResult.value = ToastResult.Success(content.getString(R.string.bind_success))
                fetchUserInfo()
                // The half-second delay keeps the screen up briefly after the success toast before
                // going back.
                delay(500)
                withContext(Dispatchers.Main){
                    MainNavController.back()
                }
            }catch (e: Exception){
                isShowWaiting.value = false
                e.printStackTrace()
                val message = e.message ?: content.getString(R.string.error_10008)
                toastResult.value = ToastResult.Error(message)
            }
        }
    }

    fun sendEmailCode(account: String) {
        if(codeSound.intValue > 0) return
        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val result = loginApi.sendEmailCode(account, "changeemail")
                if (result.code != 200){
                    val msg = result.msg ?: content.getString(R.string.error_10008)
                    toastResult.value = ToastResult.Error(msg)
                    return@launch
                }
                isShowWaiting.value = false
                startCountDown()
            }catch (e: Exception) {
                e.printStackTrace()
                val message = e.message ?: content.getString(R.string.error_10008)
                toastResult.value = ToastResult.Error(message)
            }finally {
                // This clears the spinner on every path, including the non-200 return above, which
                // skips the earlier reset.
                isShowWaiting.value = false
            }
        }
    }

    /**
     * Counts codeSound from 60 down to 0, one step per second. It runs inside the launching
     * coroutine, so that coroutine's finally block runs only after the countdown ends or is
     * cancelled.
     */
    private suspend fun startCountDown(){
        codeSound.intValue = 60
        while(codeSound.intValue > 0){
            delay(1000)
            codeSound.intValue -= 1
        }
    }
}
