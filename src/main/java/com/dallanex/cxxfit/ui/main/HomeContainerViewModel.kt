/*
 * Hilt view model for the home container that holds the user service, the Bluetooth center and the
 * application context, and shows a toast when Bluetooth is off.
 */
package com.dallanex.cxxfit.ui.main

import android.app.Application
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.BleCenter
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.utils.ToastResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HomeContainerViewModel @Inject constructor(
    val userService: UserService,
    val bleCenter: BleCenter,
    val context: Application
) :
    ViewModel() {

    // 蓝牙未开启提示
    fun showBleTips() {
        // The text comes from the application context, so no activity reference is needed.
        val message = context.getString(R.string.ble_not_open_tips)
        ToastResult.Message(message).showToast()
    }

}
