/*
 * Renders a tappable card for one stored BLE device, showing its image, name, connection status
 * and live heart rate. A view model scoped per device is handed the device when the card enters
 * composition. The card then reads that view model's observable state holders and recomposes
 * whenever they change. An extension property separately chooses a fallback drawable from the
 * device type.
 */
package com.dallanex.cxxfit.ui.main.device.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.ui.base.BatteryView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Types 0 and 1 both give the heart rate icon. For any other type, an id of -1 gives the phone
 * icon, and every other case falls through to null, meaning no placeholder.
 */
val BleDevice.placeholder: Int?
    get() {
        when (type) {
            0 -> return R.mipmap.ic_heartrate
            1 -> return R.mipmap.ic_heartrate
            else -> if (id.toInt() == -1) return R.mipmap.ic_phone
        }
        return null
    }

/**
 * The hiltViewModel key is the device mac, so each card in a list gets its own view model. All
 * devices whose mac is null share the one instance keyed "normal".
 */
@Composable
fun HeartRateView(item: BleDevice,
                  onClick: () -> Unit,
                  viewModel: HeartRateViewModel = hiltViewModel(key = item.mac ?: "normal")
) {
    // Keyed on item and viewModel, so setupDevice runs again when the card is recomposed with a
    // different device. The call is made on the main dispatcher.
    LaunchedEffect(item, viewModel) {
        withContext(Dispatchers.Main) {
            viewModel.setupDevice(item)
        }
    }

    // remember keyed on viewModel caches the state holder objects, not their current values.
    // Reading .value or .intValue further down subscribes this composable to later changes.
    val electric = remember(viewModel) { viewModel.electric }
    val isConnected = remember(viewModel) { viewModel.isConnected }
    val placeholder = remember(viewModel) { viewModel.placeholder }
    val url = remember(viewModel) { viewModel.imageUrl }
    val isSaving = remember(viewModel) { viewModel.isSaving }
    val isSyncing = remember(viewModel) { viewModel.isSyncing }
    val heartRate = remember(viewModel) { viewModel.heartRate }
    // painterResource is composable, so the resource is resolved here rather than inside
    // AsyncImage. When the view model's placeholder is null, no placeholder painter is passed.
    val placeholderPainter = placeholder.value?.let { painterResource(it) }


    Box(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .height(128.dp)
            .background(
                color = MaterialTheme.colorScheme.secondary,
                shape = RoundedCornerShape(16.dp)
            )
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                url.value,
                modifier = Modifier.padding(24.dp),
                contentDescription = null,
                placeholder = placeholderPainter
            )
            Column(Modifier) {
                Text(
                    text = item.deviceName,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSecondary
                )
                Spacer(Modifier.size(4.dp))
                // The status line picks one case in priority order: "disconnect" text when not
                // connected, otherwise syncing, then saving, and only when neither applies the
                // battery level.
                if (isConnected.value) {
                    if (isSyncing.value) {
                        Text(
                            text = stringResource(id = R.string.offline_syncing_ti),
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 14.sp
                        )
                    } else {
                        if (isSaving.value) {
                            Text(
                                text = stringResource(id = R.string.offline_saveing_ti),
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 14.sp
                            )
                        } else {
                            BatteryView(electric.intValue)
                        }
                    }
                } else {
                    Text(
                        text = stringResource(id = R.string.disconnect),
                        color = MaterialTheme.colorScheme.onTertiary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // This weighted spacer takes all leftover width, pushing the heart rate block to the
            // right end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // Heart rate is shown only while connected. The 32dp spacer moves the icon and value
            // below the row's vertical centre line.
            if (isConnected.value) {
                Column {
                    Spacer(modifier = Modifier.size(32.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.Favorite, contentDescription = null)
                        Text(
                            text = "${heartRate.intValue}",
                            color = MaterialTheme.colorScheme.onTertiary,
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.padding(start = 8.dp)
                        )
                    }
                }
            }
            // Keeps a fixed 24dp gap between the heart rate block and the card's right edge.
            Spacer(modifier = Modifier.size(24.dp))
        }
    }
}
