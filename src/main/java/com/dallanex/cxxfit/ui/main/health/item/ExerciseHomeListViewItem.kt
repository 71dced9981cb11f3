/*
 * Wraps a list of record adaptors as a ComposableItem whose content is the ExerciseHomeListView
 * composable.
 */
package com.dallanex.cxxfit.ui.main.health.item

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.base.ComposableItem

class ExerciseHomeListViewItem(val list: List<HomeRecordListAdaptor>): ComposableItem {
    @Composable
    override fun ShowContent() {
        ExerciseHomeListView(list = list)
    }
}
