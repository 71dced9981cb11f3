/*
 * Keeps a Compose list of four data-card toggles in step with the shared exercise setting item.
 * Each emission from the service replaces the held item and rebuilds the list. A toggle writes a
 * new showIndexs list back through the service, and that save refreshes the list only through the
 * next emission.
 */
package com.dallanex.cxxfit.ui.main.exercise

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.ExerciseSettingItem
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import javax.inject.Inject

class ExerciseDataCardSettingScreenViewModel @Inject constructor(
    private val exerciseService: ExerciseService,
    private val context: Application
) : ViewModel() {
    val list = mutableStateListOf<ExerciseDataCardSettingItem>()
    private val disposeBag: DisposeBag = DisposeBag()
    /**
     * The list is filled only in reloadData, which only the subscription calls, so it stays empty
     * until the observable emits.
     */
    var item: ExerciseSettingItem = exerciseService.exerciseSettingItem

    init {
        exerciseService.exerciseSettingObservable.subscribe { item ->
            this.item = item
            reloadData()
        }.bindToDisposeBag(disposeBag)
    }

    /**
     * Copies showIndexs into a new list rather than editing it in place, then saves. Opening a tag
     * that is already present adds it a second time, and closing removes only its first
     * occurrence: [0, 2] closed on 2 gives [0].
     */
    fun isOpen(tag: Int, isOpen: Boolean) {
        val data = mutableListOf<Int>()
        data.addAll(item.showIndexs)
        if (isOpen) {
            data.add(tag)
        } else {
            data.remove(tag)
        }
        item.showIndexs = data
        // The list is not rebuilt here; it refreshes only if the service emits the updated item.
        exerciseService.updateExerciseSettingItem(item)
    }

    private fun reloadData() {
        val data = item.showIndexs
        list.clear()
        val datas = listOf(
            R.string.card_tips1 to R.mipmap.card_ta_1,
            R.string.card_tips2 to R.mipmap.card_ta_2,
            R.string.card_tips3 to R.mipmap.card_ta_3,
            R.string.card_tips4 to R.mipmap.card_ta_4,
        )
        // Card index i is both the tag and the value looked up in showIndexs, and the title
        // appends i + 1, so index 0 shows as the card string followed by 1.
        list.addAll(datas.mapIndexed { i, it ->
            ExerciseDataCardSettingItem(
                title = context.getString(R.string.card) + (i + 1),
                value = context.getString(it.first),
                icon = it.second,
                isOpen = data.contains(i),
                tag = i
            )
        })
    }


    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
    }
}
