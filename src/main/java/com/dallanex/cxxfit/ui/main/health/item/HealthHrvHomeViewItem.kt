/*
 * Wraps one day's HRV score model and its click callback as a ComposableItem, handing both
 * unchanged to HealthHrvNewHomeView when shown.
 */
package com.dallanex.cxxfit.ui.main.health.item

import androidx.compose.runtime.Composable

import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.main.health.HRVDayScoreModel

class HealthHrvHomeViewItem(
    private val dayModel: HRVDayScoreModel,
    private val onClick: (Int) -> Unit,
) : ComposableItem {

    @Composable
    override fun ShowContent() {
        HealthHrvNewHomeView(dayModel,onClick)
    }
}
