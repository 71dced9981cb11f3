/*
 * Shows the live PPG view of the heart rate belt as an item of a composable list.
 * HeartRatePpgViewItem keeps its view model only through a WeakReference and renders
 * HeartRatePpgView while that reference still resolves. HeartRatePpgView lays out a header row
 * with the current heart rate and the latest RRI. Below it is a 160dp rounded panel where
 * PPGBackView is drawn first and the dynamic PPG line, fed by the view model's ppgObservable, is
 * drawn over it.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.base.DynamicLineView
import com.dallanex.cxxfit.ui.base.PPGBackView
import com.dallanex.cxxfit.ui.base.SingColorLineView
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel

import java.lang.ref.WeakReference

class HeartRatePpgViewItem(private val ppgData: WeakReference<HeartRateSettingScreenViewModel>) :
    ComposableItem {
    @Composable
    override fun ShowContent() {
        // If the view model has been garbage collected, get() returns null and the item composes
        // nothing instead of failing.
        ppgData.get()?.let { HeartRatePpgView(it) }
    }
}

/**
 * Live heart rate and RRI over the scrolling PPG wave of the belt, drawn like HeartRateEcgView.
 */
@Composable
fun HeartRatePpgView(viewModel: HeartRateSettingScreenViewModel) {
    val hr = viewModel.heartRate
    // Only the newest RRI is shown; an empty list shows 0 rather than leaving the field blank.
    val rri = viewModel.rriList.lastOrNull() ?: 0
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.heartrate_ic),
                contentDescription = null
            )
            Text(hr.intValue.toString(), modifier = Modifier.padding(start = 4.dp))
            // The two weighted spacers split the free space evenly, which places the RRI group
            // halfway between the heart rate value and a point 48dp before the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "RRI", color = Color(0xFFFF2D55),
                style = MaterialTheme.typography.bodySmall
            )
            Text(text = rri.toString(), modifier = Modifier.padding(start = 4.dp))
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.width(48.dp))
        }

        // Padding comes before clip, so the 16dp corner rounding applies to the inset area. Box
        // draws its children in order, so PPGBackView lies under the line.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(16.dp))
        ) {
            PPGBackView(MaterialTheme.colorScheme.secondary, Color.LightGray.copy(alpha = 0.2f))
            // The key is the device MAC plus "_ppg", or "HeartRatePpgView_ppg" when the MAC is
            // null.
            DynamicLineView(
                viewModel.ppgObservable,
                {
                    // The segments are scaled to the PPG range when drawn; a new ppgUpdate value
                    // (the range widened) draws them again.
                    key(viewModel.ppgUpdate.value) {
                        SingColorLineView(it, color = MaterialTheme.colorScheme.primary)
                    }
                },
                key = (viewModel.device.mac ?: "HeartRatePpgView") + "_ppg"
            )
        }
    }
}
