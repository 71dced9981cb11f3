/*
 * Shows a Save button that can only be placed inside a Row, since its content is a RowScope
 * extension. A tap hands the save straight to the heart-rate range view model's saveAction, and
 * the button keeps no state of its own.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R

@Suppress("ComposableNaming")
internal class HeartRateRangeSaveButton(
    private val viewModel: HeartRateRangeScreenViewModel
) {

    @SuppressLint("ComposableNaming")
    @Composable
    fun RowScope.Content() {
        // The 8 dp end padding keeps the button clear of the row's trailing edge.
        Button(
            onClick = {
                viewModel.saveAction()
            }, modifier = Modifier.padding(end = 8.dp)
        ) {
            Text(text = stringResource(R.string.save))
        }
    }
}
