/*
 * Draws a 60dp rounded status strip for the heart-rate setting screen from observable state held
 * in HeartRateSettingScreenViewModel. Each value is read through a delegated property, so any
 * change recomposes the strip. The connection flag picks between a disconnected label and a
 * connected view. While connected, the record flag picks between a sync progress overlay and a row
 * with a battery indicator and a start or stop button. The button calls back into the view model,
 * and that call is the only path by which this view changes state.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.BatteryView
import com.dallanex.cxxfit.ui.base.LineProgressView
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel

@Composable
fun HeartRateStatusView(viewModel: HeartRateSettingScreenViewModel) {
    //  监控连接状态，电量数据，是否充电
    val isConnected by viewModel.isConnected
    // Battery level and charging flag are only drawn in the connected, non-recording branch, where
    // they are passed unchanged to BatteryView.
    val battery by viewModel.battery
    val charging by viewModel.isCharging
    //  运动同步
    val offlineExercise by viewModel.isOfflineExercise
    //  记录当前同步进度
    val isRecord by viewModel.isRecordModel
    // These three values are only read while recording; progress is expected as a fraction,
    // because the label below multiplies it by 100.
    val currentDate by viewModel.current
    val allDate by viewModel.all
    val progress by viewModel.progress

    // Both the button label and its color come from the same offline-exercise flag, so they always
    // switch together when the flag recomposes.
    val startOrStop =
        if (offlineExercise) {
            stringResource(R.string.stop)
        } else {
            stringResource(R.string.start_save)
        }

    val startOrStopTextColor =
        if (offlineExercise) {
            MaterialTheme.colorScheme.onError
        } else {
            MaterialTheme.colorScheme.primary
        }

    // 背景
    Box(
        Modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(start = 16.dp, end = 16.dp)
            .background(
                color = MaterialTheme.colorScheme.secondary,
                shape = RoundedCornerShape(16.dp)
            )
            .clip(shape = RoundedCornerShape(16.dp))
    ) {
        // Branches are checked in order: connection first, then recording. The button is therefore
        // unreachable while syncing or disconnected.
        when (isConnected) {
            true -> {
                // Every child of the surrounding Box stacks in declaration order. The progress bar
                // is drawn first and sits beneath the text layers, and the outer clip keeps its
                // fill inside the 16dp rounded corners.
                when (isRecord) {
                    // 进度尚未完成
                    true -> {
                        //  进度条
                        LineProgressView(progress, modifier = Modifier.fillMaxSize())

                        Row(
                            Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.hr_syncing_ti),
                                Modifier.padding(start = 16.dp),
                                color = MaterialTheme.colorScheme.onTertiary
                            )
                            // The weighted spacer takes all leftover width, pushing the next
                            // element to the right edge while the label stays at the left.
                            Spacer(Modifier.weight(1f))

                            // One is added to the current value before display, so a current of 0
                            // with all equal to 5 reads "1/5".
                            Text(
                                "${currentDate + 1}/$allDate",
                                Modifier.padding(end = 16.dp),
                                color = MaterialTheme.colorScheme.onTertiary
                            )
                        }

                        // This second full-size layer overlaps the Row, letting the percentage sit
                        // in the exact center regardless of the side labels' widths.
                        Box(
                            Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // toInt truncates rather than rounds, so a progress of 0.456 gives
                            // 45.6 and shows "45%", and 0.999 still shows "99%".
                            Text(
                                text = "${(progress * 100f).toInt()}%",
                                color = MaterialTheme.colorScheme.onTertiary
                            )
                        }
                    }

                    //  连接状态
                    false -> {
                        Row(
                            Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.connected),
                                Modifier.padding(start = 16.dp),
                                color = MaterialTheme.colorScheme.onTertiary
                            )
                            Spacer(Modifier.weight(1f))

                            BatteryView(
                                battery,
                                charging,
                                Modifier.padding(end = 16.dp)
                            )
                        }

                        // The button is centered on its own full-size layer, so it stays in the
                        // middle while the connected label and battery hug the edges.
                        Box(
                            Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // The clip comes before clickable so the press ripple is confined to
                            // the rounded 140 by 32dp pill.
                            Row(
                                Modifier
                                    .height(32.dp)
                                    .width(140.dp)
                                    .background(
                                        Color(0x26007AFF),
                                        RoundedCornerShape(16.dp)
                                    )
                                    .clip(RoundedCornerShape(16.dp))
                                    .clickable {
                                        // Only the view model is told to toggle; the label and
                                        // color update once the offline-exercise state it exposes
                                        // changes.
                                        viewModel.startOrStopExercise()
                                    },
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = startOrStop,
                                    color = startOrStopTextColor,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }
                }
            }

            // When disconnected, only the disconnect label is shown; no battery, progress or
            // button is drawn.
            false -> {
                Row(
                    Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.disconnect),
                        Modifier.padding(start = 16.dp),
                        color = MaterialTheme.colorScheme.onTertiary
                    )
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
