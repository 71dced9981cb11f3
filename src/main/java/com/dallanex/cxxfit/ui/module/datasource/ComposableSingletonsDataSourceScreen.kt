/*
 * Supplies a lazy-list item composable that shows the data source tips string as a header with
 * 16sp text, 32dp start padding, 16dp top and 8dp bottom padding, in the theme's onTertiary color.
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
 * The lambda is a mutable var on a single object, so a reassignment is seen by every later reader.
 */
object ComposableSingletonsDataSourceScreenKt {
    // Header item shown above the data source list.
    var lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.datasource_tips),
            modifier = Modifier.padding(start = 32.dp, top = 16.dp, bottom = 8.dp),
            color = MaterialTheme.colorScheme.onTertiary,
            fontSize = 16.sp
        )
    }
}
