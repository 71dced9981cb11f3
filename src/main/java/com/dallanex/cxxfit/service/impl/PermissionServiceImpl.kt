/*
 * Asks the user for location and Bluetooth runtime permissions and reports the answers to Compose
 * callers. The two request methods ask the system through the current activity only the first
 * time. Once a persisted flag shows a request was already made, they open the app's system
 * settings page instead. The flags live in a PermissionResult that is loaded at construction and
 * saved after each request. The two composable methods build Accompanist permission states whose
 * callbacks fold the per-permission answers into one Boolean.
 */
package com.dallanex.cxxfit.service.impl

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.PermissionService
import com.dallanex.cxxfit.utils.getObjectFromKey
import com.dallanex.cxxfit.utils.saveObjectForKey
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import javax.inject.Inject

class PermissionServiceImpl @Inject constructor(private val context: Application) : PermissionService {

    /**
     * Flags recording which permission groups have already been requested. They are stored as one
     * object, so the choice between asking and opening settings carries across restarts.
     */
    data class PermissionResult (
        var isRequestBle: Boolean = false,
        var isRequestLocation: Boolean = false
    )

    private var multiplePermissionsState: MultiplePermissionsState? = null
    /**
     * Loaded from storage in the init block, or a fresh all-false instance if nothing was saved.
     */
    private var permissionResult: PermissionResult
    private val permissionResultKey = "PermissionServiceImpl" + "_permissionResultKey"
    override fun requestLocationPermissions() {
        if (permissionResult.isRequestLocation) {
            // Already asked once: send the user to the app's system settings instead
            GlobalDataConfig.activity?.get()?.let {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.packageName, null)
                )
                it.startActivity(intent)
            }
            return
        }
        // Fine and coarse location are requested together under request code 1001, the same code
        // the Bluetooth request uses.
        val permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.ACCESS_COARSE_LOCATION)
        GlobalDataConfig.activity?.get()?.requestPermissions(permissions.toTypedArray(),
            1001
        )
        // The flag is set and saved even when no activity was available, so the next call goes to
        // settings although no dialog was shown.
        permissionResult.isRequestLocation = true
        permissionResult.saveObjectForKey(permissionResultKey)
    }

    override fun requestBlePermissions() {
        if (permissionResult.isRequestBle) {
            // Already asked once: send the user to the app's system settings instead
            GlobalDataConfig.activity?.get()?.let {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.packageName, null)
                )
                it.startActivity(intent)
            }
            return
        }
        // The flag is set before the request is made, so it stays set even if no activity is
        // available.
        permissionResult.isRequestBle = true
        // From Android 12 (S) the runtime Bluetooth permissions are CONNECT and SCAN, while
        // earlier versions use BLUETOOTH and BLUETOOTH_ADMIN; location is appended in both cases.
        val blePermissions = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            listOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
        }else {
            listOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        } + listOf(Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.ACCESS_COARSE_LOCATION)
        GlobalDataConfig.activity?.get()?.requestPermissions(blePermissions.toTypedArray(),
            1001
        )
        // Location is marked as asked too, because this request included both location
        // permissions; a later requestLocationPermissions therefore opens settings directly.
        permissionResult.isRequestLocation = true
        permissionResult.saveObjectForKey(permissionResultKey)

    }

    init {
        // Runs after permissionResultKey is set, because Kotlin runs property initializers and
        // init blocks in the order they appear.
        permissionResult = getObjectFromKey(permissionResultKey, PermissionResult::class.java) ?: PermissionResult()
    }

    /**
     * Must be called from composition. The returned state is also kept in
     * multiplePermissionsState, overwritten on each call.
     */
    @Composable
    override fun resultForBlePermissions(onPermissionResult: (Boolean) -> Unit): MultiplePermissionsState {
        val blePermissions = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            listOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
        }else {
            listOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        }
        val locationPermissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.ACCESS_COARSE_LOCATION)
        val permissions = blePermissions + locationPermissions
        // The callback receives a map from permission name to granted flag. The result is true
        // only if every entry is true or the map is empty; for example, CONNECT=true with
        // SCAN=false gives false.
        multiplePermissionsState = rememberMultiplePermissionsState(permissions) {
            // Handle the result of multiple permission requests
            Log.i("permission", "resultForBlePermissions: ${it.values}")
            onPermissionResult(
                if (it.isEmpty()){
                    true
                }else {
                    var result = true
                    for (mutableEntry in it) {
                        if (!mutableEntry.value) {
                            result = false
                            break
                        }
                    }
                    result
                }
            )
        }
        // The cast cannot fail, since the field was just assigned a non-null state.
        return multiplePermissionsState as MultiplePermissionsState
    }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun resultForLocationPermissions(onPermissionResult: (Boolean) -> Unit): MultiplePermissionsState {
        val permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.ACCESS_COARSE_LOCATION)
        return rememberMultiplePermissionsState(permissions) {
            // Handle the result of multiple permission requests
            onPermissionResult(
                if (it.isEmpty()){
                    true
                }else {
                    var result = true
                    for (mutableEntry in it) {
                        if (!mutableEntry.value) {
                            result = false
                            break
                        }
                    }
                    result
                }
            )
        }
    }
}
