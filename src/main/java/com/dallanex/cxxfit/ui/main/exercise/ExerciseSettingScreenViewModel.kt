/*
 * Backs the exercise settings screen. Compose state is first seeded from the current setting item
 * and is then replaced on each service emission. The setters change the held item in place and
 * save it, and they rely on the following emission to refresh the state.
 */
package com.dallanex.cxxfit.ui.main.exercise

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.ExerciseSettingItem
import com.dallanex.cxxfit.service.ExerciseSettingTargetItem
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import javax.inject.Inject

class ExerciseSettingScreenViewModel @Inject constructor(
    private val exerciseService: ExerciseService
) : ViewModel() {
    private val disposeBag: DisposeBag = DisposeBag()
    var settingItem: ExerciseSettingItem = exerciseService.exerciseSettingItem
    val isLight = mutableStateOf(settingItem.isBrighten)
    val isAlarm = mutableStateOf(settingItem.heartRateIsOpen)
    val targetStr = mutableStateOf(settingItem.getTargetTitle() ?: "")
    /**
     * Unlike the fields above, these start empty and are filled only on the first emission.
     */
    val alarmTips = mutableStateOf("")
    val showHrAlarm = mutableStateOf(false)
    val hrAlarmValue = mutableStateOf("")

    init {
        exerciseService.exerciseSettingObservable.subscribe {
            settingItem = it
            isLight.value = it.isBrighten
            targetStr.value = it.getTargetTitle() ?: ""
            isAlarm.value = it.heartRateIsOpen
            alarmTips.value = it.getHrAlarmTips() ?: ""
            hrAlarmValue.value = it.getHrAlarmValue() ?: ""
        }.bindToDisposeBag(disposeBag)
    }

    fun setIsLight(isLight: Boolean) {
        settingItem.isBrighten = isLight
        exerciseService.updateExerciseSettingItem(settingItem)
    }

    /**
     * Both values at 0 switch the alarm off. Non-zero values leave heartRateIsOpen as it was.
     */
    fun setAlarm(max: Int, min: Int) {
        settingItem.heartRateMaxValue = max
        settingItem.heartRateMinValue = min
        if (max == 0 && min == 0) {
            settingItem.heartRateIsOpen = false
        }
        exerciseService.updateExerciseSettingItem(settingItem)
    }

    /**
     * Saves the flag first. showHrAlarm is only ever set to true in this class and is never reset
     * here.
     */
    fun setIsAlarm(isAlarm: Boolean) {
        settingItem.heartRateIsOpen = isAlarm
        exerciseService.updateExerciseSettingItem(settingItem)
        if (isAlarm) {
            showHrAlarm.value = true
        }
    }

    /**
     * index is stored as the target type (1 distance in metres, 2 time in seconds, 3 calories),
     * with value in those units.
     */
    fun setTarget(index: Int, value: Int) {
        val targetItem = settingItem.targetItem ?: ExerciseSettingTargetItem()
        targetItem.type = index
        targetItem.value = value
        settingItem.targetItem = targetItem
        exerciseService.updateExerciseSettingItem(settingItem)
    }

    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
    }
}
