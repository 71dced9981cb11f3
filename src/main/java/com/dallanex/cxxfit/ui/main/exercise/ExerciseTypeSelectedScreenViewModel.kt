/*
 * Offers exercise type ids grouped under four localized category titles. Selecting an id saves it
 * as the current type, then navigates back.
 */
package com.dallanex.cxxfit.ui.main.exercise

import android.app.Application
import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.ui.navigation.MainNavController
import javax.inject.Inject

class ExerciseTypeSelectedScreenViewModel @Inject constructor(
    private val exerciseService: ExerciseService,
    private val context: Application,
) :
    ViewModel() {

    /**
     * Each pair holds a category title and its type ids; the first three lists end in 0 entries.
     */
    val list = listOf(
        context.getString(R.string.outdoor_activity) to listOf(1, 2, 3, 4, 5, 0, 0, 0),
        context.getString(R.string.indoor_activity) to listOf(6, 7, 8, 9, 17, 0, 0, 0),
        context.getString(R.string.static_activity) to listOf(11, 12, 0, 0),
        context.getString(R.string.ball_activity) to listOf(13, 14, 15, 16)
    )

    /**
     * The type is saved before navigating back, so the previous screen gets the update through the
     * setting observable.
     */
    fun selectExerciseType(exerciseType: Int) {
        exerciseService.exerciseSettingItem.run {
            currentExerciseType = exerciseType
            exerciseService.updateExerciseSettingItem(this)
        }
        MainNavController.back()
    }
}
