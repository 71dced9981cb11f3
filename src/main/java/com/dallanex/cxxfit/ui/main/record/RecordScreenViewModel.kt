/*
 * Holds the Compose state for the exercise record screen and keeps it in sync with a record list
 * service. Each time the service's observable pushes a full list, reloadData rebuilds the year
 * choices and groups the selected year's records into month adapters. pushData then flattens those
 * adapters into the items list and sums the four top values. A month header click reruns only
 * pushData, while a year change reruns the whole grouping.
 */
package com.dallanex.cxxfit.ui.main.record

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.service.ExerciseRecordAdaptor
import com.dallanex.cxxfit.service.ExerciseRecordListService
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerViewItem
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.ToastResult
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecordScreenViewModel @Inject constructor(
    private val exerciseRecordListService: ExerciseRecordListService, private val exerciseService: ExerciseService
) : ViewModel() {


    /**
     * Set while a delete request is in flight and cleared in its callback.
     */
    val isShowWaiting: MutableState<Boolean> = mutableStateOf(false)

    val currentYear: MutableState<String> = mutableStateOf("--")
    /**
     * Set by a record's delete action through removeRecord; nothing in this class clears it.
     */
    val deleteAdaptor: MutableState<ExerciseRecordAdaptor?> = mutableStateOf<ExerciseRecordAdaptor?>(null)

    val years: SnapshotStateList<String> = mutableStateListOf<String>()
    val items: SnapshotStateList<ComposableItem> = mutableStateListOf<ComposableItem>()
    private val mouthAdapters = mutableStateListOf<RecordListMouthAdapter>()

    val topValue1: MutableState<String> = mutableStateOf("0")
    val topValue2: MutableState<String> = mutableStateOf("0")
    val topValue3: MutableState<String> = mutableStateOf("0")
    val topValue4: MutableState<String> = mutableStateOf("0")


    private val disposeBag = DisposeBag()
    private var allList: List<ExerciseRecordAdaptor> = emptyList()

    private var isLoaded = false


    init {
        // The subscription lives until onCleared disposes the bag, and every push replaces allList
        // wholesale and rebuilds all derived state.
        exerciseRecordListService.dataUpdateObservable.subscribe { items ->
            allList = items
            Log.i("RecordScreenViewModel", "pushData: ${items.size}")
            reloadData()
        }.bindToDisposeBag(disposeBag)


    }

    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
    }

    private var isClickStart = false
    fun startExercise(index: Int) {
        // Ignores repeat taps until prepareToSports calls back and resets the flag.
        if (isClickStart) return
        isClickStart = true
        // Maps the tapped index to a type code: 0 gives 1, 1 gives 10, and any other index gives
        // 2.
        exerciseService.exerciseSettingItem.currentExerciseType = when (index) {
            0 -> 1
            1 -> 10
            else -> 2
        }
        exerciseService.updateExerciseSettingItem(exerciseService.exerciseSettingItem)
        exerciseService.prepareToSports {
            isClickStart = false

            MainNavController.navigateToNormal("ExercisingReadyScreen")
        }
    }

    fun reloadRecordListData() {
        // Calls made within 15 seconds of a fetch do nothing; the coroutine in viewModelScope
        // clears the flag after 15,000 ms.
        if (isLoaded) return
        isLoaded = true
        exerciseRecordListService.fetch()

        // allow another fetch after 15 seconds
        viewModelScope.launch {
            delay(15 * 1000)
            isLoaded = false
        }
    }

    fun setCurrentYear(year: String) {
        // Returning early for the same year skips a rebuild that would collapse every month except
        // the first.
        if (currentYear.value == year) return
        currentYear.value = year
        reloadData()
    }


    fun deleteRecord(adaptor: ExerciseRecordAdaptor) {
        isShowWaiting.value = true
        // A failure shows the message as a toast; a success changes no local state here, so the
        // list changes only when the observable pushes again.
        exerciseRecordListService.delete(adaptor, onFinished = { (isOk, msg) ->
            isShowWaiting.value = false
            if (!isOk) {
                ToastResult.Error(msg).showToast()
            }
        })
    }

    private fun removeRecord(adaptor: ExerciseRecordAdaptor) {
        deleteAdaptor.value = adaptor
    }


    private fun reloadData() {
        years.clear()
        // distinct keeps first-seen order, so the years follow the order of allList.
        allList.map { it.year }.distinct().forEach { year1 ->
            years.add(year1)
        }
        // Falls back to the first year when the selected one is absent, including the initial
        // "--", or to "--" when the list is empty.
        if (!years.contains(currentYear.value)) {
            currentYear.value = years.firstOrNull() ?: "--"
        }
        val list = allList.filter { it.year == currentYear.value }
        mouthAdapters.clear()
        // Each record is compared only with the last adapter, so a month groups together only when
        // its records are adjacent in allList: months A, A, B make two adapters, but A, B, A make
        // three.
        list.forEach { adaptor ->
            val adapter = mouthAdapters.lastOrNull()
            if (adapter?.month == adaptor.monthStr) {
                adapter.add(RecordListRecordProxy(adaptor, onDelete = ::removeRecord))
            } else {
                mouthAdapters.add(RecordListMouthAdapter(adaptor.monthStr,
                    onClick = {
                        it.isShow = !it.isShow
                        pushData()
                    }).also { it.add(RecordListRecordProxy(adaptor, onDelete = ::removeRecord)) })
            }
        }
        // Only the first month starts expanded, because every adapter was just recreated.
        mouthAdapters.firstOrNull()?.isShow = true
        pushData()
    }

    private fun pushData() {
        items.clear()
        var distance = 0.0
        var duration = 0L
        var count = 0
        var calories = 0
        // Every month adds to the totals whether it is expanded or not; a collapsed month
        // contributes only its header and a spacer.
        mouthAdapters.forEach {
            distance += it.distance
            duration += it.duration
            calories += it.calories
            count += it.adaptors.size

            items.add(it)
            it.adaptors.lastOrNull()?.isEnd = true
            if (it.isShow) {
                items.addAll(it.adaptors)
            }
            items.add(SpacerViewItem(16.dp))
        }

        // Distance is divided by 1000 and shown with no decimals, so 12600 gives "13".
        topValue1.value = String.format("%.0f", distance / 1000)
        topValue2.value = UnitTools.secondFormatHM(duration)
        topValue3.value = count.toString()
        topValue4.value = calories.toString()
    }

}
