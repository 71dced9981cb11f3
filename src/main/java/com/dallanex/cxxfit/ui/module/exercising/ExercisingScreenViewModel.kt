/*
 * Drives a live workout screen by subscribing in init to the exercise service's data,
 * finish-target and alarm streams, all bound to one shared dispose bag. Each data map is pushed
 * into fixed display items grouped by page and also extends a heart-rate series for a chart.
 * Pause, resume and stop are forwarded to the service, and pause is mirrored into Compose state.
 * Alarm display is gated by a lock that suppresses new alarms for a while after one is dismissed.
 * onCleared disposes the bag, turns off keep-screen-on and stops any alarm sound.
 */
package com.dallanex.cxxfit.ui.module.exercising

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.ExerciseDataShowItem
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.ExerciseSettingTargetItem
import com.dallanex.cxxfit.service.LocationService
import com.dallanex.cxxfit.service.SoundService
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.base.drawLineHR
import com.dallanex.cxxfit.ui.module.exercising.view.ExercisingBaiduMapAdapter
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import com.elvishew.xlog.XLog
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExercisingScreenViewModel @Inject constructor(
    private val exerciseService: ExerciseService,
    private val context: Application,
    private val locationService: LocationService,
    private val disposeBag: DisposeBag,
    private val soundService: SoundService,
) : ViewModel() {

    /**
     * The adapter receives the same disposeBag, so disposing it in onCleared ends the adapter's
     * subscriptions along with this class's.
     */
    val mapAdapter: ExercisingMapView = ExercisingBaiduMapAdapter(context, exerciseService, locationService, disposeBag)

    val isPause = mutableStateOf(false)
    val exerciseTime = mutableStateOf("00:00:00")
    val pageOneItem = ExercisingDataShowItem(4, 0)
    val finishTarget = mutableStateOf<ExerciseSettingTargetItem?>(null)
    val pageTwoItems = listOf(
        ExercisingDataShowItem(4, 0),
        ExercisingDataShowItem(15, 1),
        ExercisingDataShowItem(13, 1),
    )
    val pageThreeItems = listOf(
        ExercisingDataShowItem(4, 0),
        ExercisingDataShowItem(15, 2, false),
        ExercisingDataShowItem(13, 2, false),
        ExercisingDataShowItem(9, 2, false),
        ExercisingDataShowItem(1, 2, false),
    )
    val mapItems = listOf(
        ExercisingDataShowItem(4, 1, false),
        ExercisingDataShowItem(1, 2, false),
        ExercisingDataShowItem(13, 2, false),
    )
    val pageFourItems = listOf(
        ExercisingDataShowItem(4, 0),
        ExercisingDataShowItem(12, 3),
        ExercisingDataShowItem(17, 3),
        ExercisingDataShowItem(20, 3),
        ExercisingDataShowItem(11, 3),
        ExercisingDataShowItem(9, 3),
        ExercisingDataShowItem(5, 3),
        ExercisingDataShowItem(15, 3),
        ExercisingDataShowItem(2, 3),
        ExercisingDataShowItem(3, 3),
    )
    /**
     * Concatenates every page's items so updateItems refreshes each one; items that share a tag
     * all receive the same data entry.
     */
    val allItems = listOf(pageOneItem) + pageTwoItems + pageThreeItems + pageFourItems + mapItems
    val hrStart = mutableStateOf("00:00")
    val hrEnd = mutableStateOf("15:00")

    val hrItems = mutableStateListOf<DrawLineItem>()

    /**
     * Evaluated once at construction: true only for exercise type codes 1 through 5 inclusive.
     */
    val supportOutdoor = exerciseService.exerciseSettingItem.currentExerciseType.let {
        it in 1..5
    }

    private var currentHr = 0
    private var exercisingDataShowItems: Map<Int, ExerciseDataShowItem> = mapOf()

    private val hrList = mutableListOf<DrawLineItem>()
    /**
     * Set by stopAlarm and cleared ten seconds later; while set, incoming alarm events whose first
     * value is true are dropped without showing anything.
     */
    private var isAlertLock = false

    val isAlarm = mutableStateOf(false)
    val alarmTitle = mutableStateOf(Pair("", ""))

    init {
        exerciseService.exercisingDataObservable.subscribe {
            exercisingDataShowItems = it
            updateItems()
        }.bindToDisposeBag(disposeBag)

        exerciseService.finishExerciseTargetObservable.subscribe {
            finishTarget.value = it
        }.bindToDisposeBag(disposeBag)

        // The first value of the triple says whether an alarm is active; the second and third
        // become the title and content, and null values are shown as empty strings.
        exerciseService.alarmObservable.subscribe {
            if (it.first) {
                if (!isAlertLock) {
                    checkAlarm(it.second, it.third)
                }
            } else {
                stopAlarm()
            }
        }.bindToDisposeBag(disposeBag)

        // Keep-screen-on is enabled only when the setting asks for it, but onCleared always
        // disables it.
        if (exerciseService.exerciseSettingItem.isBrighten) {
            GlobalDataConfig.setKeepScreenOn(true)
        }
    }

    fun getShowIndex() = exerciseService.exerciseSettingItem.showIndexs

    fun getDuration() = exerciseService.sportsInfoItem.duration.toInt()

    fun stopExercise(isSave: Boolean = true) {
        exerciseService.stopExercise(isSave)
    }

    fun pauseExercise() {
        exerciseService.pauseExercise()
        isPause.value = true
    }

    fun resumeExercise() {
        exerciseService.resumeExercise()
        isPause.value = false
    }

    /**
     * Returning early when no alarm is showing keeps repeated stop events from re-arming the
     * ten-second lock.
     */
    fun stopAlarm() {
        if (isAlarm.value.not()) {
            return
        }
        XLog.i("Alarm stopAlarm")
        isAlarm.value = false
        soundService.stopAlarmSound()
        // Ignore new alarms for 10 seconds after one was dismissed
        isAlertLock = true
        viewModelScope.launch {
            delay(10000)
            isAlertLock = false
        }
    }

    private fun checkAlarm(title: String?, content: String?) {
        XLog.i("Alarm checkAlarm isAlarm: ${isAlarm.value}")
        // The sound starts only on the transition into the alarm state; further alarms while one
        // is showing just replace the title pair.
        if (isAlarm.value.not()) {
            isAlarm.value = true
            soundService.playAlarmSound(50)
        }
        alarmTitle.value = Pair(title ?: "", content ?: "")
    }

    /**
     * Items whose tag has no entry in the latest map keep their previous data.
     */
    private fun updateItems() {

        allItems.forEach { item ->
            exercisingDataShowItems[item.tag]?.let {
                item.updateData(it)
            }
        }

        // When key 4 is absent, the previous currentHr is reused, so one sample is still appended
        // on every update.
        exercisingDataShowItems[4]?.let {
            currentHr = it.title.toInt()
        }

        exercisingDataShowItems[1]?.let {
            exerciseTime.value = it.title
        }

        // Adds one sample per update and trims the oldest once the list exceeds 3601 entries.
        hrList.add(currentHr.drawLineHR)
        if (hrList.size > 3601) {
            hrList.removeAt(0)
        }

        // The chart window grows in steps with the sample count. For example, 1000 samples selects
        // 1800.
        val maxCount = if (hrList.size < 900) {
            900
        } else if (hrList.size < 1800) {
            1800
        } else {
            3600
        }

        // Seconds elapsed since startTime, compared against the window. With currSecond 2000 and
        // maxCount 1800, the labels run from 200 to 2000. With currSecond 300 and maxCount 900,
        // they run from 0 to 900.
        val currSecond = Instant.now().toEpochMilli() / 1000 - exerciseService.sportsInfoItem.startTime
        val startSecond = if (currSecond > maxCount) {
            currSecond - maxCount
        } else {
            0L
        }
        val endSecond = if (currSecond <= maxCount) {
            maxCount.toLong()
        } else {
            currSecond
        }
        hrStart.value = UnitTools.secondFormat(startSecond)
        hrEnd.value = UnitTools.secondFormat(endSecond)

        // The observable list is rebuilt from hrList on each update rather than appended to, so it
        // always mirrors the trimmed history.
        hrItems.clear()
        hrItems.addAll(hrList)

        // Pads with zero samples up to the window size. For example, 1000 samples get 800 zeros to
        // reach 1800, and 3600 or more get no padding. The local val named hrItems shadows the
        // property, so the append goes through this.hrItems.
        if (hrItems.size < 900) {
            val size = 900 - hrItems.size
            val hrItems = mutableListOf<DrawLineItem>()
            for (i in 0 until size) {
                hrItems.add(0.drawLineHR)
            }
            this.hrItems.addAll(hrItems)
        } else if (hrItems.size < 1800) {
            val size = 1800 - hrItems.size
            val hrItems = mutableListOf<DrawLineItem>()
            for (i in 0 until size) {
                hrItems.add(0.drawLineHR)
            }
            this.hrItems.addAll(hrItems)
        } else if (hrItems.size < 3600) {
            val size = 3600 - hrItems.size
            val hrItems = mutableListOf<DrawLineItem>()
            for (i in 0 until size) {
                hrItems.add(0.drawLineHR)
            }
            this.hrItems.addAll(hrItems)
        }
    }

    /**
     * Stopping the sound here covers an alarm still playing when the screen is left without being
     * dismissed.
     */
    override fun onCleared() {
        super.onCleared()
        disposeBag.dispose()
        GlobalDataConfig.setKeepScreenOn(false)
        soundService.stopAlarmSound()
    }
}
