/*
 * Same behaviour as expandSheetFirst: suspends until the sheet is partially expanded.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.material3.BottomSheetScaffoldState

internal suspend fun expandSheetSecond(bottomSheetScaffoldState : BottomSheetScaffoldState) {
    bottomSheetScaffoldState.bottomSheetState.partialExpand()
}
