/*
 * Draws a running exercise session. A pager holds one page for each data card the settings pick,
 * plus a map page for outdoor types. Under it is a bar with the elapsed time, pause/resume and
 * stop. Stop only opens a dialog: confirming saves the session, cancelling discards it, and both
 * return home. The model's target and alarm state show their own dialogs when set.
 */
package com.dallanex.cxxfit.ui.module.exercising

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.finishString
import com.dallanex.cxxfit.ui.base.ConfirmDialog
import com.dallanex.cxxfit.ui.base.SingColorLineView
import com.dallanex.cxxfit.ui.base.TipsDialog
import com.dallanex.cxxfit.ui.module.exercising.view.ExercisingNormalMapView
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.theme.heartRateRangeColor6

/**
 * The running session: one pager page per data card the settings show (card 1 to 4) and, for
 * outdoor types, the map page; below it the time with pause, resume and stop. Stopping asks
 * whether to save; a reached target or a heart-rate alarm shows its dialog.
 */
@Composable
fun ExercisingScreen(model: ExercisingScreenViewModel = hiltViewModel()) {
    // Keeps only card indices 0 to 3, drops duplicates and sorts them, then adds 4 for the map.
    // getShowIndex [2,0,2,7] on an outdoor type gives [0,2,4]. Without remember the list would be
    // rebuilt on each recomposition.
    val pages = remember {
        model.getShowIndex().filter { it in 0..3 }.distinct().sorted() + if (model.supportOutdoor) listOf(4) else listOf()
    }
    // The page count comes from the filtered list, so the pager has exactly one page per entry of
    // pages.
    val pagerState = rememberPagerState { pages.size }
    // Local UI flag. The stop button sets it and each dialog action clears it.
    var isShowStop by remember { mutableStateOf(false) }
    // Read from the model's state during composition, so a change in pause state redraws the
    // button label and its action.
    val isPause = model.isPause.value

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Maps the pager position to a card. With pages [0,2,4], position 1 draws card 2
                // and position 2 draws the map.
                when (pages[page]) {
                    0 -> Box(modifier = Modifier.weight(1f)) { model.pageOneItem.ShowContent() }
                    1 -> {
                        // Index 0 is the large tile, so this card needs at least one item in
                        // pageTwoItems.
                        Box(modifier = Modifier.weight(1f)) { model.pageTwoItems[0].ShowContent() }
                        ExercisingHrChart(model, Modifier.weight(1f))
                        // The remaining items share one row below the heart-rate chart, each with
                        // equal width.
                        ExercisingItemRow(model.pageTwoItems.drop(1), Modifier.weight(1f))
                    }
                    2 -> {
                        Box(modifier = Modifier.weight(1f)) { model.pageThreeItems[0].ShowContent() }
                        // Pairs the items after the first into rows. Five items give the large
                        // tile plus two rows of two.
                        model.pageThreeItems.drop(1).chunked(2).forEach {
                            ExercisingItemRow(it, Modifier.weight(1f))
                        }
                    }
                    3 -> {
                        Box(modifier = Modifier.weight(1f)) { model.pageFourItems[0].ShowContent() }
                        // Rows of three. Seven items give the large tile plus two rows of three.
                        model.pageFourItems.drop(1).chunked(3).forEach {
                            ExercisingItemRow(it, Modifier.weight(1f))
                        }
                    }
                    else -> {
                        // The else branch covers page 4, the only other value pages can hold: a
                        // fixed 96dp strip of map items above the map, which takes the rest of the
                        // height.
                        ExercisingItemRow(model.mapItems, Modifier.height(96.dp))
                        ExercisingNormalMapView(model, Modifier.weight(1f))
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 lets the time take the space left over, pushing both buttons to the right.
            Text(
                text = model.exerciseTime.value,
                fontSize = 28.sp,
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.weight(1f)
            )
            // One button for both states: it resumes while paused and pauses otherwise, with a
            // label that matches.
            Button(onClick = { if (isPause) model.resumeExercise() else model.pauseExercise() }) {
                Text(stringResource(if (isPause) R.string.exercising_resume else R.string.exercising_pause))
            }
            // Does not stop anything by itself; it only opens the confirm dialog below.
            Button(
                onClick = { isShowStop = true },
                colors = ButtonDefaults.buttonColors(containerColor = heartRateRangeColor6, contentColor = Color.White)
            ) {
                Text(stringResource(R.string.stop))
            }
        }
    }

    if (isShowStop) {
        // The dismiss button is labelled delete: it ends the session without saving.
        ConfirmDialog(
            onDismissRequest = { isShowStop = false },
            onConfirm = {
                isShowStop = false
                model.stopExercise(true)
                MainNavController.navigateToHome()
            },
            onCancel = {
                isShowStop = false
                model.stopExercise(false)
                MainNavController.navigateToHome()
            },
            content = stringResource(R.string.exercising_end_tips),
            isDelete = true,
        )
    }

    // The service has already stopped and saved the session when its target is reached.
    model.finishTarget.value?.let { target ->
        TipsDialog(
            onDismissRequest = {
                model.finishTarget.value = null
                MainNavController.navigateToHome()
            },
            content = target.finishString,
        )
    }

    // alarmTitle is a pair: first is the dialog title and second is its text. Dismissing calls
    // stopAlarm.
    if (model.isAlarm.value) {
        TipsDialog(
            onDismissRequest = { model.stopAlarm() },
            content = model.alarmTitle.value.second,
            title = model.alarmTitle.value.first,
        )
    }
}

/**
 * Gives every item the same width. A longer list means narrower tiles, and an empty list leaves a
 * blank row that still takes its height.
 */
@Composable
private fun ExercisingItemRow(items: List<ExercisingDataShowItem>, modifier: Modifier) {
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items.forEach {
            Box(modifier = Modifier.weight(1f)) { it.ShowContent() }
        }
    }
}

/**
 * Draws the heart-rate line over the card's full width and height, with the hrStart label below
 * its left end and hrEnd below its right.
 */
@Composable
private fun ExercisingHrChart(model: ExercisingScreenViewModel, modifier: Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
            .padding(8.dp)
    ) {
        SingColorLineView(
            model.hrItems,
            color = heartRateRangeColor6,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(model.hrStart.value, color = MaterialTheme.colorScheme.onTertiary, fontSize = 12.sp)
            // Weighted spacer that pushes the two labels to opposite edges.
            Box(modifier = Modifier.weight(1f))
            Text(model.hrEnd.value, color = MaterialTheme.colorScheme.onTertiary, fontSize = 12.sp)
        }
    }
}
