/*
 * Lets the user pick what one tile of the exercising screen shows. The incoming item goes to the
 * model, and the model's showItem is drawn on top as a preview. Below it, each titled group from
 * getResultList is laid out three tiles to a row, and every tile draws itself.
 */
package com.dallanex.cxxfit.ui.module.exercising

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Chooses what a tile of the exercising screen shows: the tile's current data on top, then the
 * data types this exercise supports, grouped; tapping one puts it in the tile and goes back.
 */
@Composable
fun ExercisingDataTypeScreen(
    item: ExercisingDataShowItem,
    model: ExercisingDataTypeScreenViewModel = hiltViewModel()
) {
    // Keyed on item, so the model is told again only when a different tile is being edited.
    LaunchedEffect(item) {
        model.updateItem(item)
    }
    // remember has no key, so the groups are fetched once and kept for as long as this screen
    // stays in composition.
    val groups = remember { model.getResultList() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
        ) {
            // Draws whatever the model currently holds as the tile preview, inside a fixed 140dp
            // area.
            model.showItem.ShowContent()
        }
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(groups) { group ->
                Text(
                    text = group.first,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onBackground,
                    modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)
                )
                // Splits each group into rows of three. A group of 7 types gives rows of 3, 3 and
                // 1.
                group.second.chunked(3).forEach { row ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(72.dp)
                            .padding(bottom = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        row.forEach {
                            Box(modifier = Modifier.weight(1f)) { it.ShowContent() }
                        }
                        // Pads a short row with empty weighted boxes. A row of 1 gets 2 blanks, so
                        // its tile keeps one third of the width instead of stretching.
                        repeat(3 - row.size) { Box(modifier = Modifier.weight(1f)) }
                    }
                }
            }
        }
    }
}
