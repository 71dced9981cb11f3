/*
 * Keeps a foreground service running whose notification shows the state of the bound Bluetooth LE
 * devices. On creation it registers with BleCenter for connection callbacks and subscribes to
 * DeviceService's device list. Each list emission, start command and connection change calls
 * resetNotify, which picks a title and text from the cached list and re-posts the notification.
 * Destruction unregisters the listener and disposes the subscription.
 */
package com.dallanex.cxxfit.systemService

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.BleCenter
import com.dallanex.cxxfit.base.ble.BleCenterDelegate
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.di.toBlePeripheral
import com.dallanex.cxxfit.service.DeviceService
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class BleForegroundService : Hilt_BleForegroundService(), BleCenterDelegate {
    @Inject
    lateinit var bleCenter: BleCenter

    @Inject
    lateinit var deviceService: DeviceService

    private val CHANNEL_ID = "BleForegroundService_ID"
    private val disposeBag = DisposeBag()
    /**
     * Latest device list from deviceObservable, read by resetNotify to choose the notification
     * text.
     */
    private val deviceList = mutableListOf<BleDevice>()

    override fun onCreate() {
        super.onCreate()

        Log.i("BleForegroundService", "创建前台服务 $this $bleCenter")

        bleCenter.addListener(this)
        deviceService
            .deviceObservable
            .subscribe {
                // Clearing before adding makes the cache mirror only the newest emission, so
                // earlier lists never pile up.
                deviceList.clear()
                deviceList.addAll(it)
                resetNotify()
            }
            .bindToDisposeBag(disposeBag)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Posting the notification on every start command keeps the service in the foreground
        // after each start request.
        resetNotify()

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops connection callbacks from reaching a destroyed service.
        bleCenter.removeListener(this)
        disposeBag.dispose()
    }

    private fun resetNotify() {
        val app = application
        // With no devices, the title prompts to bind a device and the text is empty.
        if (deviceList.isEmpty()) {
            startForeground(app.getString(R.string.bind_device_btn), "")
            return
        }
        // Prefer the most recently added device that is currently connected
        val connectedDevice =
            deviceList.findLast { it.toBlePeripheral()?.isConnected == true }
        if (connectedDevice != null) {
            startForeground(connectedDevice.deviceName ?: "", app.getString(R.string.connected))
            return
        }
        // With devices [A, B] and neither connected, the title is A's name and the text is the
        // disconnected string.
        startForeground(
            deviceList.first().deviceName ?: "",
            app.getString(R.string.disconnect)
        )
    }

    private fun startForeground(title: String, content: String) {
        // Notification channels exist only from API 26; every refresh registers the same channel
        // ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID,
                "连接设备通知",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(
                NotificationManager::class.java
            )
            manager!!.createNotificationChannel(serviceChannel)
        }
        Log.i("BleForegroundService", "发送通知 $title $content")
        try {
            val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.icon)
                .build()
            // The connected-device type is passed only on API 30 and above, and 0 below that.
            val type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE else 0
            // The fixed ID 100 makes each call replace the same notification instead of adding
            // another.
            ServiceCompat.startForeground(this, 100, notification, type)
            Log.i("BleForegroundService", "发送通知成功!")
        } catch (err: Exception) {
            Log.i("BleForegroundService", "启动前台服务失败 ${err.message}")
        }
    }

    /**
     * The arguments are only logged; connection state is reread from each cached device.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        Log.i("BleForegroundService", "连接状态改变 $newState")
        resetNotify()
    }
}
