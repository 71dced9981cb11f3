/*
 * Declares the contract for an exercise session. It covers preparation, start, pause, resume and
 * stop, settings updates, and device data streaming. Observables publish state, live data, the
 * heart-rate device, targets, settings and alarms.
 */
package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.base.db.BleDevice
import io.reactivex.Observable

interface ExerciseService {
    val exerciseStateObservable: Observable<ExerciseState>
    val exercisingDeviceDataObservable: Observable<DataExercisingItem>
    val heartRateDeviceObservable: Observable<BleDevice>
    val preparationInterfaceDataItemObservable: Observable<List<ExerciseDataShowItem>>
    /**
     * Live data arrives as a map keyed by Int, unlike the list of preparation items.
     */
    val exercisingDataObservable: Observable<Map<Int,ExerciseDataShowItem>>
    val finishExerciseTargetObservable: Observable<ExerciseSettingTargetItem>
    /**
     * Each alarm is a Boolean, a String and an optional String.
     */
    val alarmObservable: Observable<Triple<Boolean, String, String?>>
    val exerciseSettingObservable: Observable<ExerciseSettingItem>
    val exerciseSettingItem: ExerciseSettingItem
    val sportsInfoItem: SportsInfoItem

    fun onActivityResume()
    fun onActivityBackground()

    /**
     * The completion callback is nullable, so callers may pass none.
     */
    fun prepareToSports(completion: (() -> Unit)?)
    fun finishExerciseDataSave()
    fun startExercise()
    fun pauseExercise()
    fun resumeExercise()
    fun stopExercise(isSave: Boolean)
    fun updateExerciseSettingItem(exerciseSettingItem: ExerciseSettingItem)

    fun openDeviceData()
    fun stopDeviceData()
    fun getHeartRateDevice(): BleDevice?
}
