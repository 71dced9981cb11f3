/*
 * Adds the receiver to the bag's list so a later dispose() call on the bag releases it.
 */
package com.dallanex.cxxfit.utils.rx

import io.reactivex.disposables.Disposable

fun Disposable.bindToDisposeBag(disposeBag: DisposeBag) {
    disposeBag.list.add(this)
}
