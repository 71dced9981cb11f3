package com.dallanex.cxxfit.ui.module.scan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ScanItemContent(
    private val items: List<Any>,
    private val viewModel: ScanDeviceScreenViewModel
) : @Composable LazyItemScope.(
    index: Int
) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry in items must be a ScanItem, or this cast throws.
        val item = items[index] as ScanDeviceScreenViewModel.ScanItem
        ScanItemView(
            title = item.name ?: "",
            rssi = "${item.rssi}",
            mac = item.mac,
            imageUrl = item.imageUrl,
            hr = "心率: ${item.hr} 扫描次数: ${item.count}",
            item = item,
            onClick = {
                viewModel.connect(item.mac)
            }
        )
    }
}
