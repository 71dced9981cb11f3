/*
 * Shows the view model's items as a lazily built vertical list in which each item draws its own
 * row, then passes the view model's waiting flag to AlertProgress.
 */
package com.dallanex.cxxfit.ui.module.test

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.ui.base.AlertProgress

@Composable
fun TestScreen(model: TestScreenViewModel = hiltViewModel()) {
    val items = model.items
    val isShowWaiting = model.isShowWaiting

    LazyColumn(
        content = {
            items(
                count = items.size,
                itemContent = { index ->
                    val current = items[index]
                    current.ShowContent()
                }
            )
        }
    )
    AlertProgress(isShowWaiting.value)
}
