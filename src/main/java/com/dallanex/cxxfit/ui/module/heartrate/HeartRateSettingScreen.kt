/*
 * Renders the settings screen for one bound heart-rate BLE device: a top bar with the device name,
 * a back arrow and a more button, and a lazy list of ComposableItem rows from
 * HeartRateSettingScreenViewModel. The view model owns the toast, waiting, OTA prompt and two
 * picker dialog flags, while the more menu and unbind confirmation flags are local remembered
 * state. Each dialog is composed only while its flag is true, and its confirm button clears that
 * flag before passing the choice to the model through unbindDevice, toOtaScreen, setHrAlarmMin or
 * setAutoOfflineModeTime.
 */
package com.dallanex.cxxfit.ui.module.heartrate

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.ui.base.AlertBox
import com.dallanex.cxxfit.ui.base.AlertProgress
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.base.ConfirmDialog
import com.dallanex.cxxfit.ui.base.picker.ListNumberPicker
import com.dallanex.cxxfit.ui.navigation.MainNavController

/**
 * 心率设备详情
 */
@Composable
fun HeartRateSettingScreen(bleDevice: BleDevice, model: HeartRateSettingScreenViewModel = hiltViewModel()) {

    val context = LocalContext.current
    // Runs on every composition of this screen, before any model state below is read.
    model.setupDevice(bleDevice)

    val itemList = model.itemList


    // The toast is read, shown, then cleared, so each result is shown in the one composition that
    // picks it up rather than again on later recompositions.
    val toastResult = model.toastResult.value
    toastResult?.Show()
    model.toastResult.value = null

    val isShowWaiting = model.isShowWaiting
    // The menu and unbind flags live only in this composition, unlike the model-owned flags read
    // above and below.
    val isShowMore = remember {
        mutableStateOf(false)
    }
    val isShowUnbind = remember {
        mutableStateOf(false)
    }

    val isAlertSecond = model.isAlertSecond

    val isShowOta = model.isShowOta

    val isAlertHrMin = model.isAlertHrMin


    // Screen density, used to turn dp offsets into the pixel IntOffset that AlertBox takes.
    val dp = context.resources.displayMetrics.density
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    HeartRateSettingTitle(bleDevice)
                },
                navigationIcon = {
                    NavigationIconContent()
                },
                actions = {
                    HeartRateMoreActions(isShowMore)
                },
                colors = TopAppBarColors(
                    MaterialTheme.colorScheme.surface,
                    MaterialTheme.colorScheme.onSurface,
                    MaterialTheme.colorScheme.onSurface,
                    MaterialTheme.colorScheme.onSurface,
                    MaterialTheme.colorScheme.onSurface
                )
            )
        }
    ) {
        // Applies the Scaffold's top and bottom insets so the list starts below the app bar.
        Box(
            Modifier.padding(top = it.calculateTopPadding(), bottom =it.calculateBottomPadding())
        ) {
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)) {
                // Rows are passed without keys, so they are tracked by position in itemList.
                items(itemList) {
                    HeartRateItem(it)
                }
            }
        }
    }
    // The menu is anchored at the top end, shifted 16dp left and 100dp down; on a density of 3.0
    // that is IntOffset(-48, 300). The dismiss lambda closes it.
    AlertBox(isShowMore.value, Alignment.TopEnd, IntOffset((-16 * dp).toInt(), (100 * dp).toInt()), {
        isShowMore.value = false
    }) {
        Column(modifier = Modifier, verticalArrangement =Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(modifier = Modifier
                .height(48.dp)
                .padding(start = 16.dp, end = 16.dp)
                .clickable {
                    // The menu is closed before the confirmation opens, so the two never show
                    // together.
                    isShowMore.value = false
                    isShowUnbind.value = true
                }, contentAlignment=Alignment.Center) {
                Text(text = stringResource(id = R.string.unbind), modifier = Modifier.align(Alignment.Center))
            }
            Box(modifier = Modifier
                .height(48.dp)
                .padding(start = 16.dp, end = 16.dp)
                .clickable {
                    // Cancel only closes the menu.
                    isShowMore.value = false
                }, contentAlignment=Alignment.Center) {
                Text(text = stringResource(id = R.string.cancel),modifier = Modifier.align(Alignment.Center))
            }
        }

    }

    // Blocking progress indicator tied to the model's waiting flag.
    AlertProgress(isShowWaiting.value)
    if (isShowUnbind.value) {
        // Dismiss and confirm both clear the flag first; only confirm goes on to unbindDevice.
        ConfirmDialog({ isShowUnbind.value = false }, {
            isShowUnbind.value = false
            model.unbindDevice()
        }, content = stringResource(id = R.string.unbind_tips), title = stringResource(id = R.string.tips))
    }
    if (isShowOta.value) {
        // Dismiss only hides the prompt; confirm hides it and moves to the OTA screen.
        ConfirmDialog({ model.isShowOta.value = false }, {
            model.isShowOta.value = false
            model.toOtaScreen()
        }, content = stringResource(id = R.string.new_vertip), title = stringResource(id = R.string.version_check))
    }

    if (isAlertHrMin.value) {
        // Choices 80 to 200 inclusive, 121 strings where index i holds the value 80 + i.
        val list = (80..200).mapIndexed { _, i ->
            i.toString()
        }
        // Created inside the if, so the index is forgotten when the dialog closes and starts at 80
        // again on reopening; list[80] is "160", the starting value.
        val selectedIndex = remember { mutableIntStateOf(80) }
        // selectedItem is a plain var: onSelect writes the index state, which recomposes this
        // block and recomputes selectedItem from the list, so the confirm lambda and the row
        // colours see the new pick.
        var selectedItem = list[selectedIndex.intValue]
        // Confirm sends the picked value as an Int, falling back to 120 if the text does not
        // parse; dismiss and cancel only clear the flag.
        AlertDialog(onDismissRequest = {
            model.isAlertHrMin.value = false
        }, confirmButton = {
            TextButton(onClick = {
                model.isAlertHrMin.value = false
                model.setHrAlarmMin(selectedItem.toIntOrNull() ?:120)
            }) {
                HrConfirmText()
            }
        }, dismissButton = {
            TextButton(onClick = {
                model.isAlertHrMin.value = false
            }) {
                HrCancelText()
            }
        }, title = {
            HrMinDialogTitle()
        }, text = {
            ListNumberPicker(
                data = list,
                selectIndex = selectedIndex.intValue,
                5,
                Modifier
                    .fillMaxWidth()
                    .height(240.dp),
                onSelect = { index, item ->
                    selectedIndex.intValue = index
                    selectedItem = item
                }
            ) {
                // Each row is coloured by comparing its text with selectedItem.
                HrMinPickerItem(selectedItem, it)
            }
        })
    }


    if (isAlertSecond.value) {
        // Offline timeout choices; the confirm button passes the picked string through toInt, so
        // every entry must be an integer.
        val list = listOf("5", "10", "15", "30", "60", "120", "300")
        // Starts on index 2, "15", and like the heart-rate picker is reset each time the dialog
        // opens.
        val selectedIndex = remember { mutableIntStateOf(2) }
        var selectedItem = list[selectedIndex.intValue]
        // Confirm closes the dialog and hands the picked value to setAutoOfflineModeTime; dismiss
        // and cancel leave the setting unchanged.
        AlertDialog(onDismissRequest = {
            model.isAlertSecond.value = false
        }, confirmButton = {
            TextButton(onClick = {
                model.isAlertSecond.value = false
                model.setAutoOfflineModeTime(selectedItem.toInt())
            }) {
                SecConfirmText()
            }
        }, dismissButton = {
            TextButton(onClick = {
                model.isAlertSecond.value = false
            }) {
                SecCancelText()
            }
        }, title = {
            SecondDialogTitle()
        }, text = {
            ListNumberPicker(
                data = list,
                selectIndex = selectedIndex.intValue,
                5,
                Modifier
                    .fillMaxWidth()
                    .height(250.dp),
                onSelect = { index, item ->
                    selectedIndex.intValue = index
                    selectedItem = item
                }
            ) {
                // Shares PickerItemText with the heart-rate picker, so both dialogs highlight
                // their rows the same way.
                SecPickerItem(selectedItem, it)
            }
        })
    }

}

@Composable
private fun HeartRateSettingTitle(bleDevice: BleDevice) {
    // A device without a name shows an empty title.
    Text(text = bleDevice.deviceName ?: "", style = MaterialTheme.typography.titleLarge)
}

@Composable
private fun NavigationIconContent() {
    // The back arrow pops the screen through MainNavController.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        modifier = Modifier
            .padding(start = 8.dp)
            .clickable { MainNavController.back() }
    )
}

/**
 * Opens the unbind / cancel menu drawn by the AlertBox of HeartRateSettingScreen.
 */
@Composable
private fun HeartRateMoreActions(isShowMore: MutableState<Boolean>) {
    IconButton(onClick = { isShowMore.value = true }) {
        Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
    }
}

@Composable
private fun HeartRateItem(item: ComposableItem) {
    // Each row draws itself; this screen adds no layout around it.
    item.ShowContent()
}

/**
 * Confirm and cancel labels for the heart-rate alarm dialog; the Sec functions give the same
 * labels to the offline dialog.
 */
@Composable
private fun HrConfirmText() = Text(text = stringResource(id = R.string.confirm))

@Composable
private fun HrCancelText() = Text(text = stringResource(id = R.string.cancel))

@Composable
private fun HrMinDialogTitle() = Text(text = stringResource(id = R.string.heart_rate_alarm))

@Composable
private fun HrMinPickerItem(selectedItem: String, item: String) = PickerItemText(selectedItem, item)

@Composable
private fun SecConfirmText() = Text(text = stringResource(id = R.string.confirm))

@Composable
private fun SecCancelText() = Text(text = stringResource(id = R.string.cancel))

/**
 * Title of the automatic offline timeout dialog.
 */
@Composable
private fun SecondDialogTitle() = Text(text = stringResource(id = R.string.auto_offline_mode))

@Composable
private fun SecPickerItem(selectedItem: String, item: String) = PickerItemText(selectedItem, item)

/**
 * One picker row: the picked value in the main text colour, the others in grey.
 */
@Composable
private fun PickerItemText(selectedItem: String, item: String) {
    // Matching is by string value, so a row is highlighted wherever it sits in the list.
    Text(
        text = item,
        color = if (item == selectedItem) MaterialTheme.colorScheme.onSecondary else MaterialTheme.colorScheme.onTertiary
    )
}
