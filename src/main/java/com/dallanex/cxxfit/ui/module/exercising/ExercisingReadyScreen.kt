/*
 * Shows a full-screen countdown from 3, then opens the exercise screen and starts the exercise
 * through the view model's service. The count is a saveable int state, and a launched effect
 * lowers it once a second, so the large centred text recomposes with each value. Navigation and
 * the start call run on the main dispatcher only once the count reaches zero.
 */
package com.dallanex.cxxfit.ui.module.exercising

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.navigation.MainNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Composable
fun ExercisingReadyScreen(model: ExercisingReadyScreenViewModel = hiltViewModel() ) {
    // Starting at 3 gives three one-second ticks (3, 2, 1, 0) before navigation.
    val state = rememberSaveable { mutableIntStateOf(3) }

    LaunchedEffect(Unit) {
        // Count down once per second until zero
        do {
            // A restored count of zero ends the effect here, so a recreated screen does not
            // navigate or start the exercise again.
            if (state.intValue <= 0)
                return@LaunchedEffect
            delay(1000)
            state.intValue--
        } while (state.intValue != 0)

        // Navigate and start the exercise on the main thread
        withContext(Dispatchers.Main) {
            MainNavController.navigateToNormal("ExercisingScreen")
            model.exerciseService.startExercise()
        }
    }


    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.Center) {
        Text(
            text = state.intValue.toString(),
            fontFamily = FontFamily(Font(R.font.anton)),
            fontSize = 158.sp,
            color = MaterialTheme.colorScheme.onPrimary
        )
    }
}
