/*
 * Supplies a lazy-list item composable that shows the choose-device string as a header, with the
 * same size, padding and color as the data source tips header.
 */
package com.dallanex.cxxfit.ui.module.datasource

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R

/**
 * Reassigning lambda1 changes the header for every later reader of this object.
 */
object ComposableSingletonsDataSourceSelectedDeviceScreenKt {
    // Header item shown above the device list.
    var lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.choice_device),
            modifier = Modifier.padding(start = 32.dp, top = 16.dp, bottom = 8.dp),
            color = MaterialTheme.colorScheme.onTertiary,
            fontSize = 16.sp
        )
    }
}
