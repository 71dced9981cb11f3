/*
 * Builds the profile tab in Compose. MineScreen reads Compose State values from a Hilt-provided
 * MineScreenViewModel and passes them to a Scaffold that holds one scrolling list of rows. The
 * header and heart-rate card navigate by route string through the shared MainNavController.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.ArrowRight
import com.dallanex.cxxfit.ui.base.CellDetailView
import com.dallanex.cxxfit.ui.navigation.MainNavController

@Composable
fun MineScreen(
    model: MineScreenViewModel = hiltViewModel(),
    modifier: Modifier = Modifier
) {
    // The `by` delegation reads each State's value during composition, so MineScreen recomposes
    // whenever the view model replaces userId, name, avatar or heartRateZoneStr.
    val userId by model.userId
    val name by model.name
    val avatar by model.avatar
    // The Context is read once in MineScreen's composition and then handed to MineContextItem as
    // an argument.
    val context = LocalContext.current
    val heartRateZoneStr by model.heartRateZoneStr
    Scaffold(
        modifier = modifier.padding(top = 0.dp),
        topBar = MineScreenLambda1
    ) {
        // Only the Scaffold's top and bottom insets are applied, so the list starts below the top
        // bar. Start and end padding are ignored.
        Box(
            modifier = Modifier
                .padding(top = it.calculateTopPadding(), bottom = it.calculateBottomPadding()),
            contentAlignment = Alignment.TopStart,
        ) {
            // The background sits on the LazyColumn itself, so the theme colour fills the whole
            // area, even below the last row.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
            ) {
                // The order of these item calls is the order of the rows from top to bottom.
                // Inserting a row means placing another item call at that position.
                item {
                    MineHeader(userId, name, avatar)
                }
                item {
                    HeartRateZone(heartRateZoneStr)
                }
                item(content = MineScreenLambda2)
                item {
                    MineContextItem(context)
                }
                item(content = MineScreenLambda3)
                item(content = MineScreenLambda4)
            }
        }
    }
}

/**
 * Avatar, nickname and account ID; a tap opens the user info editor, which has its own app bar.
 */
@Composable
fun MineHeader(userId: String, name: String, avatar: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .clickable {
                // The whole 120dp row is the tap target. Navigation goes through the shared
                // MainNavController object, so MineHeader takes no navigation parameter.
                MainNavController.navigateToNormal("UserInfoEditScreen")
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(32.dp))
        // The avatar string is given to Coil as its model. Because background comes after clip,
        // the secondary fill is rounded too, and it shows while the image loads or if loading
        // fails. With a null contentDescription, accessibility services skip the image.
        AsyncImage(
            model = avatar,
            contentDescription = null,
            modifier = Modifier
                .size(64.dp)
                .clip(MaterialTheme.shapes.large)
                .background(MaterialTheme.colorScheme.secondary),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the text column all leftover width, which keeps the arrow and end
        // spacer pinned to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = name, color = MaterialTheme.colorScheme.onBackground, fontSize = 18.sp)
            Text(text = "ID: $userId", color = MaterialTheme.colorScheme.onTertiary, fontSize = 14.sp)
        }
        ArrowRight()
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * The heart-rate zone card; value is the base the zones are counted from (max or resting HR). A
 * tap opens the heart-rate range screen, which has its own app bar.
 */
@Composable
fun HeartRateZone(value: String) {
    // The background carries its own shape, so it is rounded by itself. Clip comes before
    // clickable so the press ripple stays inside the rounded card.
    CellDetailView(
        title = stringResource(id = R.string.hr_zone),
        value = value,
        showArrow = true,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .height(64.dp)
            .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
            .clip(MaterialTheme.shapes.large)
            .clickable {
                MainNavController.navigateToNormal("HeartRateRangeScreen")
            }
    )
}
