/*
 * Runs an HRV test on one belt from the state in HRVTestViewModel. A one-time effect stores the
 * test kind in the model and sets the belt up; after that, the screen reads testStatus on every
 * recomposition and shows one of three panels below a live waveform and a heart-rate row that stay
 * on screen in every state. Ready enables its start button only while isReady holds, and the
 * button moves the model to Testing. Testing shows the countdown in ts and the hrItems chart, with
 * a way out through backReady. Finished unpacks finishValue into RMSSD, average heart rate and a
 * time text, and ends through backAction.
 */
package com.dallanex.cxxfit.ui.module.hrvtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.ui.base.DynamicLineView
import com.dallanex.cxxfit.ui.base.SingColorLineView
import com.dallanex.cxxfit.ui.base.ecg.EcgBackView
import com.dallanex.cxxfit.utils.cn

/**
 * HRV test on one belt. The pair is the device and the test kind (1 criterion test, 0 everyday
 * test). Ready waits for the belt to report it is ready; Testing counts down while the heart rates
 * are charted; Finished shows the belt's RMSSD, average heart rate and time.
 */
@Composable
fun HRVTestScreen(
    data: Pair<BleDevice, Int>,
    model: HRVTestViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the belt is set up once when the screen enters composition.
    LaunchedEffect(Unit) {
        // Only a second value of 1 selects the criterion test, and any other value, 0 included,
        // gives the everyday test; the flag is set before setupDevice is called.
        model.isCriterion = data.second == 1
        model.setupDevice(data.first)
    }
    // The value is read during composition, so each status change recomposes the screen and picks
    // another branch of the when below.
    val status = model.testStatus.value
    // A device with no MAC falls back to the literal "HRVTestScreen", so the chart keys below
    // become "HRVTestScreen_hrv_ppg" or "HRVTestScreen_hrv_ecg".
    val mac = data.first.mac ?: "HRVTestScreen"

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // live waveform: PPG for type 1 belts, ECG otherwise
        Box(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(160.dp)
                .background(MaterialTheme.colorScheme.secondary, RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Only one of the two sources is drawn: ppgObservable when isPPG holds, otherwise
            // ecgObservable over the ECG grid.
            if (model.isPPG) {
                // The key is the belt's MAC plus "_hrv_ppg", so two belts, or the PPG and ECG
                // views of one belt, never share a key.
                DynamicLineView(
                    model.ppgObservable,
                    {
                        // A new ppgUpdate value (the range widened) draws the segments again.
                        key(model.ppgUpdate.value) {
                            SingColorLineView(it, color = MaterialTheme.colorScheme.primary)
                        }
                    },
                    key = mac + "_hrv_ppg"
                )
            } else {
                // Inside a Box, later children are drawn over earlier ones, so the grid is placed
                // first and the ECG line on top of it.
                EcgBackView(modifier = Modifier.fillMaxSize())
                DynamicLineView(model.ecgObservable, lambda2, 32.dp, mac + "_hrv_ecg")
            }
        }

        // This row sits outside the status switch, so hr is shown in Ready, Testing and Finished
        // alike.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Favorite, contentDescription = null, tint = Color.Red)
            Text(
                text = "${model.hr.intValue} bpm",
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
        Spacer(modifier = Modifier.height(24.dp))

        when (status) {
            HRVTestViewModel.TestStatus.Ready -> {
                // The hint follows isReady, the same flag that enables the button below, so the
                // text and the button change together.
                Text(
                    text = if (model.isReady.value) "Ready. Keep still and start the test.".cn("已就绪，请保持静止并开始测试")
                    else "Wear the belt and keep still…".cn("请佩戴好心率带并保持静止…"),
                    color = MaterialTheme.colorScheme.onTertiary,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(24.dp))
                // The button stays disabled until the belt reports it is ready, so the test cannot
                // start early.
                Button(
                    onClick = { model.changeUI(HRVTestViewModel.TestStatus.Testing) },
                    enabled = model.isReady.value
                ) {
                    Text(text = stringResource(R.string.hrv_test))
                }
            }

            HRVTestViewModel.TestStatus.Testing -> {
                // The title ends with the countdown in ts, for example " 45s".
                Text(
                    text = stringResource(R.string.hrv_testing_title) + " ${model.ts.intValue}s",
                    color = MaterialTheme.colorScheme.onSecondary,
                    style = MaterialTheme.typography.titleMedium
                )
                // one heart rate per status update, padded to 180 points
                SingColorLineView(
                    items = model.hrItems,
                    width = 2.dp,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .height(80.dp)
                )
                // The model's backReady is the only way out of a running test that this screen
                // offers.
                TextButton(onClick = { model.backReady() }, content = lambda1)
            }

            HRVTestViewModel.TestStatus.Finished -> {
                // Destructuring takes the first three components of finishValue in order; time is
                // passed to Text as it is, so it must already be a String.
                val (rmssd, avHr, time) = model.finishValue
                Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // Both columns get weight 1f, so they split the width left after the 16 dp
                    // spacer evenly.
                    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.weight(1f)) {
                        Text(text = "$rmssd ms", fontSize = 28.sp, color = MaterialTheme.colorScheme.onSecondary)
                        Text(text = "HRV (RMSSD)", fontSize = 12.sp, color = Color.Gray)
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.weight(1f)) {
                        Text(text = "$avHr bpm", fontSize = 28.sp, color = MaterialTheme.colorScheme.onSecondary)
                        Text(text = stringResource(R.string.avg_hr), fontSize = 12.sp, color = Color.Gray)
                    }
                }
                Text(text = time, fontSize = 12.sp, color = Color.Gray, modifier = Modifier.padding(top = 8.dp))
                Spacer(modifier = Modifier.height(24.dp))
                // The Finished panel leaves only through the model's backAction.
                Button(onClick = { model.backAction() }) {
                    Text(text = stringResource(R.string.finish))
                }
            }
        }
    }
}
