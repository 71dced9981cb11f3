/*
 * Renders ExerciseTypeSelectedScreen for its route; the untyped argument it receives is never
 * read.
 */
package com.dallanex.cxxfit.app

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.main.exercise.ExerciseTypeSelectedScreen

object ComposableSingletons_MainRouteItemKt_7 {
    @Composable
    operator fun invoke(it: Any?) {
        ExerciseTypeSelectedScreen()
    }
}
