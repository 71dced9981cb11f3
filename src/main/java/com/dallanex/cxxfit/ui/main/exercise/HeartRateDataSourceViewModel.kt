/*
 * Mirrors the service's preparation data items into a Compose list, replacing the whole content on
 * each emission, and stops listening when cleared.
 */
package com.dallanex.cxxfit.ui.main.exercise

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.service.ExerciseDataShowItem
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import javax.inject.Inject

class HeartRateDataSourceViewModel @Inject constructor(
    val exerciseService: ExerciseService
) : ViewModel() {
    private val disposeBag: DisposeBag = DisposeBag()
    /**
     * Empty until the first emission. Each emission clears the list before adding, so no items
     * from earlier emissions remain.
     */
    val list = mutableStateListOf<ExerciseDataShowItem>()

    init {
        exerciseService.preparationInterfaceDataItemObservable.subscribe { showItems ->
            list.clear()
            list.addAll(showItems)
        }.bindToDisposeBag(disposeBag)
    }

    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
    }
}
