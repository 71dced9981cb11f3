package com.dallanex.cxxfit.ui.main.record

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

internal class YearButton(
    private val isShowYears: MutableState<Boolean>,
    private val currentYear: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // Clicking only sets isShowYears to true; it never resets it or changes currentYear, so
        // the label changes only when currentYear is written elsewhere.
        TextButton(
            onClick = {
                isShowYears.value = true
            }
        ) {
            Text(
                text = currentYear.value,
                fontSize = 18.sp,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
