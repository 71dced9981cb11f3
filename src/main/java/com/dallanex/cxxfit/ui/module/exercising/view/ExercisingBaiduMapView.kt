/*
 * Shows the exercising screen's map, with a small translucent panel of two buttons over its right
 * edge. The map itself is whatever view `viewModel.mapAdapter.mapView` returns, so the map is
 * built and owned by the adapter, not here. `Box` with `CenterEnd` stacks the panel on top of the
 * map and centres it vertically at the right. One button recentres the map through the adapter;
 * the other changes the map type.
 */
package com.dallanex.cxxfit.ui.module.exercising.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.module.exercising.ExercisingScreenViewModel

@Composable
fun ExercisingNormalMapView(
    viewModel: ExercisingScreenViewModel,
    modifier: Modifier
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.CenterEnd) {
        // The factory runs only when this view enters composition. With no update block,
        // recomposition leaves the map untouched, so all map changes go through the adapter.
        AndroidView(
            factory = {
                viewModel.mapAdapter.mapView
            },
            modifier = Modifier.fillMaxSize()
        )

        // 定位与地图类型按钮
        Column(
            modifier = Modifier
                .width(48.dp)
                .height(120.dp)
                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                .background(
                    Color(0x8FC7C7CC),
                    RoundedCornerShape(8.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Weights 1, 2 and 1 share the height the two 48dp boxes leave free: 120 − 96 = 24dp
            // becomes 6dp above, 12dp between and 6dp below.
            SpacerView(modifier = Modifier.weight(1f))
            Box(modifier = Modifier
                .width(48.dp)
                .height(48.dp), contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(id = R.mipmap.exercising_map_lo),
                    contentDescription = null,
                    modifier = Modifier.clickable {
                        // No argument is passed, so the adapter decides which point becomes the
                        // centre.
                        viewModel.mapAdapter.setCenter()
                    }
                )
            }
            SpacerView(modifier = Modifier.weight(2f))
            Box(modifier = Modifier
                .width(48.dp)
                .height(48.dp), contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(id = R.mipmap.exercising_map_model),
                    contentDescription = null,
                    modifier = Modifier.clickable {
                        // Which map type comes next is decided inside the adapter.
                        viewModel.mapAdapter.changeMapType()
                    }
                )

            }
            SpacerView(modifier = Modifier.weight(1f))
        }
    }
}
