/*
 * Lets the user view and edit a maximum and a resting heart rate, and shows up to six colored
 * cells whose texts come from HeartRateRangeScreenViewModel. Every displayed value is read from
 * State properties of the view model, so the screen recomposes whenever the model changes them.
 * Tapping either rate row stores which value is being edited in hrType, seeds selectedIndex from
 * model.preinstallRHeartRate and opens a dialog with a number picker. The dialog builds its list
 * from hrType, follows the picked entry through selectedIndex and selectedItem, and on confirm
 * passes hrType and the picked string to model.saveData. The cell rows appear in steps as
 * maxHeartRate passes 60, 70 and 80.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
 * Composes the screen and its edit dialog. The dialog lives outside the Scaffold and is driven
 * only by the three saveable flags below, so the screen content stays composed while the dialog
 * shows over it.
 */
@Composable
fun HeartRateRangeScreen(
    model: HeartRateRangeScreenViewModel = hiltViewModel()
) {
    // Each property is read through a delegate, so each must be a Compose State. Reading it here
    // subscribes this composable, and any change the model makes triggers recomposition of the
    // screen.
    val type by model.type
    val maxHeartRate by model.maxHeartRate
    val minHeartRate by model.minHeartRate
    val title1 by model.title1
    val title2 by model.title2
    val title3 by model.title3
    val title4 by model.title4
    val title5 by model.title5
    val title6 by model.title6
    val bottom1 by model.bottom1
    val bottom2 by model.bottom2
    val bottom3 by model.bottom3
    val bottom4 by model.bottom4
    val bottom5 by model.bottom5
    val bottom6 by model.bottom6
    val value1 by model.value1
    val value2 by model.value2
    val value3 by model.value3
    val value4 by model.value4
    val value5 by model.value5
    val value6 by model.value6

    // Gates the dialog block at the end of the function. It is saveable, so an open dialog reopens
    // after a configuration change.
    var isShowAlertHr by rememberSaveable {
        mutableStateOf(false)
    }

    // The dialog tests this against the literal 2: 2 selects the resting list and title, and any
    // other value, including the default 1, selects the maximum list.
    var hrType by rememberSaveable {
        mutableIntStateOf(1)
    }
    // This is saveable like hrType and isShowAlertHr, so the index is restored with the type and
    // the visibility after a configuration change with the dialog open. The default index 61 stays
    // valid for both lists.
    var selectedIndex by rememberSaveable {
        mutableIntStateOf(61)
    }

    // The inner padding that Scaffold hands to content is applied to the BoxWithConstraints, so
    // the column starts below the app bar rather than under it.
    Scaffold(
        topBar = {
            NormalAppBar(
                stringResource(R.string.hr_zone),
                MainNavController.navController,
                actionContent = {

                }
            )
        },
        content = {
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
            ) {

                // Children stack top to bottom in this order: divider, type card, the two editable
                // rate rows, then the cell rows, which depend on thresholds.
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    HorizontalTimeDivider()
                    // Receives the model's type value and is recomposed whenever that state
                    // changes.
                    HrCard(type)
                    Spacer(modifier = Modifier.height(8.dp))
                    // The whole 54dp-high row is the tap target, not just the arrow, so a tap
                    // anywhere on the line opens the maximum-rate dialog.
                    Row(
                        modifier = Modifier
                            .clickable {
                                // Whether the dialog shows the 120..240 list or the 30..100 list
                                // depends only on whether this value equals 2.
                                hrType = HeartRateRangeScreenViewModel.HR_SET_TYPE_MAX
                                // The value read from preinstallRHeartRate is used as an index
                                // into the picker list, not as a heart rate. It is re-read on
                                // every tap, so the picker reopens at that position instead of the
                                // last scrolled one.
                                selectedIndex =
                                    model.preinstallRHeartRate[HeartRateRangeScreenViewModel.INITAL_MAX_HEATRATE_SEL_POS]
                                isShowAlertHr = true
                            }
                            .height(54.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.max_hr),
                            color = MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.titleSmall,
                            modifier = Modifier.padding(start = 16.dp)
                        )

                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = maxHeartRate.toString(),
                                color = MaterialTheme.colorScheme.tertiary,
                                style = MaterialTheme.typography.titleMedium
                            )
                            SpacerView(Modifier.width(8.dp))
                            ArrowRight()
                            SpacerView(Modifier.width(16.dp))
                        }
                    }
                    // A full-width 1dp spacer painted in the tertiary color serves as the divider
                    // between the two rate rows.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(MaterialTheme.colorScheme.tertiary)
                    )

                    // Mirrors the maximum row, but sets the resting type, reads a different seed
                    // position, and shows minHeartRate.
                    Row(
                        modifier = Modifier
                            .clickable {
                                hrType = HeartRateRangeScreenViewModel.HR_SET_TYPE_REST
                                // As with the maximum row, this entry must be a valid index into
                                // the resting list, which has 71 items (indices 0 to 70), or
                                // items[selectedIndex] in the dialog will throw.
                                selectedIndex =
                                    model.preinstallRHeartRate[HeartRateRangeScreenViewModel.INITAL_REST_HEATRATE_SEL_POS]
                                isShowAlertHr = true
                            }
                            .height(54.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Text(
                            text = stringResource(R.string.resting_hr),
                            color = MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.titleSmall,
                            modifier = Modifier.padding(start = 16.dp)
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = minHeartRate.toString(),
                                color = MaterialTheme.colorScheme.tertiary,
                                style = MaterialTheme.typography.titleMedium
                            )
                            SpacerView(Modifier.width(8.dp))
                            ArrowRight()
                            SpacerView(Modifier.width(16.dp))
                        }
                    }

                    // The comparisons are strict. With maxHeartRate at 75, the first two pair rows
                    // show and the third is hidden; at exactly 60, no cell row shows at all.
                    if (maxHeartRate > 60f) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(top =  16.dp)) {
                            // Each half Row takes weight 1f inside the outer Row, so the two cells
                            // split the width equally. The cell's own weight then fills its half.
                            Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                                HeartRateRangeCell(
                                    Color(0xFF8FE1F8),
                                    title1,
                                    bottom1,
                                    value1,
                                    modifier = Modifier.weight(1f)
                                )
                            }
                            Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                                HeartRateRangeCell(
                                    Color(0xFF65D5FF),
                                    title2,
                                    bottom2,
                                    value2,
                                    modifier = Modifier.weight(1f)
                                )
                            }
                        }
                    }

                    // The second pair, cells 3 and 4, needs maxHeartRate above 70. The two halves
                    // use the same equal-weight split as the first pair.
                    if (maxHeartRate > 70f) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)) {
                            Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                                HeartRateRangeCell(
                                    Color(0xFF2DBAFF),
                                    title3,
                                    bottom3,
                                    value3,
                                    modifier = Modifier.weight(1f)
                                )
                            }
                            Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                                HeartRateRangeCell(
                                    Color(0xFF1466FF),
                                    title4,
                                    bottom4,
                                    value4,
                                    modifier = Modifier.weight(1f)
                                )
                            }
                        }
                    }

                    // The third pair, cells 5 and 6, needs maxHeartRate above 80, so it shows only
                    // when all three thresholds are passed.
                    if (maxHeartRate > 80f) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)) {
                            Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                                HeartRateRangeCell(
                                    Color(0xFFFFC66F),
                                    title5,
                                    bottom5,
                                    value5,
                                    modifier = Modifier.weight(1f)
                                )
                            }
                            Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                                HeartRateRangeCell(
                                    Color(0xFFFFB579),
                                    title6,
                                    bottom6,
                                    value6,
                                    modifier = Modifier.weight(1f)
                                )
                            }
                        }
                    }
                }
            }
        }
    )

    // Runs on every recomposition while the flag is true. The items list and selectedItem are
    // rebuilt each time from hrType and selectedIndex, and they are not remembered.
    if (isShowAlertHr) {
        // Picker values: 120..240 by default, 30..100 when hrType is 2
        var items = (120..240).map { it.toString() }
        // The index maps to a value by offset. Index 61 gives "181" in the maximum list (120 + 61)
        // and "91" in the resting list (30 + 61).
        if (hrType == 2) {
            items = (30..100).map { it.toString() }
        }

        // This is a plain local, not a state. Picker callbacks update it directly, and each
        // recomposition triggered by a change to selectedIndex resets it to items[selectedIndex],
        // so the two stay in agreement. selectedIndex must be below items.size, or this lookup
        // throws IndexOutOfBoundsException.
        var selectedItem = items[selectedIndex]
        // Dismissing, whether by the outside-tap or back path through onDismissRequest or by the
        // cancel button, only hides the dialog. Only the confirm button calls saveData, and it
        // reads the captured selectedItem at click time, so it sends the string of the last picked
        // entry.
        AlertDialog(
            onDismissRequest = {
                isShowAlertHr = false
            },
            confirmButton = {
                TextButton(onClick = {
                    isShowAlertHr = false
                    model.saveData(hrType, selectedItem)
                }) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    isShowAlertHr = false
                }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = {
                Text(
                    text = stringResource(
                        if (hrType == 2) {
                            // Uses the same hrType == 2 test as the list choice, so the title
                            // always matches the values offered.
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
                    selectedIndex,
                    5,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(250.dp),
                    onSelectionChanged = { index, item ->
                        selectedIndex = index
                        selectedItem = item
                    },
                    contentFactory = { item ->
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
                            // The entry whose number equals selectedItem uses titleLarge and the
                            // rest use titleMedium. The enclosing Row takes its height from the
                            // same style's lineHeight, converted to dp via LocalDensity, so the
                            // row grows and shrinks with its text.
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
 * Draws one cell: a colored bar, a title above a subtitle, a value, and an arrow. The caller's
 * modifier, carrying its weight, is applied to the outer Row.
 */
@Composable
private fun HeartRateRangeCell(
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
        // A 12dp leading spacer insets the bar from the cell's left edge.
        SpacerView(Modifier.width(12.dp))
        // The 6dp corner radius is half the 12dp width, so the 44dp-tall bar has fully rounded
        // ends.
        Box(modifier = Modifier
            .width(12.dp)
            .height(44.dp)
            .background(color, RoundedCornerShape(6.dp))) {

        }
        // An 8dp gap separates the bar from the title and subtitle column.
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
        // This weighted spacer absorbs all leftover width, pushing the value and arrow to the end
        // of the cell however long the title is.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = value,
            color = MaterialTheme.colorScheme.onTertiary,
            style = MaterialTheme.typography.titleSmall
        )
        // An 8dp gap between value and arrow, then a 16dp end margin, matching the spacing of the
        // two rate rows above.
        Spacer(modifier = Modifier.width(8.dp))
        ArrowRight()
        Spacer(modifier = Modifier.width(16.dp))
    }
}
