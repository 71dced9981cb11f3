/*
 * Process-wide holder, reached through the companion object, for the application, the current
 * activity, the login token, the service objects, the home navigation controller and a shared
 * coroutine scope. Other code assigns these fields at startup, and the helpers here fall back or
 * do nothing while they are null. delayLaunch waits on the Default dispatcher and then runs its
 * block on the main thread. setKeepScreenOn and getDeviceName act through the held activity and
 * deviceService.
 */
package com.dallanex.cxxfit.config

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.view.WindowManager
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.findDevice
import com.dallanex.cxxfit.ui.main.HomeNavController
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GlobalDataConfig {
    companion object {//运行环境设置：true:测试环境  false:正式环境
        const val IsTest = false

        /**
         * tokenkey值的key
         */
        private const val TOKEN_KEY = "GlobalDataConfig_save"

        /**
         * Held weakly so the activity can be collected; get() then returns null and
         * setKeepScreenOn does nothing.
         */
        @SuppressLint("StaticFieldLeak")
        var activity: WeakReference<Activity>? = null

        @SuppressLint("StaticFieldLeak")
        var application: Application? = null
        val instance = GlobalDataConfig()
        var token: String = ""
            set(value) {
                field = value
            }

        var canBack: Boolean = true


        var result: ExerciseRecordResult? = null

        var exerciseService: ExerciseService? = null
        var userService: UserService? = null
        var deviceService: DeviceService? = null

        var homeNavController: HomeNavController? = null

        var CHANNEL: String = "--"

        /**
         * Not tied to any lifecycle, so launched jobs run until done regardless of which screen is
         * shown.
         */
        val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
        /**
         * delayLaunch { … } returns at once and runs the block on the main thread about 200 ms
         * later.
         */
        fun delayLaunch(interval: Long = 200L, block: () -> Unit) {
            coroutineScope.launch {
                delay(interval)
                withContext(Dispatchers.Main) {
                    block()
                }
            }
        }

        fun setKeepScreenOn(isOn: Boolean) {
            activity?.get()?.window?.let { window ->
                if (isOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }

        fun getDeviceName(address: String): String {
            return deviceService?.run {
                // This inner return exits getDeviceName, falling back to the address when no
                // device matches or its name is null; the outer elvis covers a null deviceService.
                return findDevice(address)?.deviceName ?: address
            } ?: address
        }

    }

}
