/*
 * Shows the exercise data card settings as one scrolling list: a title bar, then a row for each
 * entry in the view model's list with its icon, title and value. Rows whose tag is nonzero also
 * get a switch. Flipping a switch passes that row's tag and new state to the view model's isOpen.
 * The switch always shows the entry's own isOpen, so it moves only when the list the view model
 * exposes changes. PageTopBar draws the coloured bar, and its back arrow calls
 * MainNavController.back().
 */
package com.dallanex.cxxfit.ui.main.exercise

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import com.dallanex.cxxfit.ui.navigation.MainNavController

/**
 * The default gets the view model through Hilt, so callers usually pass nothing, while a preview
 * or test can supply its own.
 */
@Composable
fun ExerciseDataCardSettingScreen(
    model: ExerciseDataCardSettingScreenViewModel = hiltViewModel()
) {
    LazyColumn {

        // The bar is the first lazy item, so it scrolls away with the rows rather than staying
        // pinned at the top.
        item {
            PageTopBar(
                title = "运动数据卡设置",
                hasBack = true,
                color = MaterialTheme.colorScheme.primary,
                titleColor = MaterialTheme.colorScheme.onPrimary
            )
        }

        // Rows follow the order of model.list; an empty list leaves only the title bar.
        items(model.list) {
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .height(120.dp)
                    .fillMaxWidth()
                    .background(
                        color = MaterialTheme.colorScheme.secondary,
                        shape = MaterialTheme.shapes.large
                    )
                    .clip(MaterialTheme.shapes.large),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {

                // A null description marks the icon as decorative, leaving the title text to carry
                // the meaning.
                Image(
                    modifier = Modifier.padding(16.dp),
                    painter = painterResource(id = it.icon),
                    contentDescription = null
                )

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = it.title,
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontSize = 17.sp
                    )

                    Text(
                        text = it.value,
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 13.sp
                    )
                }

                // The weighted spacer takes all leftover width, pushing the switch to the right
                // edge; a tag 0 row just ends in empty space.
                Spacer(modifier = Modifier.weight(1f))

                // Items with tag 0 have no on/off switch
                if (it.tag != 0) {
                    Switch(
                        checked = it.isOpen,
                        onCheckedChange = { open -> model.isOpen(it.tag, open) },
                        modifier = Modifier
                            .padding(end = 16.dp)
                    )
                }
            }
        }
    }
}

/**
 * A page's own title bar: the title centred on color, with a back arrow when hasBack.
 */
@Composable
fun PageTopBar(
    title: String,
    hasBack: Boolean,
    color: Color,
    titleColor: Color,
) {
    // The title is centred across the full width whether or not the arrow is shown, because the
    // arrow aligns itself separately to CenterStart.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        if (hasBack) {
            Icon(
                Icons.Default.ArrowBack,
                contentDescription = null,
                tint = titleColor,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .clickable { MainNavController.back() }
            )
        }
        Text(text = title, color = titleColor, style = MaterialTheme.typography.titleMedium)
    }
}
