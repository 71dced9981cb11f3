/*
 * Shows the details of one exercise record in a bottom-sheet scaffold. On each recomposition it
 * copies the screen density into the view model, reads the waiting and RRI flags, and shows any
 * pending toast. It picks the sport name and starts a single data load. The hidden sheet and the
 * main content share the same scaffold state, view model, capture controller and coroutine scopes,
 * so either side can open or close the sheet.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.service.ExerciseRecordAdaptor
import com.elvishew.xlog.XLog
import dev.shreyaspatil.capturable.controller.rememberCaptureController

@Composable
fun RecordDetailScreen(
    adapter: ExerciseRecordAdaptor,
    viewModel: RecordDetailScreenViewModel = hiltViewModel(),
) {
    val density = LocalDensity.current
    // This runs on every recomposition, so the view model's copy stays in step when the density
    // changes.
    viewModel.localDensity = density.density

    val showWaiting = viewModel.isShowWaiting
    // rememberSaveable keeps this flag through configuration changes. It starts as false.
    val mapPortrait = rememberSaveable { mutableStateOf(false) }
    val hasRRIData = viewModel.hasRRIData
    // With a peek height of zero, the sheet stays out of view until code expands it through this
    // state.
    var scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = rememberModalBottomSheetState())
    var scope = rememberCoroutineScope()

    // Show a pending toast once, then clear it
    viewModel.toastResult.value?.Show()
    viewModel.toastResult.value = null

    val dataResult = viewModel.dataResult
    // A data_source of 1 always uses the offline label. Any other value looks up the sport type,
    // and an unknown sportType gives an empty name.
    var sportTypeName = if (adapter.data_source == 1) {
        stringResource(R.string.offline_exercise)
    } else {
        ExerciseConfig.getExerciseType(adapter.sportType)?.name ?: ""
    }
    // Load the record's data once
    LaunchedEffect(Unit){
        viewModel.loadAdapterData(adapter)
    }

    val controller = rememberCaptureController()
    val coroutineScope = rememberCoroutineScope()
    // The value starts as null and is shared with the sheet content. It uses plain remember, so a
    // configuration change resets it.
    val imageBitmap = remember { mutableStateOf<ImageBitmap?>(null) }

    // This logs the sheet state on every recomposition.
    XLog.i("RecordDetailScreen: ${scaffoldState.bottomSheetState.currentValue}")

    BottomSheetScaffold(
        sheetContent = {
            RecordDetailSheetContent(
                scope,
                scaffoldState,
                viewModel,
                coroutineScope,
                controller,
                imageBitmap,
                hasRRIData
            )
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetContainerColor = MaterialTheme.colorScheme.surface,

        content = {
            RecordDetailContent(
                scaffoldState,
                scope,
                sportTypeName,
                mapPortrait,
                controller,
                dataResult,
                viewModel,
                showWaiting
            )
        }
    )
}
