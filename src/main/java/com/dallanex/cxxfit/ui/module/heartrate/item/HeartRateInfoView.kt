/*
 * Builds the product information block of the heart rate settings screen: a caption, then a
 * rounded card of six 50dp rows separated by thin dividers. The model, product ID, MAC and serial
 * number rows show values read from the view model, and the factory reset row shows no value. The
 * version row shows the version and passes needOta.value as the fifth CellDetailView argument.
 * Only the last two rows are clickable; they call resetFactory and versionUpdate on the same view
 * model, so this composable both reads its state and sends actions back to it.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.CellDetailView
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel
import com.dallanex.cxxfit.ui.theme.lineColor

@Composable
fun HeartRateInfoView(viewmodel: HeartRateSettingScreenViewModel) {
    // Each of these holders is read through .value further down, during composition, so the rows
    // show what the view model holds at that moment.
    val version = viewmodel.version
    val model = viewmodel.model
    val productId = viewmodel.productId
    val serialNumber = viewmodel.serialNumber
    val mac = viewmodel.mac
    val needOta = viewmodel.needOta

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.product_information),
            modifier = Modifier.padding(start = 32.dp, bottom = 4.dp),
            color = MaterialTheme.colorScheme.onTertiary,
            fontSize = 15.sp
        )
        // Padding comes before background, so the card is inset 16dp on both sides; clip after
        // background keeps the rows and their click feedback inside the same large rounded shape.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .background(
                    color = MaterialTheme.colorScheme.secondary,
                    shape = MaterialTheme.shapes.large
                )
                .clip(MaterialTheme.shapes.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The display-only rows pass an empty second argument and false for both flags; the
            // fourth argument is true only for the two clickable rows at the bottom.
            CellDetailView(
                stringResource(R.string.product_model),
                "",
                model.value,
                false,
                false,
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
            )
            HorizontalDivider(thickness = 0.5.dp, color = lineColor)
            CellDetailView(
                stringResource(R.string.product_id),
                "",
                productId.value,
                false,
                false,
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
            )
            HorizontalDivider(thickness = 0.5.dp, color = lineColor)
            // The MAC label is a fixed string, not a string resource, so it is not translated.
            CellDetailView(
                "MAC",
                "",
                mac.value,
                false,
                false,
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
            )
            HorizontalDivider(thickness = 0.5.dp, color = lineColor)
            CellDetailView(
                stringResource(R.string.product_serial_n),
                "",
                serialNumber.value,
                false,
                false,
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
            )
            HorizontalDivider(thickness = 0.5.dp, color = lineColor)
            // clickable comes after height, so the whole 50dp row is the tap target; the tap goes
            // straight to the view model with no confirmation step in this composable.
            CellDetailView(
                stringResource(R.string.factory_reset),
                "",
                "",
                true,
                false,
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .clickable {
                        viewmodel.resetFactory()
                    }
            )

            HorizontalDivider(thickness = 0.5.dp, color = lineColor)

            // needOta.value is the only flag in this card that can change while it is shown; the
            // row stays tappable whether it is true or false.
            CellDetailView(
                stringResource(R.string.device_version),
                "",
                version.value,
                true,
                needOta.value,
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .clickable {
                        viewmodel.versionUpdate()
                    }
            )
        }
    }
}
