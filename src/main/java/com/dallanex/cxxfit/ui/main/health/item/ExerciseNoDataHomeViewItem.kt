/*
 * Wraps ExerciseNoDataHomeView as a ComposableItem, so it can be shown wherever these items are
 * rendered.
 */
package com.dallanex.cxxfit.ui.main.health.item

import androidx.compose.runtime.Composable

import com.dallanex.cxxfit.ui.base.ComposableItem

class ExerciseNoDataHomeViewItem() : ComposableItem {
    @Composable
    override fun ShowContent() {
        ExerciseNoDataHomeView()
    }
}
