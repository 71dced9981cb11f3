/*
 * Draws the device list's closing "Add device" card: a rounded, secondary-coloured row with a plus
 * icon and a label. A tap sends navigation to the scan screen with the same label as the bar
 * title. AddDeviceViewItem wraps it so the list can treat it like any other ComposableItem.
 */
package com.dallanex.cxxfit.ui.main.device.view

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.navigation.MainNavController

/**
 * The "Add device" card at the end of the device list; a tap opens the scan screen.
 */
@Composable
fun AddDeviceView() {
    // Captured here because the click lambda is not composable and cannot call stringResource, so
    // it reads the title through the context instead.
    val context: Context = LocalContext.current
    // Padding comes before background and clickable, so the outer margin stays uncoloured and does
    // not react to taps. Only the 64dp card area does.
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp)
            .fillMaxWidth()
            .height(64.dp)
            .background(
                color = MaterialTheme.colorScheme.secondary,
                shape = RoundedCornerShape(16.dp)
            )
            .clickable {
                // Passes the screen route and the bar title. The title is the same string resource
                // the card shows.
                MainNavController.navigateToNavbar("ScanDeviceScreen", context.getString(R.string.add_device))
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No content description, because the label next to it already says what the card does.
        Icon(Icons.Default.Add, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Text(
            text = stringResource(id = R.string.add_device),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}

/**
 * Wraps AddDeviceView so it can be used as a ComposableItem.
 */
class AddDeviceViewItem : ComposableItem {
    /**
     * Only delegates, so the item holds no state and draws the same card each time.
     */
    @Composable
    override fun ShowContent() {
        AddDeviceView()
    }
}
