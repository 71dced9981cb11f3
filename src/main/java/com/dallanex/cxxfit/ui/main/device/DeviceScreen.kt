/*
 * Renders the device screen: a scaffold with a fixed top bar, a pull-to-refresh box, and a lazy
 * column that draws each entry of the view model's item list. The composable body calls
 * scanConnect and requests BLE permissions through the view model's permission service, and the
 * permission callback writes into a local state flag. A pull starts a coroutine that rescans and
 * reloads the list, then holds the indicator for 1.5 seconds. An extra leading item is shown only
 * while permission is not reported granted and the device count is above zero.
 */
package com.dallanex.cxxfit.ui.main.device

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceScreen(
    model: DeviceScreenViewModel = hiltViewModel(),
    modifier: Modifier = Modifier
) {
    val itemList = model.itemList
    Log.i("DeviceScreen", "DeviceScreen: ${model.itemList.size}")

    // rememberSaveable keeps this flag across configuration changes, so a refresh in progress
    // still shows its indicator afterwards.
    val isRefreshing = rememberSaveable { mutableStateOf(false) }
    val refreshState = rememberPullToRefreshState()

    val scope = rememberCoroutineScope()

    // Rescans and reloads on the main thread, then keeps the indicator visible briefly
    val onRefreshAction: () -> Unit = remember(isRefreshing, scope, model) {
        {
            // Set before launching so the indicator appears at once, not after the coroutine is
            // scheduled.
            isRefreshing.value = true
            scope.launch {
                withContext(Dispatchers.Main) {
                    model.scanConnect()
                    model.reloadDeviceList()
                }
                // The delay begins only after both calls return, so the indicator stays visible at
                // least 1.5 seconds past the reload.
                delay(1500)
                isRefreshing.value = false
            }
        }
    }

    // Being in the composable body, this runs on every recomposition, not just the first.
    model.scanConnect()
    // Plain remember, unlike isRefreshing, so this resets to false when the activity is recreated.
    val hasPermissionStates = remember {
        mutableStateOf(false)
    }

    val deviceCountState = model.deviceCount

    val onPermissionResult: (Boolean) -> Unit = remember {
        { granted: Boolean ->
            hasPermissionStates.value = granted
            Log.i("permission", "ScanDeviceScreen: ${hasPermissionStates.value}")
        }
    }

    val permissionService = model.permissionService
    val bluetoothPermissionState = permissionService.resultForBlePermissions(
        onPermissionResult
    )

    Scaffold(
        modifier = modifier.padding(top = 0.dp),
        topBar = DeviceScreenComposables.lambda1
    ) { innerPadding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = onRefreshAction,
            modifier = Modifier.padding(innerPadding),
            state = refreshState,
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colorScheme.background),
            ) {
                // Example: with no grant reported by either source and deviceCount 3, the extra
                // item is placed above the three device rows; a grant from either source removes
                // it.
                if (!hasPermissionStates.value &&
                    !bluetoothPermissionState.allPermissionsGranted &&
                    deviceCountState.intValue > 0
                ) {
                    item(content = DeviceScreenComposables.lambda2)
                }
                // A null contentType for every index makes all rows one reuse type, and each row
                // draws itself through ShowContent.
                items(
                    count = itemList.size,
                    contentType = {
                        null
                    }) { index ->
                    val item = itemList[index]
                    item.ShowContent()
                }
            }
        }
    }
}
