/*
 * Hosts the Compose UI and, on creation, starts BleForegroundService, publishes the injected user,
 * device and exercise services through GlobalDataConfig, sets up several services, and reads the
 * CHANNEL_ID manifest value into GlobalDataConfig.CHANNEL. GlobalDataConfig also keeps a weak
 * reference to the activity, and its canBack flag decides whether back is handled. Each resume
 * asks BleCenter to scan and connect and tells ExerciseService the activity is in front; each
 * pause tells it the activity went to the background.
 */
package com.dallanex.cxxfit.app

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dallanex.cxxfit.base.ble.BleCenter
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.DeviceRecordService
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.service.ExerciseRecordListService
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.FileService
import com.dallanex.cxxfit.service.OutLineExerciseService
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.systemService.BleForegroundService
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.theme.CxxFitTheme
import com.elvishew.xlog.XLog
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var deviceService: DeviceService

    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var deviceRecordService: DeviceRecordService

    @Inject
    lateinit var exerciseService: ExerciseService

    @Inject
    lateinit var exerciseRecordListService: ExerciseRecordListService

    @Inject
    lateinit var outLineExerciseService: OutLineExerciseService

    @Inject
    lateinit var fileService: FileService

    @Inject
    lateinit var bleCenter: BleCenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt fills the @Inject fields inside super.onCreate, so none of them may be used before
        // this call.
        super.onCreate(savedInstanceState)
        startForegroundService(Intent(this, BleForegroundService::class.java))
        GlobalDataConfig.userService = userService
        GlobalDataConfig.deviceService = deviceService
        GlobalDataConfig.exerciseService= exerciseService
        deviceService.reloadDevices()
        outLineExerciseService.setup()
        deviceRecordService.setup()
        exerciseRecordListService.dataUpdateObservable

        try {
            val info: ApplicationInfo = packageManager.getApplicationInfo(
                packageName, PackageManager.GET_META_DATA
            )
            // A missing CHANNEL_ID key gives "--"; if the app has no meta-data at all, metaData is
            // null, the call throws, and the catch leaves CHANNEL unchanged.
            val msg = info.metaData.getString("CHANNEL_ID", "--")

            GlobalDataConfig.CHANNEL = msg
        } catch (e: Exception) {
            Log.e("MainActivity", "onCreate: ${e.message}")
        }

        // Held weakly so the global reference does not keep a destroyed activity in memory.
        GlobalDataConfig.activity = WeakReference(this)
        MainNavController.clean()
        enableEdgeToEdge()
        setContent {
            App()
        }
    }

    override fun onBackPressed() {
        // When canBack is false the back press is dropped entirely rather than passed on.
        if (GlobalDataConfig.canBack)
            super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just the first start.
        bleCenter.scanConnect()
        exerciseService.onActivityResume()
        XLog.i("进入前台")
    }

    override fun onPause() {
        super.onPause()
        exerciseService.onActivityBackground()
        XLog.i("退出后台")
    }

    // 拦截移动事件，不再向下处理
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only moves are consumed here; down, up and other actions still reach the default
        // handler.
        if (event != null && event.action == MotionEvent.ACTION_MOVE) {
            return true
        }
        return super.onTouchEvent(event)
    }
}

@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    CxxFitTheme {
    }
}
