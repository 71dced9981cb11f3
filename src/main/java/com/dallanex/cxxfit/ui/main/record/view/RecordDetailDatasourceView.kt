/*
 * Renders a rounded card that lists the devices which supplied an exercise record, or nothing when
 * there are none. For each device, a row shows an image, loaded through the injected module's user
 * service, next to the device name and MAC. Below it, the device's data types are laid out as a
 * three-column icon grid by hand-computed paddings, and a divider closes each device.
 */
package com.dallanex.cxxfit.ui.main.record.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.di.ServiceViewModelModule
import com.dallanex.cxxfit.service.DeviceDataType
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.findDeviceImage
import com.dallanex.cxxfit.service.placeholder
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.theme.lineColor

@Composable
fun RecordDetailDatasourceView(
    result: ExerciseRecordResult,
    module: ServiceViewModelModule = hiltViewModel(),
) {
    // Returning here also skips the trailing spacer, so a record without devices takes up no space
    // at all.
    if (result.devices.isNullOrEmpty()) {
        return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(
                color = MaterialTheme.colorScheme.onPrimary,
                shape = MaterialTheme.shapes.large
            )
    ) {
        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .height(44.dp), contentAlignment = Alignment.CenterStart
        ) {
            Text(
                stringResource(id = R.string.data_source),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
        }
        result.devices?.forEach { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
                    .padding(24.dp)
            ) {
                // A null productId is passed on as an empty string. The same placeholder painter
                // is shown while loading and on failure, and none is shown when the device has no
                // placeholder.
                AsyncImage(
                    model = module.userService.findDeviceImage(
                        item.productId ?: ""
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .height(92.dp),
                    placeholder = item.placeholder?.let { painterResource(id = it) },
                    error = item.placeholder?.let { painterResource(id = it) })
                Column(Modifier.padding(start = 24.dp, top = 4.dp)) {
                    item.device_name?.let {
                        Text(
                            it,
                            color= MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                    item.mac?.let {
                        Text(
                            it,
                            color= MaterialTheme.colorScheme.onTertiary,
                            fontSize = 13.sp
                        )
                    }
                }
            }
            SpacerView(modifier = Modifier.height(16.dp))

            // These are plain locals, not remembered state, so they are recomputed on every
            // composition and restart at the top-left for each device's grid.
            var offsetX  = 0.dp
            var offsetY  = 0.dp
            BoxWithConstraints(
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp)
                    .fillMaxWidth()
            ) {
                // Constraints are in pixels, so they are converted to dp to be comparable with the
                // dp offsets used below.
                val maxWidth = with(LocalDensity.current) { constraints.maxWidth.toDp() }
                item.data_types?.forEach {
                    // Data types that init cannot map return null and are skipped entirely, so
                    // they neither draw a cell nor advance the offsets.
                    DeviceDataType.init(it)?.let {
                        val itemWidth = maxWidth / 3
                        // Box stacks its children at the top-left, so each cell is placed only by
                        // its start and top padding. The cell height of 44dp plus its bottom
                        // padding of 16dp equals the 60dp row step below.
                        Column(modifier = Modifier
                            .padding(start = offsetX, top = offsetY, bottom = 16.dp)
                            .size(width = maxWidth / 3, height = 44.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(id = it.highLightImage),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp)
                            )
                            Text(text = it.title, color = MaterialTheme.colorScheme.onTertiary, fontSize = 12.sp)
                        }
                        // Three items per line; wrap to the next line when the width is used up.
                        offsetX += itemWidth
                        // The 10dp slack absorbs rounding from maxWidth / 3. For example, with
                        // maxWidth 300dp the offsets run 100, 200, then 300, which wraps to x 0
                        // and adds 60 to y. The second cell would only trigger a wrap if maxWidth
                        // were 30dp or less.
                        if (offsetX + 10.dp >= maxWidth) {
                            offsetX = 0.dp
                            offsetY += 60.dp
                        }
                    }
                }
            }
            // Drawn after every device, including the last.
            HorizontalDivider(
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp)
                    .fillMaxWidth(),
                thickness = 0.5.dp,
                color = lineColor
            )
        }

    }
    SpacerView(modifier = Modifier.height(16.dp))
}
