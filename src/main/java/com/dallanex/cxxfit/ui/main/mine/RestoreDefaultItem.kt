/*
 * Shows one full-width text button in a lazy list and hands the reset action to the view model
 * passed in.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R

/** List item with the button that resets the heart rate zones to their defaults. */
internal class RestoreDefaultItem(
    private val viewModel: HeartRateRangeScreenViewModel
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        // Clicks call viewModel.restoreDefault() directly. Enabled is fixed at true, so the button
        // accepts taps in every state. The label comes from the restore_default string resource.
        // Margins are 32 dp at the sides and bottom with 48 dp above, which sets the button apart
        // from the items before it.
        TextButton(
            onClick = { viewModel.restoreDefault() }, 
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 48.dp, end = 32.dp, bottom = 32.dp), 
            enabled = true, 
            content = {
                Text(text = stringResource(id = R.string.restore_default))
            })
    }
}
