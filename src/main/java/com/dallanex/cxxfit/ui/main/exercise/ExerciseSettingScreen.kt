/*
 * Builds the exercise settings card in Compose and two dialogs that edit it: one for the exercise
 * target and one for heart-rate alarm limits. Current values come from
 * ExerciseSettingScreenViewModel, and every change goes back through its setters. The target
 * dialog first offers a type picker and a preset-value picker. A preset of 0 switches the dialog
 * to a numeric text field, which targetTextFieldCheck validates and targetTextFieldToValue
 * converts before the result reaches the model. Values travel in base units: distance in metres,
 * time in seconds and heat in kcal, while getTargetTitle turns them back into km and minutes for
 * display.
 */
package com.dallanex.cxxfit.ui.main.exercise

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.CellDetailView
import com.dallanex.cxxfit.ui.base.CellSwitchButtonView
import com.dallanex.cxxfit.ui.base.CellSwitchView
import com.dallanex.cxxfit.ui.base.picker.ListNumberPicker
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.theme.lineColor
import com.dallanex.cxxfit.ui.theme.warningColor
import com.dallanex.cxxfit.utils.cn

/**
 * Draws four setting rows. A local flag shows the target dialog, and the model's showHrAlarm flag
 * shows the alarm dialog.
 */
@Composable
fun ExerciseSettingScreen(model: ExerciseSettingScreenViewModel = hiltViewModel()) {
    val light = model.isLight
    val targetStr = model.targetStr

    val context = LocalContext.current
    val alarm = model.isAlarm
    val alarmTips = model.alarmTips
    val hrAlarmValue = model.hrAlarmValue
    // rememberSaveable keeps the target dialog open across configuration changes. The alarm
    // dialog's flag lives in the model instead.
    val showTargetDialog = rememberSaveable { mutableStateOf(false) }
    val showHrAlarm = model.showHrAlarm

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(color = MaterialTheme.colorScheme.secondary, shape = MaterialTheme.shapes.large)
            .clip(MaterialTheme.shapes.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Tapping this row only opens the target dialog. The row displays the model's targetStr,
        // which setTarget is expected to refresh.
        CellDetailView(stringResource(R.string.exercise_target), "", targetStr.value, true, false,
            Modifier.fillMaxWidth().height(64.dp).clickable {
                showTargetDialog.value = true
            }
        )
        HorizontalDivider(thickness = 0.5.dp, color = lineColor)
        // The first callback passes the switch state to setIsAlarm. The second opens the alarm
        // dialog by setting the model's showHrAlarm flag.
        CellSwitchButtonView(stringResource(R.string.heart_rate_reminder), alarmTips.value, alarm.value,
            { e -> model.setIsAlarm(e) },
            hrAlarmValue.value,
            { showHrAlarm.value = true },
            Modifier.fillMaxWidth().height(64.dp)
        )
        HorizontalDivider(thickness = 0.5.dp, color = lineColor)
        CellSwitchView(stringResource(R.string.power_off_screen_no), stringResource(R.string.power_off_screen_no_tips), light.value,
            null,
            { e -> model.setIsLight(e) }, Modifier.fillMaxWidth().height(64.dp))
        HorizontalDivider(thickness = 0.5.dp, color = lineColor)
        CellDetailView(stringResource(R.string.data_card), "", "", true, false,
            Modifier.fillMaxWidth().height(64.dp).clickable {
                // The title is resolved through context because stringResource is composable and
                // cannot be called inside the click lambda.
                val title = context.getString(R.string.data_card_setting)
                MainNavController.navigateToNavbar("ExerciseDataCardSettingScreen", title)
            }
        )
    }

    // Both dialog outcomes clear the flag. Confirm first hands the chosen type and base-unit value
    // to setTarget.
    if (showTargetDialog.value) {
        ExerciseTargetAlert({
            showTargetDialog.value = false
        }) { type, value ->
            model.setTarget(type, value)
            showTargetDialog.value = false
        }
    }

    // 心率报警
    if (showHrAlarm.value) {
        // The lists are rebuilt on every recomposition. A leading 0 is inserted as the "off"
        // choice, so the high list is [0, 120..220] with 102 entries and the low list is [0,
        // 50..90] with 42 entries.
        val hrDefaultList = (120..220).toMutableList()
        val hrWarmUpList = (50..90).toMutableList()
        hrDefaultList.add(0, 0); hrWarmUpList.add(0, 0)
        // These are plain remember values inside the if block, so they leave composition when the
        // dialog hides. Each time it opens, both pickers start at index 0, meaning off.
        val defaultIndex = remember { mutableIntStateOf(0) }
        val warmUpIndex = remember { mutableIntStateOf(0) }
        val defaultVal = remember { mutableIntStateOf(0) }
        val warmUpVal = remember { mutableIntStateOf(0) }

        // The hint depends on which limits are non-zero. For example, low 60 and high 0 gives the
        // low-only text, and both set gives the range text.
        val warningTips = if (warmUpVal.intValue > 0 && defaultVal.intValue > 0) {
            stringResource(R.string.hr_alarm_tips_range)
        } else if (warmUpVal.intValue > 0) {
            stringResource(R.string.hr_alarm_tips_low)
        } else if (defaultVal.intValue > 0) {
            stringResource(R.string.hr_alarm_tips_high)
        } else {
            ""
        }

        // Dismissing discards the picks. Confirm passes the high limit first and the low limit
        // second to setAlarm, with 0 meaning that side is off.
        AlertDialog(onDismissRequest = { showHrAlarm.value = false }, confirmButton = {
            TextButton(onClick = {
                showHrAlarm.value = false
                model.setAlarm(defaultVal.intValue, warmUpVal.intValue)
            }) {
                Text(stringResource(R.string.confirm))
            }
        }, dismissButton = {
            TextButton(onClick = { showHrAlarm.value = false }) {
                Text(stringResource(R.string.cancel))
            }
        },
            title = { Text(stringResource(R.string.hr_alarm_title)) },
            text = {
                Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp)) {
                    Text(text = warningTips, color = warningColor, fontSize = 12.sp)
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {
                        // 低于
                        Column(modifier = Modifier.weight(1f).height(240.dp),
                            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(modifier = Modifier.fillMaxWidth().height(40.dp), contentAlignment = Alignment.Center) {
                                Text(text = stringResource(R.string.less_than), fontSize = 17.sp)
                            }

                            // The callback stores both the index, which positions the wheel, and
                            // the item, which drives the hint and the confirm. Only the matching
                            // value is drawn in onSecondary.
                            ListNumberPicker(hrWarmUpList, warmUpIndex.intValue, 5, modifier = Modifier.weight(1f).height(200.dp),
                                { index, item -> warmUpIndex.intValue = index; warmUpVal.intValue = item },
                                { item ->
                                    Text(
                                        text = "$item",
                                        color = if (item == warmUpVal.intValue) MaterialTheme.colorScheme.onSecondary
                                        else MaterialTheme.colorScheme.onTertiary
                                    )
                                }
                            )
                        }
                        Spacer(Modifier.width(16.dp))
                        // 高于
                        Column(modifier = Modifier.weight(1f).height(240.dp),
                            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(modifier = Modifier.fillMaxWidth().height(40.dp), contentAlignment = Alignment.Center) {
                                Text(text = stringResource(R.string.greater_than), fontSize = 17.sp)
                            }

                            // This mirrors the low picker but writes to the high limit state.
                            ListNumberPicker(hrDefaultList, defaultIndex.intValue, 5, modifier = Modifier.weight(1f).height(200.dp),
                                { index, item -> defaultIndex.intValue = index; defaultVal.intValue = item },
                                { item ->
                                    Text(
                                        text = "$item",
                                        color = if (item == defaultVal.intValue) MaterialTheme.colorScheme.onSecondary
                                        else MaterialTheme.colorScheme.onTertiary
                                    )
                                }
                            )
                        }
                    }
                }
            }
        )
    }

}

/**
 * Runs in two phases toggled by isShowTextField: preset picking, then optional custom entry.
 * onSureRequest receives the type code and a value in base units.
 */
@Composable
fun ExerciseTargetAlert(onDismissRequest: () -> Unit, onSureRequest: (Int, Int) -> Unit) {
    val context = LocalContext.current
    // The title starts as the generic target label. It is replaced with the type name when custom
    // entry begins.
    val title = rememberSaveable { mutableStateOf(context.getString(R.string.exercise_target)) }
    val isShowTextField: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
    // Each type code equals its position in the list. The code relies on this both for
    // targetList[targetIndex] and for highlighting with item.second == targetIndex.
    val targetList = listOf(
        Pair(R.string.driftlessness, 0),
        Pair(R.string.distance, 1),
        Pair(R.string.time, 2),
        Pair(R.string.heat, 3)
    )
    val targetIndex = rememberSaveable { mutableIntStateOf(0) }
    // This index is not saveable and is not reset when the type changes. The guard below it covers
    // an index larger than the new list.
    val kilometerFirstIndex = remember { mutableIntStateOf(0) }
    val isWarning = rememberSaveable { mutableStateOf(false) }

    // The first entry, 0, always means custom. Other entries are in base units, so 3000 is 3 km
    // and 600 is 10 minutes. Type 0 offers only [0].
    val kilometerDataList = when (targetIndex.intValue) {
        1 -> { listOf(0, 3000, 5000, 6000, 8000, 10000, 15000, 20000) }
        2 -> { listOf(0, 600, 1200, 1800, 2400, 3000, 3600, 5400, 7200) }
        3 -> { listOf(0, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 1200, 1500, 2000) }
        else -> { listOf(0) }
    }
    // Example: index 13 selects 2000 kcal. If the type then switches to distance, which has 8
    // entries, 13 is out of range and the value falls back to 0, meaning custom.
    val kilometerSecondValue = if (kilometerFirstIndex.intValue < kilometerDataList.size) {
        kilometerDataList[kilometerFirstIndex.intValue]
    } else 0
    // The typed text and targetIndex survive recreation through rememberSaveable.
    val textFieldValue = rememberSaveable { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        confirmButton = {
            TextButton(onClick = {
                if (isShowTextField.value) {
                    // 校验自定义输入
                    if (targetTextFieldCheck(textFieldValue.value, targetIndex.intValue)) {
                        // This clears any earlier red hint before the converted value is sent. For
                        // example, distance "2.5" is sent as (1, 2500).
                        isWarning.value = false
                        onSureRequest(
                            targetIndex.intValue,
                            targetTextFieldToValue(textFieldValue.value, targetIndex.intValue)
                        )
                    } else {
                        // Invalid input keeps the dialog open and turns the hint text
                        // warningColor.
                        isWarning.value = true
                    }
                } else if (targetIndex.intValue != 0 && kilometerSecondValue == 0) {
                    // 选择自定义时切换到输入框
                    title.value = context.getString(targetList[targetIndex.intValue].first)
                    // This branch is reached by a non-zero type with preset 0. Type 0 can only
                    // yield 0, so it skips this branch and confirms (0, 0) through the last
                    // branch.
                    isShowTextField.value = true
                } else {
                    // A preset is sent as is. For example, type 2 at index 2 sends (2, 1200).
                    onSureRequest(targetIndex.intValue, kilometerSecondValue)
                }
            }) {
                Text(stringResource(R.string.confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = { onDismissRequest() }) {
                Text(stringResource(R.string.cancel))
            }
        },
        title = { Text(title.value) },
        text = {
            // 自定义输入
            if (isShowTextField.value) {
                // The hint shown under the field depends on the target type. It is recoloured by
                // isWarning rather than hidden.
                val warningTips =
                    when (targetIndex.intValue) {
                        1 -> {
                            context.getString(R.string.custom_distance_tips)
                        }

                        2 -> {
                            context.getString(R.string.custom_time_tips)
                        }

                        3 -> {
                            context.getString(R.string.custom_heat_tips)
                        }

                        else -> {
                            ""
                        }
                    }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp)
                        .padding(start = 16.dp, end = 16.dp)
                ) {
                    Spacer(Modifier.weight(1f))
                    // The numeric keyboard only suggests digits. Any text can still be typed, so
                    // validation happens on confirm.
                    TextField(
                        value = textFieldValue.value,
                        onValueChange = { textFieldValue.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(fontSize = 20.sp, textAlign = TextAlign.Center),
                        label = { Text(stringResource(R.string.custom)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = MaterialTheme.colorScheme.onSecondary,
                            focusedContainerColor = MaterialTheme.colorScheme.secondary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.secondary,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                        )
                    )
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = warningTips,
                        modifier = androidx.compose.ui.Modifier.padding(start = 16.dp),
                        color = if (isWarning.value) warningColor else MaterialTheme.colorScheme.onTertiary,
                        fontSize = 14.sp
                    )
                    Spacer(Modifier.weight(1f))
                }
            }
            // 选项
            else {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(250.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Changing the type only updates targetIndex. The value wheel keeps its index,
                    // which is why kilometerSecondValue guards its bounds.
                    ListNumberPicker(
                        targetList,
                        targetIndex.intValue,
                        5,
                        modifier = Modifier
                            .weight(1f)
                            .height(250.dp),
                        { index, item -> targetIndex.intValue = index },
                        { item ->
                            Text(
                                text = stringResource(item.first),
                                color = if (item.second == targetIndex.intValue) MaterialTheme.colorScheme.onSecondary
                                else MaterialTheme.colorScheme.onTertiary
                            )
                        }
                    )
                    Spacer(Modifier.width(8.dp))
                    // Labels come from getTargetTitle for the current type. The highlight compares
                    // each item with the bounds-checked kilometerSecondValue.
                    ListNumberPicker(
                        kilometerDataList,
                        kilometerFirstIndex.intValue,
                        5,
                        modifier = Modifier
                            .weight(1f)
                            .height(250.dp),
                        { index, item -> kilometerFirstIndex.intValue = index },
                        { item ->
                            Text(
                                text = getTargetTitle(targetIndex.intValue, item),
                                color = if (item == kilometerSecondValue) MaterialTheme.colorScheme.onSecondary
                                else MaterialTheme.colorScheme.onTertiary
                            )
                        }
                    )
                }
            }
        }
    )
}

/**
 * This is composable because the custom label uses stringResource. Integer division truncates, so
 * 15000 becomes "15" km, 5400 becomes "90" minutes, and heat is shown raw, each followed by its
 * unit suffix from cn.
 */
@Composable
fun getTargetTitle(type: Int, target: Int) : String {
    return when (type) {
        1 -> {
            if (target == 0) {
                stringResource(R.string.custom)
            } else {
                "${target / 1000}" + "km".cn("公里")
            }
        }
        2 -> {
            if (target == 0) {
                stringResource(R.string.custom)
            } else {
                "${target / 60}" + "m".cn("分钟")
            }
        }
        3 -> {
            if (target == 0) {
                stringResource(R.string.custom)
            } else {
                "$target" + "Kcal".cn("千卡")
            }
        }
        else -> ""
    }
}

/**
 * 将TextField的值转换为实际值
 */
fun targetTextFieldToValue(text: String, index: Int) : Int {
    return if (index == 1) {
        (text.toDouble() * 1000).toInt()
    } else if (index == 2) {
        text.toInt() * 60
    } else {
        text.toInt()
    }
}

/**
 * Accepts distance as a decimal from 0.1 to 100 km. Time must be a whole number from 5 to 120
 * minutes, so "30.5" fails. Heat must be a whole number from 100 to 2000. Empty text, unparsable
 * text and type 0 all return false.
 */
fun targetTextFieldCheck(text: String, index: Int) : Boolean {
    if (text.isEmpty()) return false
    if (index == 1) {
        val value = text.toDoubleOrNull() ?: return false
        if (value >= 0.1 && value <= 100) return true
    } else if (index == 2) {
        val value = text.toIntOrNull() ?: return false
        if (value >= 5 && value <= 120) return true
    } else if (index == 3) {
        val value = text.toIntOrNull() ?: return false
        if (value >= 100 && value <= 2000) return true
    }
    return false
}
