/*
 * Draws a card with two selectable rows that choose which base the heart-rate ranges are given as
 * a percentage of. The highlighted row is read from the shared MutableIntState passed in, but taps
 * never write that state. Taps call viewModel.setType instead, so the checkmark moves only once
 * that state is changed with the new value.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.IconSelectedView
import com.dallanex.cxxfit.ui.theme.lineColor

@Suppress("ComposableNaming")
internal class HeartRateRangeTypeItem(
    private val viewModel: HeartRateRangeScreenViewModel,
    private val type: MutableIntState
) {

    // Type 1 selects the maximum heart rate base, type 2 the resting heart rate base
    @Composable
    fun LazyItemScope.Content() {
        // Padding comes before background, so the rounded card is inset 16 dp from the sides. The
        // clip comes after, so the rows' click ripples stay inside the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
                .clip(MaterialTheme.shapes.large),
        ) {
            IconSelectedView(
                null,
                title = stringResource(R.string.max_hr) + "%", checked = (type.intValue == 1), modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .clickable {
                        // The value set here is the same number compared in checked above, so 1
                        // must stay paired with this row.
                        viewModel.setType(1)
                    }
            )
            HorizontalDivider(thickness = 0.5.dp, color = lineColor)
            // This mirrors the first row, with 2 used both for the checked test and for the value
            // sent on click.
            IconSelectedView(
                null,
                title = stringResource(R.string.store_hr) + "%", checked = (type.intValue == 2), modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .clickable {
                        viewModel.setType(2)
                    }
            )
        }

    }
}
