/*
 * Shows the firmware upgrade screen for one BLE device and reflects the upgrade state held by
 * OTAScreenViewModel. The composable reads two observable values from the model: a fractional
 * progress and an integer type, where 0 draws the progress ring, 1 the success image and 2 the
 * failure image. When the screen first appears with a device, and again if the device changes, it
 * passes the device to the model. The model's exit and downLoadData calls are the only actions the
 * user can trigger here.
 */
package com.dallanex.cxxfit.ui.module.ota

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.ui.base.CycleProgressView
import com.dallanex.cxxfit.ui.main.device.view.SpacerView

@Composable
fun OtaScreen(
    device: BleDevice,
    model: OTAScreenViewModel = hiltViewModel()
) {
    // This assignment runs on every recomposition, not once, and nothing in this screen sets the
    // flag back to true.
    GlobalDataConfig.canBack = false
    val progress = model.progress
    val type = model.type
    // The same type value picks the tip text. Any value outside 0 to 2 gives an empty tip, so only
    // the title is shown.
    val tips = when(type.intValue){
        0-> stringResource(R.string.firmware_upgrade_tip)
        1-> stringResource(R.string.upgrade_success_tip)
        2-> stringResource(R.string.upgrade_fail_tip)
        else -> ""
    }
    // Keyed on device, so setupDevice runs once when the screen enters composition and reruns only
    // if a different device is passed in, not on every progress update.
    LaunchedEffect(device) {
        model.setupDevice(device)
    }
    Scaffold (
        topBar = {
            TopAppBar(title = {})
        }
    ){ innerPadding->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The failure state adds a top row with an exit button beside the retry button further
            // down.
            if (type.intValue == 2){
                Row (
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ){
                    // The weighted spacer takes all free width, which pushes the exit button to
                    // the right with a fixed 50dp gap after it.
                    SpacerView(modifier = Modifier.weight(1f))
                    TextButton(
                        onClick = {
                            model.exit()
                        }
                    ){
                        Text(
                            text = stringResource(R.string.exit),
                        )
                    }
                    SpacerView(modifier = Modifier.width(50.dp))
                }
            }
            Text(
                text = stringResource(R.string.firmware_upgrade),
                modifier = Modifier.padding(top=24.dp),
                style = MaterialTheme.typography.headlineMedium
            )
            // The ring gets the raw fraction, while the centred label overlaid in the same Box
            // shows it as a percentage.
            if (type.intValue == 0){
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top=24.dp, bottom = 24.dp)
                        .height(240.dp),
                    contentAlignment = Alignment.Center
                ){
                    CycleProgressView(
                        progress.floatValue,
                        strokeWidth = 20.dp,
                        progressColor = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.size(240.dp)
                    )
                    // The fraction is scaled to a percent with one decimal. For example, 0.4567
                    // becomes "45.7%", and the doubled percent sign prints a literal "%".
                    Text(
                        text = "%.1f%%".format(progress.floatValue * 100),
                        style = MaterialTheme.typography.headlineMedium
                    )
                }
            }
            if (type.intValue == 1){
                // The padding comes after size, so it sits inside the 120dp box and leaves 72dp of
                // height for the image.
                Image(
                    painter = painterResource(R.mipmap.device_con_success),
                    contentDescription = null,
                    modifier = Modifier
                        .size(120.dp)
                        .padding(top=24.dp, bottom = 24.dp)
                )
            }
            if (type.intValue == 2){
                Image(
                    painter = painterResource(R.mipmap.device_con_fail),
                    contentDescription = null,
                    modifier = Modifier
                        .size(120.dp)
                        .padding(top=24.dp, bottom = 24.dp)
                )
            }
            Text(
                text = tips,
                modifier = Modifier.padding(top=24.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
            SpacerView(modifier = Modifier.height(24.dp))
            // On success the OK button calls the same exit path as the failure row's exit button.
            if (type.intValue == 1){
                TextButton(
                    onClick = {
                        model.exit()
                    }
                ){
                    Text(
                        text = stringResource(R.string.ok)
                    )
                }
            }
            // On failure the retry button calls downLoadData on the model.
            if (type.intValue == 2){
                TextButton(
                    onClick = {
                        model.downLoadData()
                    }
                ){
                    Text(
                        text = stringResource(R.string.retry)
                    )
                }
            }
        }
    }
}
