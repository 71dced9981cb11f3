/*
 * Maps one scan result onto the generic ScanItemView row, using empty text for a missing name;
 * tapping connects to the item's MAC.
 */
package com.dallanex.cxxfit.ui.module.scan

import androidx.compose.runtime.Composable

@Composable
fun ScanDeviceItemContent(
    model: ScanDeviceScreenViewModel,
    item: ScanDeviceScreenViewModel.ScanItem
) {
    // The content line combines heart rate and scan count.
    ScanItemView(
        textMain = item.name ?: "",
        textDetail = "${item.rssi}",
        textSubtitle = item.mac,
        imageUrl = item.imageUrl,
        textContent = "心率: ${item.hr} 扫描次数: ${item.count}",
        item = item,
        onClick = {
            model.connect(item.mac)
        }
    )
}
