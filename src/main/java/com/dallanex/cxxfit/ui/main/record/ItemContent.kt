package com.dallanex.cxxfit.ui.main.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dallanex.cxxfit.ui.base.ComposableItem

internal class ItemContent(
    private val items: MutableList<ComposableItem>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Reads the list at composition time; the index must still be valid in the current items.
        val item = items[index]
        item.ShowContent()
    }
}
