/*
 * Shows live heart-rate and ECG data from a HeartRateSettingScreenViewModel inside a list item.
 * HeartRateEcgViewItem passes the weakly held view model to HeartRateEcgView, which shows heart
 * rate and the latest RRI in a header row. Below that it stacks a grid background, a moving ECG
 * line fed by ecgObservable, and a dimming notice when isMain is false.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.foundation.Image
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.base.DynamicLineView
import com.dallanex.cxxfit.ui.base.ecg.EcgBackView
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel
import java.lang.ref.WeakReference

/**
 * Because the view model is held weakly, the item does not keep it alive, and once it is collected
 * ShowContent emits nothing.
 */
class HeartRateEcgViewItem(private val ecgData: WeakReference<HeartRateSettingScreenViewModel>) : ComposableItem {
    @Composable
    override fun ShowContent() {
        ecgData.get()?.let {
            HeartRateEcgView( it)
        }
    }
}

@Composable
fun HeartRateEcgView(viewModel: HeartRateSettingScreenViewModel) {
    val hr = viewModel.heartRate
    // Only the newest RRI entry is shown, and an empty list displays 0.
    val rri = viewModel.rriList.lastOrNull() ?: 0
    // This is a delegated state read, so a change to isMain recomposes the view and adds or
    // removes the overlay.
    val main by viewModel.isMain
    Column (
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //心率和 rri
        Row (modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            Image(
                painter = painterResource(id = R.mipmap.heartrate_ic),
                contentDescription = null
            )
            Text(hr.intValue.toString(), modifier = Modifier.padding(start = 4.dp))
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "RRI", color = Color(0xFFFF2D55),
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = rri.toString(), modifier = Modifier.padding(start = 4.dp)
            )
            // This spacer and the one before the RRI label split the leftover width equally. The
            // fixed 48dp spacer after them moves the RRI pair's centre 24dp left of the row's
            // middle.
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.width(48.dp))
        }

        //ecg 波形
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp * 4)
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(16.dp))
        ) {
            // The box is 64dp * 4 = 256dp tall and clipped to 16dp rounded corners, so all its
            // children share that frame and are drawn in order, with the background first.
            EcgBackView(modifier = Modifier.fillMaxSize())
            // When the device has no MAC, the last argument falls back to a fixed string.
            DynamicLineView(
                viewModel.ecgObservable,
                { HeartRateEcgLine(it) },
                8.dp * 4,
                viewModel.device.mac ?: "HeartRateEcgView"
            )

            //如果不是main 则显示遮罩层,并提示不是main
            if (!main) {
                // Declared last so it is drawn over the waveform, tinting it with 20% black while
                // leaving it visible.
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.2f)),contentAlignment = Alignment.Center) {
                    Text(text =  stringResource(id = R.string.not_main_tips),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        style = MaterialTheme.typography.bodyLarge,
                        fontSize = 22.sp,
                        color = Color.Black,)
                }
            }
        }
    }
}
