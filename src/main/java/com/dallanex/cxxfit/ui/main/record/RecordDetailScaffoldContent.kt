/*
 * Builds the record detail screen as a Scaffold whose top bar is RecordDetailTopBar and whose body
 * is a separate four-argument RecordDetailContent. The caller owns every MutableState and the
 * sheet state; these composables only read or write them. The more button sets isShowMore and
 * expands the bottom sheet on the shared scope. While the sheet is expanded, a dimming overlay is
 * drawn, and the progress alert follows, driven by isShowWaiting.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.base.AlertProgress
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.navigation.NormalAppBar
import dev.shreyaspatil.capturable.controller.CaptureController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun RecordDetailContent(
    bottomSheetScaffoldState: BottomSheetScaffoldState,
    scope: CoroutineScope,
    title: String,
    isShowMore: MutableState<Boolean>,
    captureController: CaptureController,
    result: MutableState<ExerciseRecordResult?>,
    viewModel: RecordDetailScreenViewModel,
    isShowWaiting: MutableState<Boolean>
) {
    // The content lambda's padding values are passed through as the last argument. This call
    // matches the four-parameter overload by its argument types, so it is not a recursive call.
    Scaffold(
        modifier = Modifier.padding(top = 0.dp),
        topBar = {
            RecordDetailTopBar(title,isShowMore,scope,bottomSheetScaffoldState)
        },
        content = {
            RecordDetailContent(captureController,result,viewModel,it)
        })
    // Dim the screen while the bottom sheet is expanded; a tap outside the sheet collapses it.
    if (bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
        // The Box is emitted after the Scaffold and has an empty body. It only tints the screen
        // and catches taps; partialExpand returns the sheet to its peek height rather than hiding
        // it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.LightGray.copy(alpha = 0.7f))
                .clickable { scope.launch { bottomSheetScaffoldState.bottomSheetState.partialExpand() } },
            contentAlignment = Alignment.TopStart
        ){ }
    }
    // Reading isShowWaiting.value here recomposes this function whenever the flag changes.
    AlertProgress(isShowWaiting.value)
}

/**
 * The detail page's bar: back, the exercise name, and a "more" button that marks isShowMore and
 * opens the share sheet.
 */
@Composable
fun RecordDetailTopBar(
    title: String,
    isShowMore: MutableState<Boolean>,
    scope: CoroutineScope,
    bottomSheetScaffoldState: BottomSheetScaffoldState,
) {
    NormalAppBar(title = title, navController = MainNavController.getNavController()) {
        // Click handlers cannot call suspend functions, so expand() runs on the passed scope. The
        // flag is set at once, before the sheet's animation starts.
        IconButton(onClick = {
            isShowMore.value = true
            scope.launch { bottomSheetScaffoldState.bottomSheetState.expand() }
        }) {
            Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
        }
    }
}
