/*
 * Renders the data source screen as a lazily built list: one full-width header item, then one
 * rounded card for each entry in the view model's dataList. Tapping a card's top row, which shows
 * the title, the subtitle and an arrow, navigates to the DataSourceSelectedDeviceScreen route with
 * the entry's title and tag. Entries with a non-empty items list also get a row of bordered icon
 * buttons, and each tap on one goes to the view model's openAction. Hilt supplies the view model
 * by default, so callers normally pass nothing. The header is an extension on LazyItemScope, so it
 * can only be called from inside a lazy list item.
 */
package com.dallanex.cxxfit.ui.module.datasource

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.ui.base.ArrowRight
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.navigation.MainNavController

@Composable
fun DataSourceScreen(model: DataSourceScreenViewModel = hiltViewModel()) {
    // The list is read once per composition. items() below is given no key, so cards are matched
    // by their position in the list.
    val dataList = model.dataList

    LazyColumn(
        modifier = Modifier,
        content = {
            item {
                // The header always comes first, before any card, and is the only item that is not
                // built from dataList.
                DataSourceHeader(
                    modifier = Modifier.fillMaxWidth()
                )
            }
            items(dataList) { dataSource ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp)
                        .background(
                            MaterialTheme.colorScheme.secondary,
                            MaterialTheme.shapes.large
                        )
                        .clip(MaterialTheme.shapes.large),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // padding comes before clickable, so the tap area is the 64dp-tall row without
                    // its 16dp side insets.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .padding(start = 16.dp, end = 16.dp)
                            .clickable {
                                // The route name is a fixed string, and this card's title and tag
                                // go along as its arguments.
                                MainNavController.navigateToNavbar(
                                    "DataSourceSelectedDeviceScreen",
                                    dataSource.title,
                                    dataSource.tag
                                )
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The title keeps its natural width. The subtitle and arrow come after the
                        // weighted SpacerView.
                        Text(
                            modifier = Modifier,
                            text = dataSource.title,
                            color = MaterialTheme.colorScheme.onSecondary,
                            style = MaterialTheme.typography.titleMedium
                        )
                        SpacerView(Modifier.weight(1f))
                        Text(
                            modifier = Modifier,
                            text = dataSource.subTitle,
                            color = MaterialTheme.colorScheme.onTertiary,
                            style = MaterialTheme.typography.titleSmall
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        ArrowRight()
                    }
                    // Entries with no items skip this block, so their card is only the 64dp header
                    // row.
                    if (dataSource.items.isNotEmpty()) {
                        BoxWithConstraints {
                            val density = LocalDensity.current
                            // constraints.maxWidth is in pixels, and toDp divides it by the screen
                            // density. For example, 1080px at density 3 gives 360dp.
                            val screenWidth = with(density) { constraints.maxWidth.toDp() }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(64.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Each button has a 16dp spacer in front of it, so three spacers
                                // use 48dp. At a card width of 360dp, each button is (360 - 48) /
                                // 3 = 104dp wide.
                                for (item in dataSource.items) {
                                    Spacer(modifier = Modifier.width(16.dp))

                                    // Highlighting changes only the label colour. The border stays
                                    // onTertiary for every button.
                                    val textColor =
                                        if (item.isHighlight) MaterialTheme.colorScheme.primary
                                        else MaterialTheme.colorScheme.onTertiary

                                    // Three action buttons share the row width.
                                    Column(
                                        modifier = Modifier
                                            .width((screenWidth - 48.dp) / 3)
                                            .height(44.dp)
                                            .border(
                                                1.dp,
                                                MaterialTheme.colorScheme.onTertiary,
                                                RoundedCornerShape(22.dp)
                                            )
                                            .clickable {
                                                // Handling is passed to the view model together with
                                                // the tapped item. The screen does not navigate
                                                // here.
                                                model.openAction(item)
                                            },
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // item.icon is passed to painterResource, so it must be a
                                        // drawable resource id. contentDescription is null because
                                        // the Text below carries the label.
                                        Image(
                                            painter = painterResource(item.icon),
                                            contentDescription = null,
                                            modifier = Modifier
                                        )
                                        Text(
                                            text = item.title,
                                            color = textColor,
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // This gap sits inside each list item, so every card is followed by 16dp of space,
                // the last one included.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    )
}

/**
 * The header item of the data source list; its text is ComposableSingletonsDataSourceScreenKt.lambda1.
 */
@Composable
fun LazyItemScope.DataSourceHeader(modifier: Modifier = Modifier) {
    // The Box only applies the caller's modifier, which DataSourceScreen sets to full width. The
    // receiver passed on is this same LazyItemScope.
    Box(modifier) {
        ComposableSingletonsDataSourceScreenKt.lambda1(this@DataSourceHeader)
    }
}
