/*
 * Composable helpers that show an Android toast with the current composition's context; all three
 * build the same toast from a message and a duration.
 */
package com.dallanex.cxxfit.utils

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * The toast is shown from the composable body, so it appears again each time the caller
 * recomposes.
 */
@Composable
fun ShowMessageToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(LocalContext.current, message, duration).show()
}

@Composable
fun ShowSuccessToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(LocalContext.current, message, duration).show()
}

@Composable
fun ShowErrorToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(LocalContext.current, message, duration).show()
}
