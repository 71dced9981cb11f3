/*
 * Keeps an editable heart-rate range model and turns it into six zone rows of Compose state, each
 * with a title, a percentage label and a heart-rate label. The model is taken from UserService
 * when the view model is created. The setters, setType and restoreDefault change or replace it and
 * then call reloadStatus, which rebuilds every displayed string from the model. UserService only
 * receives the model when saveAction runs. Type 1 uses the max-heart-rate titles and a zone 6 that
 * is closed at 100%. Any other type uses the resting titles and an open-ended zone 6.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.app.Application
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.HeartRateRangeItem
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.service.createNormal
import com.dallanex.cxxfit.service.range1_value
import com.dallanex.cxxfit.service.range2_value
import com.dallanex.cxxfit.service.range3_value
import com.dallanex.cxxfit.service.range4_value
import com.dallanex.cxxfit.service.range5_value
import com.dallanex.cxxfit.ui.navigation.MainNavController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class HeartRateRangeScreenViewModel @Inject constructor(
    private val userService: UserService,
    val context: Application
) : ViewModel() {
    /**
     * Working model for the screen, taken from userService.heartRateRange in init; the edits below
     * are passed to UserService only in saveAction.
     */
    var model: HeartRateRangeItem
    /**
     * These three states are filled from the model by reloadStatus, falling back to 1, 180 and 60
     * when the matching model field is null.
     */
    val type = mutableIntStateOf(1)
    val maxHeartRate = mutableIntStateOf(180)
    val minHeartRate = mutableIntStateOf(60)
    val title1 = mutableStateOf(context.getString(R.string.maxhr_title1))
    val title2 = mutableStateOf(context.getString(R.string.maxhr_title2))
    val title3 = mutableStateOf(context.getString(R.string.maxhr_title3))
    val title4 = mutableStateOf(context.getString(R.string.maxhr_title4))
    val title5 = mutableStateOf(context.getString(R.string.maxhr_title5))
    val title6 = mutableStateOf(context.getString(R.string.maxhr_title6))

    val bottom1 = mutableStateOf("")
    val bottom2 = mutableStateOf("")
    val bottom3 = mutableStateOf("")
    val bottom4 = mutableStateOf("")
    val bottom5 = mutableStateOf("")
    val bottom6 = mutableStateOf("")

    val value1 = mutableStateOf("")
    val value2 = mutableStateOf("")
    val value3 = mutableStateOf("")
    val value4 = mutableStateOf("")
    val value5 = mutableStateOf("")
    val value6 = mutableStateOf("")

    init {
        // The !! throws if UserService has no heart-rate range yet, so that value must be loaded
        // before this view model is created.
        this.model = userService.heartRateRange!!.copy()
        this.type.intValue = (model.type ?: 1)
        this.maxHeartRate.intValue = (model.maxHr ?: 180)
        this.minHeartRate.intValue = (model.restingHr ?: 60)


        //延迟 100ms 后刷新区间显示
        viewModelScope.launch {
            // Until reloadStatus runs, the titles hold their type-1 start values and every bottom
            // and value state is an empty string.
            delay(100)
            reloadStatus()
        }
    }


    fun restoreDefault() {
        // This resets to the defaults for the current type, so any edited max or resting heart
        // rate is dropped.
        model = HeartRateRangeItem.createNormal(type.intValue)
        reloadStatus()
    }

    fun setMaxHeartRate(hr: Int) {
        // The zones are only recomputed when the value actually changes; setting the same hr again
        // does nothing.
        if (model.maxHr == null || model.maxHr != hr) {
            model.maxHr = hr
            reloadStatus()
        }
    }

    fun setMinHeartRate(hr: Int) {
        if (model.restingHr == null || model.restingHr != hr) {
            model.restingHr = hr
            reloadStatus()
        }
    }

    fun saveAction() {
        // The model is written first, then the screen is popped; discarding changes means leaving
        // without calling this.
        userService.updateHeartRateRange(model)
        MainNavController.back()

    }

    fun setType(type: Int) {
        if (model.type == null || model.type != type) {
            // Changing the type replaces the whole model with that type's defaults, so the max and
            // resting values edited under the old type are lost.
            model = HeartRateRangeItem.createNormal(type)
            reloadStatus()
        }
    }

    fun reloadStatus() {
        // This copies the model back into the Compose state first, so the type checks below and
        // zone 6's upper bound use current values.
        this.type.intValue = (model.type ?: 1)
        this.maxHeartRate.intValue = (model.maxHr ?: 180)
        this.minHeartRate.intValue = (model.restingHr ?: 60)

        if (type.intValue == 1) {
            title1.value = context.getString(R.string.maxhr_title1)
            title2.value = context.getString(R.string.maxhr_title2)
            title3.value = context.getString(R.string.maxhr_title3)
            title4.value = context.getString(R.string.maxhr_title4)
            title5.value = context.getString(R.string.maxhr_title5)
            title6.value = context.getString(R.string.maxhr_title6)
        } else {
            title1.value = context.getString(R.string.maxhr_title1)
            title2.value = context.getString(R.string.resting_title2)
            title3.value = context.getString(R.string.resting_title3)
            title4.value = context.getString(R.string.resting_title4)
            title5.value = context.getString(R.string.resting_title5)
            title6.value = context.getString(R.string.resting_title6)
        }

        val range1_value = model.range1_value
        val range2_value = model.range2_value
        val range3_value = model.range3_value
        val range4_value = model.range4_value
        val range5_value = model.range5_value

        // Zone 1 has no lower bound and shows only "<" plus the start of range 1.
        bottom1.value = "<${range1_value.first}%"
        value1.value = "<${range1_value.second}"

        // Each middle zone ends one below the next zone's start so the rows do not overlap; for
        // example, with range1_value (50, 90) and range2_value (60, 108), this row shows "50% -
        // 59%" and "90 - 107".
        bottom2.value =
            "${range1_value.first}% - ${(range2_value.first.toInt() - 1)}%"
        value2.value =
            "${range1_value.second} - ${(range2_value.second.toInt() - 1)}"

        bottom3.value = "${range2_value.first}% - ${(range3_value.first.toInt() - 1)}%"
        value3.value =
            "${range2_value.second} - ${(range3_value.second.toInt() - 1)}"

        bottom4.value = "${range3_value.first}% - ${(range4_value.first.toInt() - 1)}%"
        value4.value =
            "${range3_value.second} - ${(range4_value.second.toInt() - 1)}"

        // For type 1, zone 5 ends one below range 5 and zone 6 runs from range 5 up to 100% and
        // the current maxHeartRate.
        if (type.intValue == 1) {
            bottom5.value =
                "${range4_value.first}% - ${(range5_value.first.toInt() - 1)}%"
            value5.value =
                "${range4_value.second} - ${(range5_value.second.toInt() - 1)}"

            bottom6.value = "${range5_value.first}% - 100%"
            value6.value =
                "${range5_value.second} - ${(maxHeartRate.intValue)}"
        } else {
            // For other types, zone 5 ends exactly at range 5's start with no minus one, and zone
            // 6 is open-ended above it.
            bottom5.value =
                "${range4_value.first}% - ${range5_value.first}%"
            value5.value =
                "${range4_value.second} - ${range5_value.second}"

            bottom6.value = ">${range5_value.first}%"
            value6.value = ">${range5_value.second}"
        }


    }
}
