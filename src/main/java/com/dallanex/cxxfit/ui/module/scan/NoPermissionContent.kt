/*
 * Builds a fixed-width, top-aligned column holding a heading, an explanatory line and a grant
 * button. The button is its only action, and it calls the view model's permission service. The
 * composable keeps no state of its own, so what it shows depends only on the string and drawable
 * resources.
 */
package com.dallanex.cxxfit.ui.module.scan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R

/**
 * The lazy list item shown in place of the scan results while the BLE permissions are missing.
 */
@Composable
fun PermissionRequestItem(model: ScanDeviceScreenViewModel) {
    // The 280 dp width limits how wide the texts can grow, so longer strings wrap inside the
    // column instead of widening it.
    Column(
        modifier = Modifier
            .padding(top = 54.dp)
            .width(280.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.no_permission),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleMedium
        )
        // The top and bottom padding separate this explanation from the heading above and the
        // button below.
        Text(
            stringResource(R.string.permission_ble),
            modifier = Modifier.padding(top = 32.dp, bottom = 16.dp),
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.onTertiary
        )
        // The lambda runs on every tap, so each repeated tap issues another permission request.
        Button(onClick = {
            model.permissionService.requestBlePermissions()
        }) {
            // A null content description leaves the button's label to the text beside the icon.
            Icon(
                painter = painterResource(id = R.drawable.ic_lock),
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp)
            )
            Text(stringResource(R.string.permission_ble_grant))
        }
    }
}
