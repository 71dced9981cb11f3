/*
 * Suspends until the scaffold's bottom sheet reaches its partially expanded state.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.material3.BottomSheetScaffoldState

internal suspend fun expandBottomSheet(bottomSheetScaffoldState: BottomSheetScaffoldState) =
    bottomSheetScaffoldState.bottomSheetState.partialExpand()
