/*
 * Draws a blood-oxygen test screen for one BLE device, taking all its state from a Hilt-provided
 * view model: a progress value shown as a ring and a percentage, a testing flag that drives the
 * button, a waiting flag for a progress overlay, a one-shot toast result and a list of record
 * items. The view model is given the device once, on first composition. Tapping the button starts
 * a test only while none is running, and any pending toast is shown and then cleared during
 * composition.
 */
package com.dallanex.cxxfit.ui.module.heartrate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.ui.base.AlertProgress
import com.dallanex.cxxfit.ui.base.CycleProgressView
import com.dallanex.cxxfit.ui.theme.bloodOxygenColor
import com.dallanex.cxxfit.utils.ToastResult

@Composable
fun HeartRateBloodOxygenScreen(
    device: BleDevice,
    model: HeartRateBloodOxygenScreenViewModel = hiltViewModel()
) {
    val isTesting = model.isTesting
    val progressValue = model.progress

    // The value is multiplied by 100 and shown with one decimal, so 0.973 becomes "97.3". Zero or
    // any negative value shows "--" instead.
    val formatProgress = if (progressValue.floatValue > 0) {
        "%.1f".format(progressValue.floatValue * 100)
    } else {
        "--"
    }
    val showWaiting = model.isShowWaiting


    // The toast is shown and its state is then set to null. Without the reset, the same message
    // would be shown again on every later recomposition.
    val result = model.toastResult.value
    result?.Show()
    model.toastResult.value = null

    // The Unit key runs this effect only once, when the screen enters composition. A different
    // device passed in on a later recomposition does not call init again.
    LaunchedEffect(Unit){
        model.init(device)
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 24.dp) // 增加上间距
                .height(240.dp),
            contentAlignment = Alignment.Center
        ) {
            // 进度环
            CycleProgressView(
                progress = progressValue.floatValue,
                strokeWidth = 20.dp,
                backgroundColor = bloodOxygenColor,
                modifier = Modifier.size(240.dp)
            )

            // 进度文本
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The icon, the number row and the transparent copy of the icon below it are
                // stacked in the ring's centre. The transparent copy gives equal height above and
                // below the number, so the number sits at the ring's middle.
                Image(
                    painter = painterResource(id = R.mipmap.heartrate_bo_ic_1),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp)
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // This "%" is fully transparent and only takes up space. It matches the
                    // visible "%" after the number, so the number stays horizontally centred.
                    Text(
                        text = "%",
                        modifier = Modifier.padding(end = 8.dp),
                        fontSize = 16.sp,
                        color = MaterialTheme.colorScheme.onTertiary.copy(alpha = 0f)
                    )
                    Text(
                        text = formatProgress,
                        fontSize = 48.sp, color = MaterialTheme.colorScheme.onBackground,
                        fontFamily = FontFamily(Font(R.font.anton))
                    )
                    Text(
                        text = "%",
                        modifier = Modifier.padding(start = 8.dp, bottom = 12.dp),
                        fontSize = 16.sp,
                        color = MaterialTheme.colorScheme.onTertiary
                    )
                }


                // This transparent copy of the top icon matches its 48 dp size. It balances the
                // column vertically and is never seen.
                Image(
                    painter = painterResource(id = R.mipmap.heartrate_bo_ic_1),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    alpha = 0f
                )
            }
        }

        // 开始测量按钮
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .height(50.dp)
                .background(bloodOxygenColor, MaterialTheme.shapes.medium)
                .clip(MaterialTheme.shapes.medium)
                .clickable {
                    // isTesting is read when the tap happens, not when the screen is composed.
                    // Taps during a running test do nothing.
                    if (!isTesting.value) {
                        model.startTesting()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // The label follows the same flag as the click guard. It shows the testing text while
            // a test runs and the measure prompt otherwise.
            Text(
                text = stringResource(
                    id = if (isTesting.value) R.string.hrv_testing_title else R.string.click_measure
                ),
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 17.sp
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                stringResource(R.string.data_record_ti), modifier = Modifier.padding(start = 32.dp, top = 24.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.onTertiary,
                fontSize = 15.sp)
        }

        LazyColumn {
            // Rows are built by index from the model's list. Each item draws its own row through
            // ShowContent.
            items(model.itemList.size) { index ->
                val item = model.itemList[index]
                item.ShowContent()
            }
        }

    }

    // The progress overlay sits after the Column, so it is not one of the Column's children. It is
    // driven only by the model's waiting flag.
    AlertProgress(showWaiting.value)



}
