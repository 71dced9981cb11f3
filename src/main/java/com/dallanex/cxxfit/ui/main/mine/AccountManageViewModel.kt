/*
 * Keeps three Compose state fields in step with the user-info stream of UserService and offers
 * logout. The subscription starts in init and is held in a DisposeBag that onCleared disposes, so
 * updates stop once the ViewModel is cleared.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag

import javax.inject.Inject

class AccountManageViewModel @Inject constructor(
    private val userService: UserService
): ViewModel() {
    val userId: MutableState<String> = mutableStateOf("")
    val mobile: MutableState<String> = mutableStateOf("")
    val email: MutableState<String> = mutableStateOf("")
    private val disposeBag = DisposeBag()

    init {
        userService.userInfoObservable.subscribe{
            // A null field is shown as an empty string, replacing any earlier value.
            userId.value = it.username ?: ""
            mobile.value = it.mobile ?: ""
            email.value = it.email ?: ""
        }.bindToDisposeBag(disposeBag)
    }

    fun logout(){
        userService.logout()
        MainNavController.navigateToNormal("LoginMainScreen")
    }

    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
    }
}
