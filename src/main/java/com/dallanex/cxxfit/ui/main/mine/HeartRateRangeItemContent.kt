/*
 * Renders a rounded card of heart-rate limits inside a lazy list item and turns row taps into
 * requests for a picker shown elsewhere. The class owns no state: all six state holders are passed
 * in and shared with the caller. A tap writes the picker start index, raises the show flag and
 * sets which limit is being edited. Values read here refresh on recomposition when the caller
 * changes them. The resting row appears only while type holds 2.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.CellDetailView
import com.dallanex.cxxfit.ui.theme.getLineColor

/**
 * Holds references to state holders, not copies, so writes made in the click handlers are seen by
 * any other code reading the same instances.
 */
class HeartRateRangeItemContent (
    private val maxHeartRate: MutableIntState,
    private val isShowAlertHr: MutableState<Boolean>,
    private val hrType: MutableIntState,
    private val minHeartRate: MutableIntState,
    private val selectedIndex: MutableIntState,
    private val type: MutableIntState,
){
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The background is painted with the shape before the clip, and the clip keeps the rows'
        // click ripple inside the rounded corners.
        Column (
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 8.dp)
                .background(
                    color = MaterialTheme.colorScheme.secondary,
                    shape = MaterialTheme.shapes.large
                )
                .clip(MaterialTheme.shapes.large)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            CellDetailView(
                title = stringResource(id = R.string.max_hr),
                value = maxHeartRate.intValue.toString(),
                showArrow = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .clickable {
                        // Picker index is offset from the lowest selectable maximum heart rate
                        selectedIndex.intValue = maxHeartRate.intValue - 120
                        isShowAlertHr.value = true
                        // hrType 1 marks the maximum as the value being edited; for example, a
                        // maximum of 180 starts the picker at index 60.
                        hrType.intValue = 1
                    }
            )
            //获取当前的心率是啥监测
            if(type.intValue == 2){
                // The divider is drawn only with the second row, so a one-row card has no trailing
                // line.
                HorizontalDivider(thickness = 0.5.dp, color = getLineColor())
                CellDetailView(
                    title = stringResource(id = R.string.resting_hr),
                    value = minHeartRate.intValue.toString(),
                    showArrow = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .clickable {
                            // Picker index is offset from the lowest selectable resting heart rate
                            selectedIndex.intValue = minHeartRate.intValue - 30
                            isShowAlertHr.value = true
                            // hrType 2 marks the resting value; for example, a resting rate of 60
                            // starts the picker at index 30.
                            hrType.intValue = 2
                        }
                )
            }
        }
    }
}
