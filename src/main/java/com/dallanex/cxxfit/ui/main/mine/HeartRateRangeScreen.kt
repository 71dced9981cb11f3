/*
 * Builds the heart rate zone settings screen and the cell used for one zone row. The screen puts
 * the save action in a scaffold app bar and stacks four lazy list items that all read the same
 * view model, so any change there redraws the list. Three saveable states tie the list to a single
 * number picker dialog: the max and resting item is handed the type, index and visibility states,
 * and the dialog writes the confirmed number back through the model's setters. HeartRateRangeCell
 * lays out a color bar, a title and subtitle, a value and an arrow.
 */
package com.dallanex.cxxfit.ui.main.mine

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.ArrowRight
import com.dallanex.cxxfit.ui.base.picker.ListNumberPicker
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.navigation.NormalAppBar

/**
 * This screen shows the zone base (max or resting HR), the max and resting heart rate rows, the six
 * zone cells and restore default. Tapping a row opens a number picker. Edits stay in the view model
 * until save in the app bar stores them.
 */
@Composable
fun HeartRateRangeScreen(
    model: HeartRateRangeScreenViewModel = hiltViewModel()
) {
    // Decides whether the picker dialog is composed at all; it is saveable, so an open dialog
    // survives a configuration change.
    val isShowAlertHr = rememberSaveable {
        mutableStateOf(false)
    }

    // Picks the dialog's list, title and target setter: 2 means resting heart rate, any other
    // value means maximum heart rate; it starts at 1.
    val hrType = rememberSaveable {
        mutableIntStateOf(1)
    }
    // This is saveable like hrType and isShowAlertHr, so the index is restored with the type and
    // the visibility after a configuration change with the dialog open. The default index 61 stays
    // valid for both lists.
    val selectedIndex = rememberSaveable {
        // Index 61 gives 181 in the 120..240 list and 91 in the 30..100 list.
        mutableIntStateOf(61)
    }

    Scaffold(
        topBar = {
            NormalAppBar(
                stringResource(R.string.hr_zone),
                MainNavController.getNavController(),
                actions = {
                    with(HeartRateRangeSaveButton(model)) { Content() }
                }
            )
        },
        content = {
            // The items share the view model's state, so a type change, a picked value or restore
            // default redraws the rows and zones.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
            ) {
                item {
                    // Gets the model and its current type, which is the zone base choice.
                    with(HeartRateRangeTypeItem(model, model.type)) { Content() }
                }
                item {
                    // Gets the shared dialog states, so tapping the max or resting row can open
                    // the picker; the builder returns a lambda, which is called here with the item
                    // scope.
                    HeartRateRangeItemContent(
                        model.maxHeartRate,
                        isShowAlertHr,
                        hrType,
                        model.minHeartRate,
                        selectedIndex,
                        model.type
                    )(this)
                }
                item {
                    // One title, subtitle and value triple per zone cell, taken from the model in
                    // zone order.
                    HeartRateRangeRows(
                        model.title1, model.bottom1, model.value1,
                        model.title2, model.bottom2, model.value2,
                        model.title3, model.bottom3, model.value3,
                        model.title4, model.bottom4, model.value4,
                        model.title5, model.bottom5, model.value5,
                        model.title6, model.bottom6, model.value6
                    )(this)
                }
                item {
                    // Gets only the model, which is the same state source that the rows above
                    // read.
                    RestoreDefaultItem(model)(this)
                }
            }
        }
    )

    // The list is rebuilt on every recomposition while the dialog shows, so it always matches the
    // current hrType.
    if (isShowAlertHr.value) {
        // Picker values: 120..240 by default, 30..100 when hrType is 2
        var items = (120..240).map { it.toString() }
        // This gives 121 strings for the maximum and 71 for the resting value.
        if (hrType.intValue == 2) {
            items = (30..100).map { it.toString() }
        }

        // A plain local, not state: onSelect writes both this and selectedIndex, and the index
        // change recomposes, which derives it again from the list. Confirm reads it, so index 61
        // with hrType 1 gives "181" and calls setMaxHeartRate(181).
        var selectedItem = items[selectedIndex.intValue]
        // Only the confirm button writes the picked value to the model (hrType 2 the resting, else
        // the maximum HR). Tapping outside or pressing cancel just closes the dialog and leaves the
        // model unchanged.
        AlertDialog(
            onDismissRequest = {
                isShowAlertHr.value = false
            },
            confirmButton = {
                TextButton(onClick = {
                    isShowAlertHr.value = false
                    if (hrType.intValue == 2) {
                        // The items hold only decimal numbers, so toInt parses every one of them.
                        model.setMinHeartRate(selectedItem.toInt())
                    } else {
                        model.setMaxHeartRate(selectedItem.toInt())
                    }
                }) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    isShowAlertHr.value = false
                }, content = HeartRateRangeScreenLambda7)
            },
            title = {
                Text(
                    text = stringResource(
                        if (hrType.intValue == 2) {
                            // The title uses the same hrType test as the list and the setter.
                            R.string.resting_hr
                        } else {
                            R.string.max_hr
                        }
                    )
                )
            },
            text = {
                ListNumberPicker(
                    items,
                    selectedIndex.intValue,
                    5,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(250.dp),
                    onSelect = { index, item ->
                        selectedIndex.intValue = index
                        selectedItem = item
                    },
                    content = { item ->
                        val selected = selectedItem.toInt()
                        val number = item.toInt()
                        val isSelected = number == selected
                        val styleHeight = (
                            if (!isSelected) MaterialTheme.typography.titleMedium
                            else MaterialTheme.typography.titleLarge
                        ).lineHeight
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(with(LocalDensity.current) { styleHeight.toDp() }),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The picked entry is drawn in titleLarge and the others in
                            // titleMedium; the row uses that style's line height converted to dp,
                            // so each row is as tall as its own text.
                            Text(
                                number.toString(),
                                style = if (!isSelected) {
                                    MaterialTheme.typography.titleMedium
                                } else {
                                    MaterialTheme.typography.titleLarge
                                },
                                color = MaterialTheme.colorScheme.onBackground
                            )
                        }
                    }
                )
            }
        )
    }
}

/**
 * A single zone row that handles no clicks itself, so any tap behavior comes from the modifier the
 * caller passes in.
 */
@Composable
internal fun HeartRateRangeCell(
    color: Color,
    title: String,
    subtitle: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SpacerView(Modifier.width(12.dp))
        // The zone color bar is 12 by 44 dp; a 6 dp radius, half its width, fully rounds both
        // ends.
        Box(modifier = Modifier
            .width(12.dp)
            .height(44.dp)
            .background(color, RoundedCornerShape(6.dp))) {

        }
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = subtitle,
                color = MaterialTheme.colorScheme.onTertiary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The weighted spacer takes up the free width, pushing the value and arrow to the end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = value,
            color = MaterialTheme.colorScheme.onTertiary,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(modifier = Modifier.width(8.dp))
        ArrowRight()
        Spacer(modifier = Modifier.width(16.dp))
    }
}
