/*
 * Renders a lazy-list item holding a row of three equal-width range buttons labelled Today, 7D and
 * 28D. Each button's highlight is read from the shared typeState, while a tap only calls
 * viewModel.changeType with code 1, 2 or 3; the highlight moves only when typeState itself
 * changes.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.utils.cn

class TypeSelectorRow(
    private val viewModel: HRVRecordScreenViewModel,
    private val typeState: MutableIntState
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        SpacerView(Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Edge spacers of 16 dp and inner gaps of 24 dp are fixed; weight(1f) splits what
            // remains equally among the three buttons.
            SpacerView(Modifier.width(16.dp))

            // Exactly one button is highlighted when typeState holds 1, 2 or 3; any other value,
            // such as 0, leaves all three unselected.
            TopBoxButton(
                text = "Today".cn("今日"),
                selected = typeState.value == 1,
                modifier = Modifier
                    .height(40.dp)
                    .weight(1f)
            ) {
                // Tapping an already selected button still calls changeType.
                viewModel.changeType(1)
            }

            SpacerView(Modifier.width(24.dp))

            TopBoxButton(
                text = "7D".cn("7天"),
                selected = typeState.value == 2,
                modifier = Modifier
                    .height(40.dp)
                    .weight(1f)
            ) {
                viewModel.changeType(2)
            }

            SpacerView(Modifier.width(24.dp))

            TopBoxButton(
                text = "28D".cn("28天"),
                selected = typeState.value == 3,
                modifier = Modifier
                    .height(40.dp)
                    .weight(1f)
            ) {
                viewModel.changeType(3)
            }

            SpacerView(Modifier.width(16.dp))
        }
    }

}
