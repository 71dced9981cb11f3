/*
 * Builds the grouped list of exercising data types a user can pick for one display slot, and keeps
 * that slot's live value current. Each group pairs a section title with numbered items;
 * getResultList keeps only the tags that the current exercise target, sport type and device config
 * allow. updateItem must be called first with the caller's item. Its tag then selects which entry
 * of each exercisingDataObservable emission refreshes showItem. Picking an item writes the new tag
 * back to the caller's item and navigates back, and onCleared ends the subscription.
 */
package com.dallanex.cxxfit.ui.module.exercising

import android.app.Application
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.DeviceDataService
import com.dallanex.cxxfit.service.DeviceDataType
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag
import javax.inject.Inject

class ExercisingDataTypeScreenViewModel @Inject constructor(
    private val exerciseService: ExerciseService,
    private val deviceDataService: DeviceDataService,
    private val context: Application
) : ViewModel() {
    /**
     * Caller's item, shared by reference so clickItem can change its tag; null until updateItem
     * runs, in which case a click only navigates back.
     */
    private var orgItem: ExercisingDataShowItem? = null
    /**
     * Copy used for display: it takes the caller's tag and data, then receives live updates for
     * that tag.
     */
    val showItem: ExercisingDataShowItem = ExercisingDataShowItem()

    private val disposeBag = DisposeBag()

    init {
        // Each emission is a map keyed by tag; only the entry for showItem's current tag is
        // applied, and a missing key leaves showItem unchanged.
        exerciseService.exercisingDataObservable.subscribe {
            val item = it[showItem.tag]
            item?.also { data -> showItem.updateData(data) }
        }.bindToDisposeBag(disposeBag)
    }

    /**
     * The numeric tags are the ids that supportExercisingType and exercisingTypeToDataType switch
     * on; every item calls clickItem with its tag.
     */
    private val list = listOf(
        context.getString(R.string.time_data) to listOf(
            ExercisingDataTypeItem(1, context.getString(R.string.exercise_time), action = ::clickItem), // 运动耗时
            ExercisingDataTypeItem(2, context.getString(R.string.time_remaining), action = ::clickItem), // 剩余时间
            ExercisingDataTypeItem(3, context.getString(R.string.total_time), action = ::clickItem), // 总时间
        ),
        context.getString(R.string.heartRate_data) to listOf(
            ExercisingDataTypeItem(4, context.getString(R.string.heart_rate), action = ::clickItem), // 心率
            ExercisingDataTypeItem(5, "RRI", action = ::clickItem), // RRI
            ExercisingDataTypeItem(23, "Alpha Hrv", action = ::clickItem), // Alpha Hrv
        ),
        context.getString(R.string.skipping_data) to listOf(
            ExercisingDataTypeItem(6, context.getString(R.string.omission), action = ::clickItem), // 遗漏
            ExercisingDataTypeItem(7, context.getString(R.string.omission_rate), action = ::clickItem), // 遗漏率
        ),
        context.getString(R.string.respiratory_data) to listOf(
            ExercisingDataTypeItem(8, context.getString(R.string.breath_count), action = ::clickItem), // 呼吸次数
            ExercisingDataTypeItem(9, context.getString(R.string.respiratory_rate), action = ::clickItem), // 呼吸率
        ),
        context.getString(R.string.step_count_data) to listOf(
            ExercisingDataTypeItem(10, context.getString(R.string.step_count), action = ::clickItem), // 步数
            ExercisingDataTypeItem(11, context.getString(R.string.step_length), action = ::clickItem), // 步长
            ExercisingDataTypeItem(12, context.getString(R.string.stride_frequency), action = ::clickItem), // 步频
        ),
        context.getString(R.string.distance_sp_data) to listOf(
            ExercisingDataTypeItem(13, context.getString(R.string.distance), action = ::clickItem), // 距离
            ExercisingDataTypeItem(14, context.getString(R.string.remaining_distance), action = ::clickItem), // 剩余距离
            ExercisingDataTypeItem(15, context.getString(R.string.speed_allocation), action = ::clickItem), // 配速
            ExercisingDataTypeItem(16, context.getString(R.string.speed), action = ::clickItem), // 速度
        ),
        context.getString(R.string.altitude) to listOf(
            ExercisingDataTypeItem(17, context.getString(R.string.altitude),  action = ::clickItem), // 海拔
            ExercisingDataTypeItem(18, context.getString(R.string.descent_height),  action = ::clickItem), // 下降高度
            ExercisingDataTypeItem(19, context.getString(R.string.climbing_height),  action = ::clickItem), // 上升高度
        ),
        context.getString(R.string.calorie) to listOf(
            ExercisingDataTypeItem(20, context.getString(R.string.heat), action = ::clickItem), // 热量
            ExercisingDataTypeItem(21, context.getString(R.string.remaining_heat), action = ::clickItem), // 剩余热量
        ),
        context.getString(R.string.subsection) to listOf(
            ExercisingDataTypeItem(22, context.getString(R.string.cycles), action = ::clickItem), // 圈数
        ),
    )

    /**
     * Filtering runs on every call, so the result follows the current target and config; a group
     * whose items are all rejected is dropped, e.g. the skipping group when RRI is unavailable.
     */
    fun getResultList(): List<Pair<String, List<ComposableItem>>> {
        return list.map { row ->
            row.first to row.second.filter { supportExercisingType(it.tag) }
        }.filter { it.second.isNotEmpty() }
    }

    /**
     * The target checks must come before the type < 4 shortcut, or tag 2 would always be rejected.
     * Example: target type 1 with tag 14 returns true; target type 2 with tag 14 falls through to
     * the mapping, which has no entry for 14, so it returns false.
     */
    private fun supportExercisingType(type: Int): Boolean {
        // Remaining time, distance and heat are shown when the matching exercise target is set
        if (type == 2 && exerciseService.exerciseSettingItem.targetItem?.type == 2)
            return true
        if (type == 14 && exerciseService.exerciseSettingItem.targetItem?.type == 1)
            return true
        if (type == 21 && exerciseService.exerciseSettingItem.targetItem?.type == 3)
            return true
        // Tags 1 and 3 are time values that need no device data type, so they are always listed;
        // tag 2 is listed only through the time target check above.
        if (type < 4) return type != 2
        // Unmapped tags, such as 14 without a distance target, are never listed.
        val dataType = exercisingTypeToDataType(type) ?: return false
        // Both must hold: the data type suits the current sport type and is enabled in the device
        // config.
        return dataType.run {
            isSupportForSportType(exerciseService.exerciseSettingItem.currentExerciseType) && isConfigOpen(deviceDataService.config)
        }
    }

    /**
     * Several tags share one data type: heat tags 20 and 21 and Alpha Hrv 23 depend on HEART_RATE,
     * and omission tags 6 and 7 depend on RRI.
     */
    private fun exercisingTypeToDataType(type: Int): DeviceDataType? {
        return when (type) {
            4, 20, 21, 23 -> DeviceDataType.HEART_RATE
            5, 6, 7 -> DeviceDataType.RRI
            8 -> DeviceDataType.BREATHE
            9 -> DeviceDataType.BREATHE_RATE
            10 -> DeviceDataType.STEPS
            11 -> DeviceDataType.STRIDE_LENGTH
            12 -> DeviceDataType.STRIDE_FREQUENCY
            13, 22 -> DeviceDataType.DISTANCE
            15, 16 -> DeviceDataType.SPEED
            17, 18, 19 -> DeviceDataType.ALTITUDE
            else -> null
        }
    }

    fun updateItem(item: ExercisingDataShowItem) {
        orgItem = item
        showItem.tag = item.tag
        // Seeds showItem with the item's current data so a value shows before the next emission.
        showItem.updateData(item.getData())
    }

    private fun clickItem(tag: Int) {
        // Changing the tag on the shared reference is how the choice reaches the previous screen.
        orgItem?.tag = tag
        MainNavController.back()
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the exercisingDataObservable subscription made in init.
        disposeBag.dispose()
    }
}
