/*
 * Provides two title-bar pieces for the record tab: a text button that shows the selected year,
 * and a title text taken from a string resource.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R

@Composable
internal fun yearSelector(
    isShowYears: MutableState<Boolean>,
    currentYear: MutableState<String>,
) {
    // The click only sets isShowYears to true and never clears it. The caller has to reset it to
    // false.
    TextButton(
        onClick = {
            isShowYears.value = true
        }
    ) {
        // The text reads currentYear.value, so the label recomposes whenever the caller changes
        // the year.
        Text(
            text = currentYear.value,
            fontSize = 18.sp,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * The record tab's title, the same name as the tab.
 */
@Composable
internal fun recordScreenTitle() {
    Text(text = stringResource(R.string.record))
}
