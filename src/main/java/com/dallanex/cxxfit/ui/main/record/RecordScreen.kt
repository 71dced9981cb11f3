/*
 * Builds the record screen in Compose: a top bar with a title and a year selector, a
 * pull-to-refresh body, a year popup, a delete confirmation dialog and a waiting overlay.
 * RecordScreen reads values and state holders from the view model and passes them to helpers such
 * as recordScreenBody and yearSelector. User actions flow back through model.setCurrentYear,
 * model.deleteRecord and a refresh coroutine. The delete dialog is driven only by
 * model.deleteAdaptor, and the year popup only by the local isShowYears flag.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.AlertBox
import com.dallanex.cxxfit.ui.base.AlertProgress
import com.dallanex.cxxfit.ui.base.ConfirmDialog
import kotlinx.coroutines.launch

@Composable
fun RecordScreen(
    model: RecordScreenViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    val topValue1 = model.topValue1
    val topValue2 = model.topValue2
    val topValue3 = model.topValue3
    val topValue4 = model.topValue4
    val currentYear = model.currentYear
    // Held with plain remember, so an open year popup closes after a configuration change, while
    // index below uses rememberSaveable and keeps its value.
    val isShowYears = remember { mutableStateOf(false) }
    val density = LocalContext.current.resources.displayMetrics.density
    val showWaiting = model.isShowWaiting
    val index = rememberSaveable {
        mutableIntStateOf(0)
    }
    // Index values outside 0 to 2 fall back to the running image, the same as 0.
    val img = when (index.intValue) {
        0 -> R.mipmap.nodata_run
        1 -> R.mipmap.nodata_swim
        2 -> R.mipmap.nodata_cycling
        else -> R.mipmap.nodata_run
    }

    // The refreshing flag is local to this composable and is handed to refreshRecords as the same
    // state object, so that call can read or change it.
    val isRefreshing = remember {
        mutableStateOf(false)
    }
    val pullState = rememberPullToRefreshState()
    val scope = rememberCoroutineScope()
    // The flag is set before the coroutine starts so the indicator shows at once; the scope from
    // rememberCoroutineScope is cancelled when RecordScreen leaves composition, which also stops a
    // refresh in progress.
    val onRefresh: () -> Unit = {
        isRefreshing.value = true
        scope.launch {
            refreshRecords(model, isRefreshing)
        }
    }

    Scaffold(
        modifier = modifier.padding(top = 0.dp),
        topBar = {
            CenterAlignedTopAppBar(title = {
                recordScreenTitle()
            }, navigationIcon = {
                yearSelector(isShowYears, currentYear)
            }, colors = TopAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
                titleContentColor = MaterialTheme.colorScheme.onSurface,
                actionIconContentColor = MaterialTheme.colorScheme.onSurface,
                navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
                scrolledContainerColor = MaterialTheme.colorScheme.onSurface,
            )
            )
        },
        content = { contentPadding ->
            PullToRefreshBox(
                isRefreshing = isRefreshing.value,
                onRefresh = onRefresh,
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = contentPadding.calculateTopPadding(),
                    end = 0.dp,
                ),
                state = pullState,
            ) {
                // The body sits inside the refresh box, which applies only the top inset of
                // contentPadding; start and end are zero and no bottom inset is added.
                recordScreenBody(
                    model,
                    topValue1,
                    topValue2,
                    topValue3,
                    topValue4,
                    index,
                    img,
                )
            }

        }
    )

    // Offsets are given in dp-like units and multiplied by the display density to get pixels; at
    // density 2.0 the popup opens at 32 px from the left and 200 px from the top.
    AlertBox(isShowYears.value, Alignment.TopStart, IntOffset(
        (16 * density).toInt(), (100 * density).toInt()
    ), {
        // Tapping outside the popup only hides it; the selected year stays unchanged.
        isShowYears.value = false
    }) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // One row per entry of model.years in list order; an empty list opens an empty popup.
            for (year in model.years) {
                Box(
                    Modifier
                        .height(48.dp)
                        .padding(start = 16.dp, end = 16.dp)
                        .clickable {
                            // The popup is hidden before the model switches year, so one tap both
                            // closes the list and applies the choice.
                            isShowYears.value = false
                            model.setCurrentYear(year)
                        }, contentAlignment = Alignment.Center
                ) {
                    Text(year, Modifier.align(Alignment.Center))
                }
            }
        }
    }
    // onConfirm reads deleteAdaptor again through !!, so deleteRecord must run before the field
    // is cleared; swapping the two lines would throw. A null value shows no dialog at all.
    model.deleteAdaptor.value?.let {
        ConfirmDialog(
            onDismissRequest = {
                model.deleteAdaptor.value = null
            }, onConfirm = {
                model.deleteRecord(model.deleteAdaptor.value!!)
                model.deleteAdaptor.value = null
            }, content = stringResource(id = R.string.exercise_delete_tips),
            title = stringResource(R.string.tips),
        )
    }
    // showWaiting is a state holder read through value here, so a change in the model shows or
    // hides the overlay on the next recomposition.
    AlertProgress(showWaiting.value)
}

/**
 * Stacks a 20 sp title in onSecondary over a 10 sp subtitle in onTertiary, both in the Anton font
 * and centered; the caller's modifier sets its size and place.
 */
@Composable
fun RecordTopView(title: String, subTitle: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            title,
            color = MaterialTheme.colorScheme.onSecondary,
            fontSize = 20.sp,
            fontFamily = FontFamily(Font(R.font.anton)),
        )
        Text(
            subTitle,
            color = MaterialTheme.colorScheme.onTertiary,
            fontSize = 10.sp,
            fontFamily = FontFamily(Font(R.font.anton)),
        )


    }
}
