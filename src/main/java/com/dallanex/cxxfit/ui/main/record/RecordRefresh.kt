/*
 * Reloads the record list on the main dispatcher, waits 1500 ms, then sets the refreshing flag
 * back to false.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun refreshRecords(viewModel: RecordScreenViewModel, isRefreshing: MutableState<Boolean>) {
    withContext(Dispatchers.Main) {
        viewModel.reloadRecordListData()
    }
    // The wait runs in the caller's context, so the flag stays true at least this long, even after
    // a fast reload.
    delay(1500)
    isRefreshing.value = false
}
