/*
 * Shows a scrollable page of exercise groups, taking each entry of model.list as a pair of a
 * heading and a list of exercise IDs. Each group's IDs are laid out four to a row inside a rounded
 * card, and each cell's icon and name come from ExerciseConfig. Tapping a cell hands its ID to the
 * view model's selectExerciseType. By default the view model comes from Hilt.
 */
package com.dallanex.cxxfit.ui.main.exercise

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.config.ExerciseConfig

// 运动类型选择页
@Composable
fun ExerciseTypeSelectedScreen(model: ExerciseTypeSelectedScreenViewModel = hiltViewModel()) {
    // Each entry of model.list becomes one lazy item, followed by one extra item that adds closing
    // space.
    LazyColumn {
        items(model.list) { item ->
            Text(
                item.first, modifier = Modifier.padding(
                    start = 32.dp, top = 32.dp, bottom = 8.dp
                ), color = MaterialTheme.colorScheme.onTertiary, fontSize = 14.sp
            )
            // The background and the clip both use the large shape, so the card and any click
            // ripple share the same rounded corners.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.secondary, shape = MaterialTheme.shapes.large)
                    .clip(MaterialTheme.shapes.large)
            ) {
                Spacer(Modifier.height(16.dp))
                // Four exercise types per row
                for (index in 0 until if (item.second.size % 4 == 0) {
                    item.second.size / 4
                } else {
                    item.second.size / 4 + 1
                }) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // There is a weighted spacer before the first cell and after each cell,
                        // which gives five equal gaps and spreads the four fixed-width cells
                        // evenly across the row.
                        Spacer(Modifier.weight(1f))
                        for (innerIndex in 0 until 4) {
                            // Slots past the end of the list count as id 0 and keep the empty
                            // Box below, so a short last row's cells line up under the columns
                            // above.
                            val exerciseID = item.second.getOrNull(index * 4 + innerIndex) ?: 0
                            // Any ID of zero or below takes the same path as a padding slot, so it
                            // shows as an empty, unclickable gap.
                            exerciseID.takeIf { el ->
                                el > 0
                            }?.let {
                                Column(
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .size(64.dp, 88.dp)
                                        .clickable {
                                            // The lambda uses the ID captured for this cell, so
                                            // each cell reports its own exercise.
                                            model.selectExerciseType(exerciseID)
                                        },
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // If ExerciseConfig has no type for the ID, the cell falls
                                    // back to the run icon, and the label below falls back to
                                    // empty text.
                                    Image(
                                        painter = painterResource(
                                            ExerciseConfig.getExerciseType(exerciseID)?.icon
                                                ?: com.dallanex.cxxfit.R.mipmap.exercise_main_ic_run
                                        ),
                                        null,
                                        Modifier.size(64.dp)
                                    )
                                    Text(
                                        ExerciseConfig.getExerciseType(exerciseID)?.name ?: "",
                                        modifier = Modifier.padding(top = 4.dp),
                                        color = MaterialTheme.colorScheme.onTertiary,
                                        fontSize = 14.sp
                                    )
                                }
                            } ?: Box(modifier = Modifier.size(64.dp, 88.dp))
                            Spacer(Modifier.weight(1f))
                        }
                    }
                    // This spacer follows every row, including the last, which also gives the card
                    // its bottom padding.
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
        item {
            Spacer(Modifier.height(16.dp))
        }
    }
}
