/*
 * Holds the injected exercise service so the ready screen can start the exercise when its
 * countdown ends.
 */
package com.dallanex.cxxfit.ui.module.exercising

import androidx.lifecycle.ViewModel
import com.dallanex.cxxfit.service.ExerciseService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ExercisingReadyScreenViewModel @Inject constructor(
    val exerciseService: ExerciseService
) :  ViewModel() {

}
