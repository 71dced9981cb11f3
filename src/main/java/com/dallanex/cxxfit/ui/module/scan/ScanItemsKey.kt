/*
 * Adapts a per-item key function into an index lookup over items.
 */
package com.dallanex.cxxfit.ui.module.scan

class ScanItemsKey(private val key: (Any) -> Any,  private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
