/*
 * Draws the record screen's header: one row of four equal-width cells labelled distance, duration,
 * number of times and calories. Each cell pairs the current value of a caller-owned MutableState
 * with its localized label. Because the values are read from state inside the composable, the
 * header recomposes when the caller changes any of them. A 16 dp spacer follows the row.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.main.device.view.SpacerView

@Composable
internal fun LazyItemScope.RecordScreenHeader(
    topValue1: MutableState<String>,
    topValue2: MutableState<String>,
    topValue3: MutableState<String>,
    topValue4: MutableState<String>,
) {
    // Padding comes before fillMaxSize, so the 16 dp side insets stay outside the area the cells
    // share.
    Row (
        Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxSize()
            .height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment =  Alignment.Top,
    ) {
        // weight(1f) on all four cells splits the row's width equally, and fillMaxHeight stretches
        // each cell to the row's height. For example, a 360 dp wide row minus 32 dp of padding
        // leaves 328 dp, which gives 82 dp per cell.
        RecordTopView(topValue1.value, stringResource(id = R.string.record_distance_tips), Modifier.weight(1f).fillMaxHeight())
        RecordTopView(topValue2.value, stringResource(id = R.string.record_duration_tips), Modifier.weight(1f).fillMaxHeight())
        RecordTopView(topValue3.value, stringResource(id = R.string.number_of_times), Modifier.weight(1f).fillMaxHeight())
        RecordTopView(topValue4.value, stringResource(id = R.string.record_calories_tips), Modifier.weight(1f).fillMaxHeight())
    }
    // SpacerView gets a 16 dp size modifier and is emitted after the row in the same item.
    SpacerView(Modifier.size(16.dp))
}
