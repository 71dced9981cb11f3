/*
 * Draws the health screen as a scaffold whose body is a lazy list in which each of the view
 * model's items renders itself. While the view model's selector flag is true, it also shows a
 * device-picking dialog. The dialog keeps a local selected index that row clicks change. Only the
 * confirm button passes that index to the view model through setSelectedDeviceIndex.
 */
package com.dallanex.cxxfit.ui.main.health

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.ui.base.IconSelectedView

@Composable
fun HealthScreen(
    model: HealthScreenViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    // The view model's flag object is remembered once, and reading its value below decides whether
    // the dialog is composed.
    val showDeviceSelector = remember { model.showDeviceSelector }
    val deviceSelectedList = model.deviceSelectedList
    Scaffold(
        modifier = modifier
            .padding(top = 0.dp),
        topBar = {

        },
    ) { innerPadding ->
        Box(
            modifier = Modifier.padding(
                top = innerPadding.calculateTopPadding(),
                bottom = innerPadding.calculateBottomPadding(),
            ),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn() {
                // Each item supplies its own ShowContent, so this list does not branch on item
                // type.
                items(model.items) { item ->
                    item.ShowContent()
                }
            }
        }
    }

    if (showDeviceSelector.value) {
        // This index lives only while the dialog is in composition, so every time the dialog opens
        // the first device starts out selected.
        val selectedIndex = remember { mutableIntStateOf(0) }
        // Dismiss requests are ignored, so the dialog stays until the view model clears its flag.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(
                    onClick = { model.setSelectedDeviceIndex(selectedIndex.intValue) }
                ) {

                }
            },
            dismissButton = {

            },
            title = {

            },
            text = {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The row's position is the index sent back. Tapping the third row sets 2, and
                    // only that row shows as checked. A null device name shows an empty title.
                    deviceSelectedList.forEachIndexed { index: Int, bleDevice: BleDevice ->
                        IconSelectedView(
                            null,
                            title = bleDevice.deviceName ?: "",
                            checked = selectedIndex.intValue == index,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    selectedIndex.intValue = index
                                }
                        )
                    }
                }
            }
        )
    }
}
