/*
 * Draws one exercise record as a 64dp list row that opens the record detail screen when tapped.
 * The class implements ComposableItem, so ShowContent is the entry point: it wraps the row in a
 * fixed-height Box and passes DataContent a click lambda that navigates with the wrapped record.
 * DataContent reads the record's fields once per composition. It picks an icon and a label from
 * the data source and sport type, then lays out a title line and a stats line beside the icon.
 */
package com.dallanex.cxxfit.ui.main.health.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.service.ExerciseRecordAdaptor
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.utils.UnitTools

/**
 * Holds the record that feeds every text and icon in the row, and the same object is passed as the
 * navigation argument on tap.
 */
class HomeRecordListAdaptor(
    val adaptor: ExerciseRecordAdaptor,
    var type: Int = 1
) : ComposableItem {

    @Composable
    override fun ShowContent() {
        Box(
            Modifier
                .fillMaxWidth()
                .height(64.dp), contentAlignment = Alignment.TopStart
        ) {
            // The click handler passes the whole record, not an id, along with the
            // "RecordDetailScreen" route, so the detail screen gets this same object.
            DataContent(
                onClickItem = {
                    MainNavController.navigateToNormal("RecordDetailScreen", adaptor)
                },
            )
        }

    }

    @Composable
    private fun DataContent(
        onClickItem: () -> Unit,
    ) {
        val modifier = Modifier
            .height(64.dp)
            .fillMaxWidth()
        // data_source 1 marks an offline exercise record
        val iconType =
            if (adaptor.data_source == 1) R.mipmap.exercise_main_ic_ouline else {
                // When ExerciseConfig has no entry for sportType, the icon falls back to the run
                // icon.
                ExerciseConfig.getExerciseType(adaptor.sportType)?.icon ?: R.mipmap.exercise_main_ic_run
            }
        // An offline record always shows the localized offline label, whatever its sportType is.
        val nameType = if (adaptor.data_source == 1) stringResource(R.string.offline_exercise) else {
            // An unknown sportType gives an empty name, so the title text stays blank while the
            // time still shows on the right.
            ExerciseConfig.getExerciseType(adaptor.sportType)?.name ?: ""
        }

        // clickable comes after the size modifiers, so the whole 64dp by full-width row is the
        // touch target.
        Row(
            modifier = modifier
                .clickable {
                    onClickItem()
                }, horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(iconType), modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .size(44.dp), contentDescription = null
            )

            // The icon takes 76dp of width (44dp plus 16dp padding on each side). This column's
            // weight takes the rest, and 24dp is kept clear at the right edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(0.dp, 0.dp, 24.dp, 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The two inner rows each have weight 1f, so they split the 64dp height into two
                // 32dp bands.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The top band is bottom-aligned, so the name and time sit just above the band
                    // boundary, near the stats below.
                    Text(
                        text = nameType,
                        fontSize = 17.sp,
                        color = MaterialTheme.colorScheme.onTertiary,
                    )
                    // The weighted spacer takes all the free width and pushes dayHour against the
                    // right padding.
                    SpacerView(modifier = Modifier.weight(1f))
                    Text(
                        text = adaptor.dayHour,
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onTertiary
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // String.format uses the default locale here, so the decimal separator can be
                    // a comma on some devices, and the value is shown with one decimal followed by
                    // KM.
                    Text(
                        text = (adaptor.distance / 1000).toDouble().let { String.format("%.1fKM", it)  },
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSecondary,
                        modifier = Modifier.weight(1f),
                        fontFamily = FontFamily(Font(R.font.anton))
                    )
                    Text(
                        text = UnitTools.secondFormat(adaptor.duration),
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSecondary,
                        modifier = Modifier.weight(1f),
                        fontFamily = FontFamily(Font(R.font.anton))
                    )
                    // Calories are shown as stored, with no rounding or unit conversion.
                    Text(
                        text = "${adaptor.calories}Kcal",
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSecondary,
                        modifier = Modifier.weight(1f),
                        fontFamily = FontFamily(Font(R.font.anton))
                    )
                    // Each of the four stats gets an equal quarter of the width.
                    // wrapContentWidth(Alignment.End) right-aligns the city inside its quarter so
                    // it lines up with the time above.
                    Text(
                        text = adaptor.city,
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSecondary,
                        modifier = Modifier
                            .weight(1f).wrapContentWidth(Alignment.End),
                    )
                }
            }
        }
    }
}
