/*
 * Renders the settings card for a heart rate belt in Compose, reading each setting from
 * HeartRateSettingScreenViewModel and sending changes back through its setter methods. The state
 * values are read with `by` delegates, so a change in the view model recomposes the card. Switch
 * callbacks call the view model and keep no local state, so a row changes only after the view
 * model updates. Optional rows depend on the device's capability flags. A WorkModel extension
 * supplies the work mode label, and four private helpers pass fixed arguments to setPhy.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.ble.HeartRateBeltBleService
import com.dallanex.cxxfit.base.ble.HeartRateBeltBleService.WorkModel
import com.dallanex.cxxfit.base.db.auto_measurement_hrv
import com.dallanex.cxxfit.base.db.auto_offline_movement
import com.dallanex.cxxfit.base.db.multiple_bluetooth_controls
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.ui.base.CellDetailView
import com.dallanex.cxxfit.ui.base.CellSwitchButtonView
import com.dallanex.cxxfit.ui.base.CellSwitchView
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.theme.lineColor

@Composable
fun HeartRateSettingView(viewmodel: HeartRateSettingScreenViewModel) {

    // The context is read here, during composition, because the click lambda below runs later,
    // where LocalContext.current cannot be read; it is used only to resolve the navigation title.
    val ctx = LocalContext.current

    // Each delegated read subscribes this composable to that view model value, so toggling a
    // setting in the view model redraws the matching row.
    val autoSleep by viewmodel.autoSleep
    val s8 by viewmodel.isS8
    val indicatorLight by viewmodel.indicatorLight
    val workModel by viewmodel.workModel


    val threeBle by viewmodel.threeBle

    // The device supplies the flags and type that decide which optional rows appear, and it is
    // passed on when navigating to the work mode screen.
    val device = viewmodel.device

    val multipleMotion by viewmodel.multipleMotion
    val autoOfflineModeTime by viewmodel.autoOfflineModeTime

    val hrAlarm by viewmodel.isHrAlarm
    val hrAlarmMin by viewmodel.hrAlarmMin

    val autoHrvTest by viewmodel.isAutoHrvTest


    //HRV工作模式或类型为2的设备才显示自动检测HRV
    val visibleHrvTest = if (device.auto_measurement_hrv && (workModel == HeartRateBeltBleService.WorkModel.HRV || device.type == 2)) {
        // Worked cases: a device with auto_measurement_hrv set, type 1, in Sport mode gives false.
        // The same device in HRV mode, or a type 2 device in any mode, gives true. A device
        // without the flag never shows the row.
        true
    } else {
        false
    }


    val lastBattery by viewmodel.lastBattery
    val currentBattery by viewmodel.currentBattery

    Column {
        Text(
            text = stringResource(R.string.setting),
            modifier = Modifier
                .padding(start = 32.dp, bottom = 4.dp),
            fontSize = 15.sp,
            color = MaterialTheme.colorScheme.onTertiary
        )

        // The background is drawn with the large shape and then clipped to the same shape, so row
        // content and click highlights drawn afterwards stay inside the rounded corners.
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp)
                .background(
                    MaterialTheme.colorScheme.secondary, shape = MaterialTheme.shapes.large
                )
                .clip(MaterialTheme.shapes.large)
        ) {

            //工作模式
            CellDetailView(
                stringResource(R.string.work_pattern),
                stringResource(R.string.work_pattern_ti),
                workModel.detail,
                true,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 60.dp).clickable {
                        // The route is passed as a plain string, with the sports pattern text as
                        // the title and the current device as the argument. The row's value text
                        // comes from the WorkModel.detail extension at the end of this file.
                        MainNavController.navigateToNavbar(
                            "HrWorkModelSettingScreen",
                            ctx.getString(R.string.sports_pattern),
                            device
                        )
                    }
            )

            // The divider sits inside the same condition as the HRV switch, so hiding the row does
            // not leave a doubled divider.
            if (visibleHrvTest) {
                HorizontalDivider(
                    modifier = Modifier,
                    thickness = 0.5.dp,
                    color = lineColor
                )

                CellSwitchView(
                    stringResource(R.string.auto_hrv_test),
                    stringResource(R.string.auto_hrv_test_des), autoHrvTest,
                    onCheckedChange = { isToggle ->
                        viewmodel.setAutoHrvTest(isToggle)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 60.dp)
                )
            }

            HorizontalDivider(
                modifier = Modifier,
                thickness = 0.5.dp,
                color = lineColor
            )


            // The checked value shown is the view model's autoSleep, so the switch moves only once
            // setAutoSleep changes that state.
            CellSwitchView(
                stringResource(R.string.auto_sleep),
                stringResource(R.string.auto_sleep_ti), autoSleep,
                onCheckedChange = { isToggle ->
                    viewmodel.setAutoSleep(isToggle)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 60.dp)
            )

            HorizontalDivider(
                modifier = Modifier,
                thickness = 0.5.dp,
                color = lineColor
            )

            CellSwitchView(
                stringResource(R.string.indicator_light),
                stringResource(R.string.indicator_light_ti), indicatorLight,
                onCheckedChange = { isToggle ->
                    viewmodel.setIndicatorLight(isToggle)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 60.dp)
            )

            HorizontalDivider(
                modifier = Modifier,
                thickness = 0.5.dp,
                color = lineColor
            )


            // The trailing label shows the alarm threshold with no space, for example 120 becomes
            // "120bpm".
            CellSwitchView(
                stringResource(R.string.heart_rate_alarm),
                stringResource(R.string.heart_rate_alarm_tips), hrAlarm,
                icon = {
                    Text(
                        modifier = Modifier.padding(end = 12.dp).clickable{
                            // Tapping the threshold opens the edit only while the alarm is on;
                            // with hrAlarm false the tap is ignored, though the label is still
                            // shown.
                            if (hrAlarm){
                                viewmodel.alertHrMin()
                            }
                        },
                        text = hrAlarmMin.toString() + "bpm",
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onTertiary
                    )
                },
                onCheckedChange = { isToggle ->
                    viewmodel.setHrAlarmIsOpen(isToggle)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 60.dp)
            )


            if (device.multiple_bluetooth_controls)
                // run groups the divider and the switch as the body of the if, so both are shown
                // or hidden by the one flag.
                run {
                    HorizontalDivider(
                        modifier = Modifier,
                        thickness = 0.5.dp,
                        color = lineColor
                    )


                    CellSwitchView(
                        stringResource(R.string.three_ble),
                        stringResource(R.string.three_ble_tips), threeBle,
                        onCheckedChange = { isToggle ->
                            viewmodel.setThreeBle(isToggle)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 60.dp)
                    )
                }

            if (device.auto_offline_movement)
                run {
                    HorizontalDivider(
                        modifier = Modifier,
                        thickness = 0.5.dp,
                        color = lineColor
                    )



                    // The arguments are the title, subtitle, checked state, toggle callback,
                    // button text and button click, in that order. A stored time of 30 shows as
                    // "30s".
                    CellSwitchButtonView(
                        stringResource(R.string.auto_offline_mode),
                        stringResource(R.string.auto_offline_mode_time),
                        multipleMotion,
                        onCheckedChange = { isToggle ->
                            viewmodel.setMultipleMotion(isToggle)
                        },
                        "${autoOfflineModeTime}s",
                        {
                            // The button does not edit the time here; it only sets the view
                            // model's isAlertSecond flag to true, and nothing in this file sets it
                            // back.
                            viewmodel.isAlertSecond.value = true
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 60.dp)
                    )
                }


        }
    }
}


/**
 * Sport and HRV labels are localized strings read from GlobalDataConfig.application, and become an
 * empty string when application is null. EC returns a fixed literal.
 */
val WorkModel.detail: String
    get() {
        when(this){
            WorkModel.Sport -> {
                return GlobalDataConfig.application?.getString(R.string.sports_pattern) ?: ""
            }
            WorkModel.HRV -> {
                return GlobalDataConfig.application?.getString(R.string.hrv_model) ?: ""
            }
            WorkModel.EC -> {
                return "EC"
            }
        }
    }

/**
 * Passes 3 to setPhy; the helpers below do the same with 2, 1 and 0.
 */
private fun setPhy3(model: HeartRateSettingScreenViewModel) {
    model.setPhy(3)
}

private fun setPhy2(model: HeartRateSettingScreenViewModel) {
    model.setPhy(2)
}

private fun setPhy1(model: HeartRateSettingScreenViewModel) {
    model.setPhy(1)
}

/**
 * Like its siblings, this only forwards a fixed value and reads no state.
 */
private fun setPhy0(model: HeartRateSettingScreenViewModel) {
    model.setPhy(0)
}
