/*
 * Renders the action area of a bottom sheet as one row of share buttons for CSV data, a captured
 * screenshot and, when present, RRI data. Each tap first asks the sheet to partially expand
 * through scope, then starts the matching share. The CSV and RRI buttons call the view model
 * directly. The screenshot button captures the composable bound to captureController, stores the
 * bitmap in ticketBitmapState and passes it on to the view model. hasRRIDataState decides whether
 * the third button is shown and how much width the trailing spacer takes.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import dev.shreyaspatil.capturable.controller.CaptureController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Render the bottom sheet content with action buttons.
 *
 * Conditionally shows RRI export button based on hasRRIData state. BottomSheetScaffoldState is an
 * experimental Material3 API and needs this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun RecordDetailSheetContent(
    scope: CoroutineScope,
    bottomSheetScaffoldState: BottomSheetScaffoldState,
    viewModel: RecordDetailScreenViewModel,
    uiScope: CoroutineScope,
    captureController: CaptureController,
    ticketBitmapState: MutableState<ImageBitmap?>,
    hasRRIDataState: MutableState<Boolean>
) {
    // The sheet body has a fixed 160dp height and 24dp padding, so the buttons sit at the top of
    // that fixed box.
    Column(
        modifier = Modifier
            .padding(24.dp)
            .height(160.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Children share width by weight, and the total is always 4. With RRI data it is three
        // buttons of 1 plus a spacer of 1. Without it, it is two buttons of 1 plus a spacer of 2.
        // Each button therefore keeps a quarter of the row width either way.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Share CSV button
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // partialExpand suspends, so it must run in a coroutine. The share call
                        // below does not wait for it; the collapse animation and the share start
                        // together.
                        scope.launch {
                            bottomSheetScaffoldState.bottomSheetState.partialExpand()
                        }
                        viewModel.shareCsvData()
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null content description leaves the icon out of accessibility services, so the
                // Text label below is what describes the button.
                Image(painter = painterResource(R.mipmap.share_ic), contentDescription = null)
                Text(text = stringResource(R.string.export_data), modifier = Modifier.padding(top = 8.dp))
            }

            // Share ticket (screenshot) button
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        scope.launch {
                            bottomSheetScaffoldState.bottomSheetState.partialExpand()
                        }
                        // The capture runs in uiScope, separate from the sheet animation in scope.
                        // await suspends until the CaptureController delivers the bitmap, so the
                        // lines after it never run with an unfinished capture.
                        uiScope.launch {
                            val bitmap = captureController.captureAsync().await()
                            // The bitmap is stored before sharing, so the state holds the same
                            // image that is passed to shareScreenshot.
                            ticketBitmapState.value = bitmap
                            viewModel.shareScreenshot(bitmap)
                        }
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painter = painterResource(R.mipmap.share_ic), contentDescription = null)
                Text(
                    text = stringResource(R.string.exercise_screenshot),
                    modifier = Modifier.padding(top = 8.dp)
                )
            }

            // Share RRI button - only show when RRI data exists
            if (hasRRIDataState.value) {
                // hasRRIDataState.value is read during composition, so changing it recomposes this
                // row and adds or removes this button and the spacer's extra weight.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            scope.launch {
                                bottomSheetScaffoldState.bottomSheetState.partialExpand()
                            }
                            // Like the CSV button, this only starts the share through the view
                            // model; any result or failure is handled there, not in this
                            // composable.
                            viewModel.shareRRIData()
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(painter = painterResource(R.mipmap.share_ic), contentDescription = null)
                    Text(
                        text = stringResource(R.string.rri_data),
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
            }

            // Spacer to maintain layout when RRI button is hidden
            SpacerView(modifier = Modifier.weight(if (hasRRIDataState.value) 1f else 2f))
        }
    }
}
