package com.dallanex.cxxfit.ui.module.hrvrecord

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.dallanex.cxxfit.ui.base.DrawLineItem

import kotlin.Pair

/**
 * Implements a composable function of PaddingValues, so an instance can be passed wherever a
 * padding-receiving content lambda is expected. The state holders passed in are only read or
 * handed on to the item functions here.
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
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(padding: PaddingValues) {
            // Only the top and bottom insets are applied. Start and end padding from the supplied
            // values are ignored.
            Box(modifier = Modifier.padding(
                top = padding.calculateTopPadding(),
                bottom = padding.calculateBottomPadding()
            )) {
                // Each section is its own lazy item, so the item order below sets the on-screen
                // order.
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
                    // This item always exists and is empty while the estimate is null.
                    item{
                        // The estimate text is only shown once it has been computed
                        estimateAnnotatedStringState.value?.let {
                            BasicText(text = it,modifier = Modifier.padding(16.dp))
                        }

                    }
                }
            }

    }


}
