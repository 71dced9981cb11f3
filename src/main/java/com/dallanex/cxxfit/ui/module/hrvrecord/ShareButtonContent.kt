/*
 * Draws a share icon in a Row whose tap is passed straight to the view model's shareDay; the class
 * holds no state of its own.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ShareButtonContent(private val viewModel: HRVRecordScreenViewModel) {

    @Composable
    operator fun RowScope.invoke() {
        Icon(
            Icons.Default.Share,
            contentDescription = null,
            modifier = Modifier
                .padding(end = 16.dp)
                .clickable {
                    // 分享当天数据
                    viewModel.shareDay()
                }
        )

    }

}
