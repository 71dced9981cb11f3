/*
 * Turns a per-item key function into a lookup by index, fetching the item at that position first.
 */
package com.dallanex.cxxfit.ui.main.record

import com.dallanex.cxxfit.ui.base.ComposableItem

internal class ItemKey(
    private val key: (ComposableItem) -> Any?,
    private val items: List<ComposableItem>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return key(item)
    }
}
