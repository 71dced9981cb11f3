/*
 * Collects disposables and disposes them together, then empties; it reports disposed whenever
 * empty.
 */
package com.dallanex.cxxfit.utils.rx

import io.reactivex.disposables.Disposable

class DisposeBag : Disposable {
    internal val list = mutableListOf<Disposable>()

    override fun dispose() {
        list.forEach { it.dispose() }
        list.clear()
    }

    override fun isDisposed(): Boolean {
        return list.isEmpty()
    }
}
