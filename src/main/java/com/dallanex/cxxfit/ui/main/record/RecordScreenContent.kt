/*
 * Shows the record screen, which is either a scrolling list of the view model's records under a
 * summary header or, when there are none, a start prompt. In the empty state, three tap zones over
 * an image write 0, 1 or 2 into the caller-owned index. The start button then passes that index to
 * viewModel.startExercise, so the last zone tapped decides which exercise starts.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.main.device.view.SpacerView

@Composable
internal fun BoxScope.recordScreenBody(
    viewModel: RecordScreenViewModel,
    topValue1: MutableState<String>,
    topValue2: MutableState<String>,
    topValue3: MutableState<String>,
    topValue4: MutableState<String>,
    index: MutableIntState,
    img: Int
) {
    // This branch is chosen from the size of viewModel.items read at composition, so the screen
    // moves between list and prompt only when a recomposition sees a different emptiness.
    if (viewModel.items.isNotEmpty()) {
        LazyColumn {
            // The header is the first lazy item, so it scrolls away with the records instead of
            // staying pinned.
            item { RecordScreenHeader(topValue1, topValue2, topValue3, topValue4) }
            // Items are addressed by position with no key, so each row is rebuilt from
            // viewModel.items at that index.
            items(viewModel.items.size) { item ->
                val model = viewModel.items[item]
                RecordScreenItem(model)
            }
        }
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image and the tap Row share this Box, and the Row is drawn second so it sits on
            // top. With centre alignment, the 108dp Row forms a band across the vertical middle of
            // the image.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription marks the image as decorative, so accessibility
                // services announce neither it nor a label for the tap zones over it.
                Image(
                    painter = painterResource(img),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth()
                )
                // Three invisible tap areas over the image pick the exercise index
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Equal weights give each zone a third of the width. For example, with 328dp
                    // of width inside the padding, each zone is about 109dp. This leftmost zone
                    // selects index 0.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(108.dp)
                            .clickable { index.intValue = 0 },
                        contentAlignment = Alignment.TopStart
                    ) {}
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(108.dp)
                            .clickable { index.intValue = 1 },
                        contentAlignment = Alignment.TopStart
                    ) {}
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(108.dp)
                            .clickable { index.intValue = 2 },
                        contentAlignment = Alignment.TopStart
                    ) {}
                }
            }


            // This 1f spacer pairs with the 2f spacer at the end to place the prompt block above
            // the vertical centre.
            SpacerView(Modifier.weight(1f))
            Text(
                text = stringResource(R.string.no_record_title),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge
            )
            SpacerView(Modifier.size(4.dp))
            Text(
                text = stringResource(R.string.no_record_content),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                style = MaterialTheme.typography.bodyMedium
            )
            SpacerView(Modifier.size(32.dp))
            // The index is read when the button is clicked, not when it is composed. If no zone
            // was tapped, the caller's starting value is used.
            Button(
                onClick = { viewModel.startExercise(index.intValue) },
                modifier = Modifier
                    .padding(16.dp)
                    .height(52.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16.dp)
            ) {
                Text(text = stringResource(R.string.start_exercise))
            }
            SpacerView(Modifier.size(12.dp))
            Text(
                text = stringResource(R.string.no_record_tips),
                fontSize = 14.sp,
                style = MaterialTheme.typography.bodyMedium
            )
            SpacerView(Modifier.weight(2f))
        }
    }
}
