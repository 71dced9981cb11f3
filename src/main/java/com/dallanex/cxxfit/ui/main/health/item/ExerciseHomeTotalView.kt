/*
 * Renders an activity summary card: a title, then a bordered row of four equal-width statistic
 * cells for distance, duration, number of times and calories, then an 8dp gap. Each cell shows the
 * value of one of the view model's four topValue properties above its label, and vertical dividers
 * separate the cells.
 */
package com.dallanex.cxxfit.ui.main.health.item

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.main.health.HealthScreenViewModel
import com.dallanex.cxxfit.ui.main.record.RecordTopView
import com.dallanex.cxxfit.ui.theme.lineColor

@Composable
internal fun ExerciseHomeTotalView(
    viewModel: HealthScreenViewModel,
    ) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.activity_summary),
            modifier = Modifier
                .padding(start = 32.dp, top = 24.dp, end = 0.dp, bottom = 8.dp),fontWeight = FontWeight.Medium, fontSize = 17.sp, color = Color.Black
            )
        // The row is 64dp tall and each cell is 48dp, so vertical centering leaves 8dp above and
        // below each cell. The border comes after the padding, so it is drawn inside the 16dp side
        // insets.
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .fillMaxWidth()
                .height(64.dp)
                .border(width = 1.dp, color = Color.Gray.copy(alpha = 0.3f), shape = RoundedCornerShape(8.dp)),
        ){
            // With weight(1f) on all four cells, the cells split the width left after the three
            // 1dp dividers equally. For example, a 360dp screen gives a 328dp row, and (328 − 3) /
            // 4 ≈ 81.25dp per cell.
            RecordTopView(viewModel.topValue1.value, stringResource(R.string.record_distance_tips), Modifier.weight(1f).height(48.dp))
            // The 16dp vertical padding shortens each divider to 32dp within the 64dp row, so it
            // does not touch the border.
            VerticalDivider(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
                thickness = 1.dp,
                color = lineColor,
            )
            RecordTopView(viewModel.topValue2.value, stringResource(R.string.record_duration_tips), Modifier.weight(1f).height(48.dp))
            VerticalDivider(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
                thickness = 1.dp,
                color = lineColor,
            )
            RecordTopView(viewModel.topValue3.value, stringResource(R.string.number_of_times), Modifier.weight(1f).height(48.dp))
            VerticalDivider(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
                thickness = 1.dp,
                color = lineColor,
            )
            RecordTopView(viewModel.topValue4.value, stringResource(R.string.record_calories_tips), Modifier.weight(1f).height(48.dp))
        }

        // Adds space below the card so the next item does not sit against its border.
        SpacerView(Modifier.height(8.dp))

    }
}
