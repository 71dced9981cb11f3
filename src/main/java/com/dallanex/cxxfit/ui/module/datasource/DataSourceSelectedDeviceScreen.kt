/*
 * Lists the devices that can feed one data group and lets the user pick or clear the group's
 * source. The screen passes type to the view model once per distinct value and then draws the
 * model's list. Each row sends a tap to selectedDevice. A closing row calls cleanDevice and shows
 * a check when no entry is marked selected. Selection state lives entirely in the model's list.
 */
package com.dallanex.cxxfit.ui.module.datasource

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.dallanex.cxxfit.ui.base.BatteryView
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.utils.cn

/**
 * The devices that can supply the data group [type] (the tag of a DataSourceScreen card, 1–6). A tap
 * makes a device the group's source; the last row clears the choice.
 */
@Composable
fun DataSourceSelectedDeviceScreen(
    type: Int,
    model: DataSourceSelectedDeviceScreenViewModel = hiltViewModel()
) {
    // Keyed on type, so updateType runs again only when the group changes, not on every
    // recomposition.
    LaunchedEffect(type) {
        model.updateType(type)
    }
    // Read on each composition, so the rows follow whatever list the model exposes after
    // updateType or a selection.
    val list = model.list

    LazyColumn(modifier = Modifier) {
        // A fixed first item drawn ahead of the device rows.
        item(content = ComposableSingletonsDataSourceSelectedDeviceScreenKt.lambda1)
        // Padding before background sets the outer margin. The second padding, after clickable,
        // insets the content inside the tappable card.
        items(list) { adaptor ->
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                    .fillMaxWidth()
                    .height(72.dp)
                    .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
                    .clickable { model.selectedDevice(adaptor) }
                    .padding(start = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Loads the device picture from imageUrl. When imageRes is null there is no
                // placeholder, so the spot stays empty until the image loads.
                AsyncImage(
                    adaptor.imageUrl,
                    modifier = Modifier.size(40.dp),
                    contentDescription = null,
                    placeholder = adaptor.imageRes?.let { painterResource(it) }
                )
                Spacer(modifier = Modifier.width(16.dp))
                Column {
                    Text(
                        text = adaptor.name,
                        color = MaterialTheme.colorScheme.onSecondary,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // the phone (id -1) has no battery
                    if (adaptor.bleDevice.id.toInt() != -1) {
                        BatteryView(adaptor.battery)
                    }
                }
                SpacerView(Modifier.weight(1f))
                // The check follows the adaptor's isSelected flag, so more than one row can show
                // it if the model marks several.
                if (adaptor.isSelected) {
                    Icon(
                        Icons.Default.Check,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
        item {
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
                    .clickable { model.cleanDevice() }
                    .padding(start = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "None".cn("不使用"),
                    color = MaterialTheme.colorScheme.onTertiary,
                    style = MaterialTheme.typography.titleMedium
                )
                SpacerView(Modifier.weight(1f))
                // The "None" row counts as chosen exactly when no device row is selected. An empty
                // list therefore shows its check as well.
                if (list.none { it.isSelected }) {
                    Icon(
                        Icons.Default.Check,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}
