/*
 * Builds one collapsible monthly summary row. Each add call appends a record proxy to an
 * observable list and folds its distance, positive duration and calories into running totals.
 * ShowContent then draws the month label, those totals and the record count. The isShow flag picks
 * the header's corner shape and arrow. Tapping the row hands this item to onClick, and the adapter
 * itself never changes isShow.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.ArrowDown
import com.dallanex.cxxfit.ui.base.ArrowTop
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.utils.UnitTools

class RecordListMouthAdapter(val month: String, val onClick: (RecordListMouthAdapter) -> Unit) : ComposableItem {
    /**
     * Summed in meters: ShowContent divides by 1000, so records of 2500.0 and 3700.0 give 6200.0,
     * shown as "6.2KM".
     */
    var distance = 0.0
    /**
     * Accumulated in the unit UnitTools.secondFormat expects; only positive record durations reach
     * it.
     */
    var duration = 0L
    var calories = 0
    /**
     * Compose state list; ShowContent reads its size as the record count, so each add also marks
     * that composition for redraw.
     */
    val adaptors = mutableStateListOf<RecordListRecordProxy>()
    var isShow = false

    /**
     * Nothing is deduplicated: adding the same proxy twice doubles its count and every total.
     */
    fun add(proxy: RecordListRecordProxy) {
        adaptors.add(proxy)
        distance += proxy.adaptor.distance
        // A zero or negative duration is left out of the sum, yet the record still counts toward
        // the list size, distance and calories.
        if (proxy.adaptor.duration > 0) {
            duration += proxy.adaptor.duration
        }
        calories += proxy.adaptor.calories
    }

    @Composable
    override fun ShowContent() {
        val dp16 = 16.dp
        val colorPrimary = MaterialTheme.colorScheme.onPrimary
        // Expanded headers round only the top corners; collapsed ones round all four.
        val roundShape = if (isShow) {
            RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
        } else {
            RoundedCornerShape(size = 8.dp)
        }
        // remember keeps one interaction source across recompositions; with indication set to null
        // below, taps draw no ripple.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        Row(
            modifier = Modifier
                .height(64.dp)
                .fillMaxWidth()
                .padding(horizontal = dp16)
                .background(
                    color = colorPrimary,
                    shape = roundShape
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // clickable's lambda has no receiver, so this is the adapter itself.
                    onClick(this)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = dp16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Two equal-weight rows split the 64dp height: the month sits at the bottom of the
                // upper half, the stats at the top of the lower half.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = month,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // One decimal with default-locale formatting, so 1249.0 meters becomes
                    // "1.2KM".
                    Text(
                        text = "%.1fKM".format(distance / 1000),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontFamily = FontFamily(Font(R.font.anton)),
                        fontSize = 15.sp,
                    )
                    Text(
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontFamily = FontFamily(Font(R.font.anton)),
                        fontSize = 15.sp,
                        text = UnitTools.secondFormat(duration)
                    )
                    // Record count followed by the localized times string, e.g. 3 records gives
                    // "3" plus that text.
                    Text(
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontFamily = FontFamily(Font(R.font.anton)),
                        fontSize = 15.sp,
                        text = "${adaptors.size}${stringResource(R.string.times)}"
                    )
                    Text(
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontFamily = FontFamily(Font(R.font.anton)),
                        fontSize = 15.sp,
                        text = "${calories}Kcal"
                    )
                }
            }

            SpacerView(Modifier.width(dp16))
            // Up arrow while expanded, down arrow while collapsed, matching the corner shape
            // chosen above.
            if (isShow) {
                ArrowTop()
            } else {
                ArrowDown()
            }
            SpacerView(Modifier.width(dp16))
        }
    }
}
