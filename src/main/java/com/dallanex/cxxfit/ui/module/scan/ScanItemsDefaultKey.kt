package com.dallanex.cxxfit.ui.module.scan

// Default content type for the scan list: every item has none
object ScanItemsDefaultKey : (Any?) -> Any? {
    /**
     * Ignores the item, so every item's value is null.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
