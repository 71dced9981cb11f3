/*
 * Defines one list row that shows a title with an arrow and runs a supplied action when tapped. It
 * fits the ComposableItem contract that TestScreen uses to draw each entry.
 */
package com.dallanex.cxxfit.ui.module.test

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.ui.base.CellDetailView
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.theme.lineColor

class TestScreenItem(
    val title: String,
    val click: () -> Unit
) : ComposableItem {
    @Composable
    override fun ShowContent() {
        CellDetailView(
            title = title,
            showArrow = true,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(Color.White).clickable { click() }
        )
        // The divider is emitted after each cell, so every row in a list, the last one included,
        // ends with a thin line.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = lineColor
        )
    }
}
