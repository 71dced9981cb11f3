/*
 * A key function that ignores its argument and always returns null.
 */
package com.dallanex.cxxfit.ui.main.record

internal object NullItemKey: (Any) -> Any? {
    override fun invoke(item: Any): Any? {
        return null
    }
}
