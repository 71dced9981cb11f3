/*
 * Adapts a per-item content-type function into an index lookup over items.
 */
package com.dallanex.cxxfit.ui.module.scan

class ScanItemsContentType(private val contentType: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
