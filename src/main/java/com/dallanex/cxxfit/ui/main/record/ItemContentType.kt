/*
 * Adapts a per-item content-type function into a lookup by index over a fixed item list.
 */
package com.dallanex.cxxfit.ui.main.record

import com.dallanex.cxxfit.ui.base.ComposableItem

internal class ItemContentType(
    private val contentType: (ComposableItem) -> Any?,
    private val items: List<ComposableItem>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException rather than returning null.
        val item = items[index]
        return contentType(item)
    }
}
