/*
 * Adapts the health screen's view model into a ComposableItem whose content is the
 * ExerciseHomeTotalView composable, passing the view model straight through.
 */
package com.dallanex.cxxfit.ui.main.health.item

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.main.health.HealthScreenViewModel

class ExerciseHomeTotalViewItem(val viewModel: HealthScreenViewModel): ComposableItem {
    @Composable
    override fun ShowContent() {
        ExerciseHomeTotalView(viewModel = viewModel)
    }
}
