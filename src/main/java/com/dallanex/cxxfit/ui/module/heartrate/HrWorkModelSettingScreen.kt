/*
 * Renders the heart-rate belt work-mode picker for one device. The screen hands that device to the
 * view model, shows any pending toast once, and lists the modes the device supports, forwarding
 * each tap to the view model. The highlighted row is whichever mode equals the view model's
 * workModel value, so the selection follows that state rather than the last tap. A waiting
 * indicator is driven by the view model's isShowWaiting value.
 */
package com.dallanex.cxxfit.ui.module.heartrate

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.HeartRateBeltBleService
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.ui.base.AlertProgress
import com.dallanex.cxxfit.ui.base.IconSelectedView
import com.dallanex.cxxfit.utils.ToastResult

@Composable
fun HrWorkModelSettingScreen(bleDevice: BleDevice, model: HrWorkModelSettingScreenViewModel = hiltViewModel()) {
    val tag = "HrWorkModelSettingScreen"
    // Runs on every recomposition, not only the first, because it is not wrapped in an effect.
    model.setupDevice(bleDevice)
    Log.i(tag, "HrWorkModelSettingScreen: ${bleDevice.type}")
    // A queued toast is shown and then reset to null in the same pass, so each result is displayed
    // only once.
    model.toastResult.value?.Show()
    model.toastResult.value = null
    // The holders are kept here, and their .value is read where it is used below, so updates from
    // the view model recompose only what depends on them.
    val showWaiting = model.isShowWaiting
    val workModel = model.workModel
    Column(modifier = Modifier.fillMaxSize()) {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(id = R.string.sp_select_ti),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.onTertiary,
            modifier = Modifier.padding(start = 32.dp, bottom = 8.dp)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .background(MaterialTheme.colorScheme.secondary, RoundedCornerShape(16.dp))
        ) {
            // A row is selected only when its mode equals the current workModel. A tap asks the
            // view model to switch, and the highlight moves only once that value changes.
            IconSelectedView(
                R.mipmap.wkmodel_sports, stringResource(id = R.string.sports_pattern),
                workModel.value == HeartRateBeltBleService.WorkModel.Sport,
                Modifier
                    .height(50.dp)
                    .fillMaxWidth()
                    .clickable {
                        model.setWorkModel(HeartRateBeltBleService.WorkModel.Sport)
                    }
            )
            IconSelectedView(
                R.mipmap.wkmodel_hrv, stringResource(id = R.string.hrv_model),
                workModel.value == HeartRateBeltBleService.WorkModel.HRV,
                Modifier
                    .height(50.dp)
                    .fillMaxWidth()
                    .clickable {
                        model.setWorkModel(HeartRateBeltBleService.WorkModel.HRV)
                    }
            )
            // Only devices whose type is 2 get the third EC row. For any other type, if the
            // current mode is EC, no row appears selected.
            if (bleDevice.type == 2) {
                IconSelectedView(
                    R.mipmap.wkmodel_sports, "EC",
                    workModel.value == HeartRateBeltBleService.WorkModel.EC,
                    Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .clickable {
                            model.setWorkModel(HeartRateBeltBleService.WorkModel.EC)
                        }
                )
            }
        }
        Text(
            text = stringResource(id = R.string.work_pattern_de),
            color = MaterialTheme.colorScheme.onTertiary,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(start = 32.dp, end = 32.dp, top = 16.dp)
        )
    }
    // Takes the waiting flag from the view model and is emitted after the Column, so it comes last
    // in this screen's content.
    AlertProgress(showWaiting.value)
}
