/*
 * Lays out the HRV record screen as one scrolling list that sits inside the scaffold's top and
 * bottom insets: period tabs, a date navigation row, the chart card, a score card, one
 * period-specific description row and an estimate text. The class keeps the view model and the
 * screen's state holders, and its invoke receives the scaffold padding. Each list item reads those
 * states, so Compose recomposes an item when a value it reads changes. Taps go to the view model
 * (prevDate, nextDate, toTest) or set isShowDatePickerState to true; nothing here writes the other
 * states. typeState picks the description row: 1 shows the day row, 2 the week row, 3 the month
 * row, and any other value shows none.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.DrawLineItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.module.hrvrecord.view.HRVRecordChartView
import com.dallanex.cxxfit.utils.cn

import kotlin.Pair

/**
 * A composable invoke of PaddingValues, so an instance can be called from a padding-receiving
 * content lambda. The state holders passed in are only read or handed on to the item functions
 * here.
 */
class HRVRecordScreenPaddedContent(
    private val viewModel: HRVRecordScreenViewModel,
    private val leftTittles: SnapshotStateList<String>,
    private val bottomTitles: SnapshotStateList<String>,
    private val typeState: MutableIntState,
    private val isShowDatePickerState: MutableState<Boolean>,
    private val dateStrState: MutableState<String>,
    private val hasDataState: MutableState<Boolean>,
    private val lines: SnapshotStateList<DrawLineItem>,
    private val weekDesState: MutableState<Pair<String, String>>,
    private val estimateAnnotatedStringState: MutableState<AnnotatedString?>
) {

    /**
     * Only the top and bottom of the padding are applied, so each item sets its own side inset.
     * Items keep a fixed order, and the three description items render nothing unless typeState
     * matches their number, so at most one of them shows.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
            Box(modifier = Modifier.padding(
                top = padding.calculateTopPadding(),
                bottom = padding.calculateBottomPadding()
            )) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                    item {
                        headerItem(viewModel, typeState)
                    }
                    item {
                        datePickerItem(viewModel, isShowDatePickerState, dateStrState)
                    }
                    item {
                        chartItem(
                            bottomTitles, hasDataState, leftTittles, viewModel, lines
                        )
                    }
                    item {
                        summaryItem()
                    }
                    item {
                        statusItem(typeState, weekDesState)
                    }
                    item {
                        tipItem(typeState, weekDesState)
                    }
                    item {
                        footerItem(typeState, weekDesState)
                    }
                    item{
                        // The estimate text is only shown once it has been computed
                        estimateAnnotatedStringState.value?.let {
                            // The 16dp on every side matches the side inset that the cards above
                            // use.
                            BasicText(text = it,modifier = Modifier.padding(16.dp))
                        }

                    }
                }
            }

    }

    /** Score card: the score and its status, the score tips, and today's test button. */
    @Composable
    private fun summaryItem() {
        // score is read as a triple: first is the score text, second the status text, and third an
        // ARGB colour as a Long. When the colour is 0L both texts fall back to black.
        val score = viewModel.score.value
        val scoreColor = if (score.third != 0L) Color(score.third) else Color.Black
        SpacerView(Modifier.height(16.dp))
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Bottom) {
                Text(text = score.first, color = scoreColor, fontSize = 36.sp)
                Text(text = " " + "Points".cn("分"), color = Color.Gray, fontSize = 12.sp)
                // The weighted spacer takes the free width, which pushes the status text to the
                // right edge of the row.
                SpacerView(Modifier.weight(1f))
                Text(text = score.second, color = scoreColor, fontSize = 16.sp)
            }
            // The tips line is left out entirely when the label is empty, so it leaves no blank
            // gap in the card.
            if (viewModel.scoreTipsLabel.value.isNotEmpty()) {
                Text(text = viewModel.scoreTipsLabel.value, color = Color.Gray, fontSize = 12.sp)
            }
            // Only on today's day view; a criterion test is offered while today has none.
            if (viewModel.showTestButton.value) {
                // The same flag chooses the label and the argument to toTest. For example, when
                // hasCriterionTest is false, the button reads criterion_test_btn and calls
                // toTest(true).
                val isCriterion = !viewModel.hasCriterionTest.value
                Button(onClick = { viewModel.toTest(isCriterion) }, modifier = Modifier.padding(top = 8.dp)) {
                    Text(text = stringResource(if (isCriterion) R.string.criterion_test_btn else R.string.go_test))
                }
            }
        }
        SpacerView(Modifier.height(16.dp))
    }

}

/** The period tabs (TypeSelectorRow). */
@Composable
private fun LazyItemScope.headerItem(viewModel: HRVRecordScreenViewModel, typeState: MutableIntState) {
    // Builds a TypeSelectorRow from the view model and the period state on each composition, then
    // calls its invoke inside this item's scope.
    with(TypeSelectorRow(viewModel, typeState)) { invoke() }
}

/** Date navigation row: previous day, date picker toggle (DateLabel), next day. */
@Composable
private fun datePickerItem(
    viewModel: HRVRecordScreenViewModel,
    isShowDatePicker: MutableState<Boolean>,
    dateStr: MutableState<String>
) {
    SpacerView(Modifier.height(16.dp))
    Row(
        modifier = Modifier
            .padding(start = 24.dp, end = 24.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Stepping to the previous day is left to the view model; this row only forwards the tap.
        TextButton(onClick = { viewModel.prevDate() }) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null, tint = Color.Black)
        }
        // Free width is split equally on either side of the date button.
        SpacerView(Modifier.weight(1f))
        // This only opens the picker; nothing in this file sets the flag back to false.
        TextButton(onClick = { isShowDatePicker.value = true }) {
            with(DateLabel(dateStr)) { invoke() }
        }
        SpacerView(Modifier.weight(1f))
        // Stepping to the next day is likewise forwarded to the view model without a check here.
        TextButton(onClick = { viewModel.nextDate() }) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color.Black)
        }
    }
}

/** Chart card: a 240dp white card holding either the chart or a no-data hint. */
@Composable
private fun chartItem(
    bottomTitles: SnapshotStateList<String>,
    hasData: MutableState<Boolean>,
    leftTitles: SnapshotStateList<String>,
    viewModel: HRVRecordScreenViewModel,
    lines: SnapshotStateList<DrawLineItem>
) {
    SpacerView(Modifier.height(16.dp))
    Column(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .height(240.dp)
            .background(Color.White, RoundedCornerShape(16.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Inside the 240dp card, the chart layout takes the 20dp top spacer, the weighted plot box
        // and the 20dp bottom axis row. That leaves 240 - 20 - 20 = 200dp of height for the plot.
        if (hasData.value) {
            SpacerView(Modifier.height(20.dp))
            // The box takes what the 20dp top spacer and the 20dp bottom axis leave.
            Box(
                modifier = Modifier
                    .padding(end = 20.dp)
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The back view is drawn first so that the chart draws over it; the chart starts
                // 20dp in, after the label column.
                HRVRecordChartBackView(leftTitles, Modifier.fillMaxSize())
                // The chart reads its points and sections from the view model but its line items
                // from the passed list. The 20dp end padding on the box and the 20dp start padding
                // here narrow the plot on both sides.
                HRVRecordChartView(
                    viewModel.chartPoints,
                    viewModel.sections,
                    lines,
                    Modifier
                        .padding(start = 20.dp)
                        .fillMaxSize()
                )
            }
            // The bottom titles span the full card width, unlike the plot box above, which has
            // 20dp cut from its end.
            HRVRecordChartBottomView(
                bottomTitles,
                Modifier
                    .fillMaxWidth()
                    .height(20.dp)
            )
        } else {
            // With no data, the card's centred arrangement puts the title and tips in the middle
            // of the 240dp card.
            Text(
                text = stringResource(R.string.day_nodata_title),
                color = Color.Black,
                fontSize = 20.sp
            )
            SpacerView(Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.day_nodata_tips),
                color = Color.LightGray,
                fontSize = 12.sp
            )
        }
    }
}

/** Day: the average and the baseline (center) range. */
@Composable
private fun statusItem(typeState: MutableIntState, weekDesState: MutableState<Pair<String, String>>) {
    // The pair in weekDesState is shared by all three periods: first is always the average, while
    // second is read here as the baseline range.
    if (typeState.intValue == 1) {
        HRVRecordDesRow("Average".cn("平均值"), weekDesState.value.first, "Baseline range".cn("基线范围"), weekDesState.value.second)
    }
}

/** Week: the average and the change against the previous week. */
@Composable
private fun tipItem(typeState: MutableIntState, weekDesState: MutableState<Pair<String, String>>) {
    // Here the same pair's second value is shown as the change against last week.
    if (typeState.intValue == 2) {
        HRVRecordDesRow("7-day average".cn("7日平均值"), weekDesState.value.first, "Vs last week".cn("较上周"), weekDesState.value.second)
    }
}

/** Month: the average and the stability level. */
@Composable
private fun footerItem(typeState: MutableIntState, weekDesState: MutableState<Pair<String, String>>) {
    // Here the pair's second value is shown as the stability level.
    if (typeState.intValue == 3) {
        HRVRecordDesRow("28-day average".cn("28日平均值"), weekDesState.value.first, "Stability".cn("稳定性"), weekDesState.value.second)
    }
}

/**
 * Shows two titled values side by side on a white rounded card, each title in gray above its value
 * in bold.
 */
@Composable
private fun HRVRecordDesRow(title1: String, value1: String, title2: String, value2: String) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each pair gets a column with weight 1f, so the two halves always share the row width
        // equally, whatever the text lengths.
        listOf(title1 to value1, title2 to value2).forEach { (title, value) ->
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Text(text = title, color = Color.Gray, fontSize = 13.sp)
                Text(text = value, color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
