/*
 * Renders one record-screen entry by having the item draw its own content.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.runtime.Composable

import com.dallanex.cxxfit.ui.base.ComposableItem

@Composable
internal fun RecordScreenItem(item: ComposableItem) {
    item.ShowContent()
}
