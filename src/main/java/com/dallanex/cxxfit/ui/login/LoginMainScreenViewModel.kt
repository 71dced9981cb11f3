/*
 * Drives the login screen. login checks for privacy consent, then calls the login API in
 * viewModelScope. On success it hands the returned data to UserService and navigates home. The
 * outcome is exposed as Compose state for the screen to observe: toast, waiting and dialog flags.
 */
package com.dallanex.cxxfit.ui.login

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.api.LoginApi
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.ToastResult
import javax.inject.Inject
import kotlinx.coroutines.launch

class LoginMainScreenViewModel @Inject constructor(
    val userService: UserService,
    private val loginApi: LoginApi,
    private val content: Application,
) : ViewModel() {

    /**
     * Stays null until a login attempt finishes, then holds a success or error toast for it.
     */
    val toastResult: MutableState<ToastResult?> = mutableStateOf<ToastResult?>(null)
    val isShowWaiting = mutableStateOf(false)
    val isAgree = mutableStateOf(false)
    val isShowPrivacyPolicyDialog = mutableStateOf(false)

    fun login(account: String, password: String) {
        // Without consent no request is sent: only the dialog flag is raised, and isShowWaiting
        // stays false.
        if (!isAgree.value) {
            isShowPrivacyPolicyDialog.value = true
            return
        }

        isShowWaiting.value = true
        viewModelScope.launch {
            try {
                val response = loginApi.login(account,password)
                val loginApiItem = response.data
                // Both conditions must hold, so a code of 200 with null data still falls to the
                // error branch.
                if (response.code == 200 && loginApiItem != null) {
                    userService.login(loginApiItem)
                    toastResult.value =  ToastResult.Success(content.getString(R.string.login_success_tips))
                    MainNavController.navigateToHome()
                } else {
                    // The server's message is preferred, and the generic failure text is used only
                    // when msg is null.
                    val errorText = response.msg ?: content.getString(R.string.login_fail_tips)
                    toastResult.value =  ToastResult.Error(errorText)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                toastResult.value =  ToastResult.Error(e.message ?: content.getString(R.string.login_fail_tips))
            } finally {
                // Runs after success, an error response or a thrown exception alike, so the
                // waiting indicator is always cleared.
                isShowWaiting.value = false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Sets GlobalDataConfig.canBack to true whenever this ViewModel is cleared.
        GlobalDataConfig.canBack = true
    }

}
