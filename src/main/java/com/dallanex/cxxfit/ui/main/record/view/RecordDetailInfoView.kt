/*
 * Builds the statistics card for one exercise record in Jetpack Compose. getInfoList turns an
 * ExerciseRecordResult into (value, unit, title) triples, keeping a metric only when it is
 * positive and its sport-type or data_source check passes. RecordDetailInfoView pads that list to
 * an even length and draws a header row with the avatar and nickname from userService plus the
 * record's start time and city. It then lays the triples out two per row through
 * RecordDetailDataInfoView. A Canvas in the same Box draws the grid lines, which only line up
 * because the header and every data row are exactly 80 dp tall.
 */
package com.dallanex.cxxfit.ui.main.record.view

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.DeviceDataType
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.UserService
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.utils.UnitTools
import com.dallanex.cxxfit.utils.cn
import com.dallanex.cxxfit.utils.toYearMonthHourMMss
import java.util.Date

@Composable
fun RecordDetailInfoView(result: ExerciseRecordResult, userService: UserService) {
    // subscribeAsState starts at null, so the avatar and nickname stay empty until
    // userInfoObservable emits, and the card recomposes when it does.
    val userInfo = userService.userInfoObservable.subscribeAsState(initial = null)
    val list = mutableListOf<Triple<String, String, String>>()
    list.addAll(getInfoList(result))
    // The row loop reads list[i + 1] for every even i, so an odd count would index past the end.
    // Adding one empty triple leaves the last right-hand cell blank; for example, 5 metrics become
    // 6, which gives 3 rows.
    if (list.size % 2 != 0) {
        list.add(Triple("", "", ""))
    }
    // The card height is one 80 dp header plus 80 dp per pair: 6 items give 80 × (3 + 1) = 320 dp.
    // This fixed height is what the Canvas grid below is measured against.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp * (list.size / 2 + 1))
            .padding(start = 16.dp, end = 16.dp)
            .background(MaterialTheme.colorScheme.onPrimary, shape = MaterialTheme.shapes.large),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(44.dp)
                        .clip(RoundedCornerShape(22.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    AsyncImage(
                        model = userInfo.value?.avatar,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Text(
                            text = userInfo.value?.nickname ?: "",
                            color = MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "${Date((result.start_time ?: 0L) * 1000).toYearMonthHourMMss} ${result.city ?: ""}",
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontSize = 15.sp
                        )
                    }
                }
            }
            // i advances by 2, so each Row shows items i and i + 1 side by side, each with weight
            // 1f so both take half the width.
            var i = 0
            while (i < list.size) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    RecordDetailDataInfoView(
                        list[i].first,
                        list[i].second,
                        list[i].third,
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                    )
                    RecordDetailDataInfoView(
                        list[i + 1].first,
                        list[i + 1].second,
                        list[i + 1].third,
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                    )
                }
                i += 2
            }
        }
        // remember with no keys keeps one lambda across recompositions; it still fits the current
        // bounds because it reads size from the DrawScope each time it draws.
        val onDraw: DrawScope.() -> Unit = remember {
            {
                val width = size.width
                val height = size.height
                Log.i("RecordDetailInfoView", "RecordDetailInfoView: $size $height")
                val y = 80.dp.toPx()
                val path = Path()
                // Horizontal lines start 80 dp down, below the header, and repeat every 80 dp
                // while strictly less than the height. For a 320 dp card that means lines at 80,
                // 160 and 240, with none on the bottom edge.
                var i = y
                while (i < height) {
                    path.moveTo(0f, i)
                    path.lineTo(width, i)
                    i += y
                }
                // The vertical divider sits at half the width, matching the boundary between the
                // two equally weighted cells, and runs from below the header to the bottom.
                val x = width / 2f
                path.moveTo(x, y)
                path.lineTo(x, height)
                drawPath(
                    path,
                    Color.LightGray,
                    style = Stroke(width = 1f, cap = StrokeCap.Round)
                )
            }
        }
        // The Canvas is the Box's last child, so its lines are drawn over the Column's content.
        Canvas(
            modifier = Modifier
                .fillMaxSize(),
            onDraw = onDraw
        )
    }
    // This adds a 16 dp gap below the card, outside its background.
    SpacerView(modifier = Modifier.height(16.dp))
}


/**
 * Each cell stacks the value and its unit above a small title. The value row has weight 1.2
 * against 1 for the title, so an 80 dp cell splits into about 43.6 dp and 36.4 dp.
 */
@Composable
private fun RecordDetailDataInfoView(
    value: String,
    unit: String,
    title: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.2f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = value,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 24.sp,
                fontFamily = FontFamily(Font(R.font.anton))
            )
            // The bottom padding raises the smaller unit text against the larger value, since both
            // are bottom-aligned in the row.
            Text(
                text = unit,
                modifier = Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onTertiary,
                fontSize = 17.sp
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onTertiary,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * The list always starts with exercise time and ends with total time, with optional metrics in a
 * fixed order between them. If GlobalDataConfig.application is null, it returns an empty list, and
 * the card then shows only its 80 dp header.
 */
private fun getInfoList(infoList: ExerciseRecordResult): MutableList<Triple<String, String, String>> {
    val list = mutableListOf<Triple<String, String, String>>()
    val context = GlobalDataConfig.application ?: return list
    // A null motion_type is treated as 0 in every sport-type check below.
    val sportType = infoList.motion_type ?: 0
    list.add(Triple(UnitTools.secondFormat(infoList.exercise_time ?: 0L),"",context.getString(R.string.exercise_time)))
    val distance = infoList.distance ?: 0.0
    if (distance > 0 && DeviceDataType.DISTANCE.isSupportForSportType(sportType)) {
        // Distance is divided by 1000 and shown with one decimal, so 12345.0 becomes "12.3".
        // String.format uses the default locale, so the decimal separator can differ.
        list.add(Triple(String.format("%.1f", distance / 1000.0),
            "km".cn("公里"),context.getString(R.string.distance)))
    }
    val stepCount = infoList.step_count ?: 0
    if (stepCount > 0 && DeviceDataType.STEPS.isSupportForSportType(sportType)) {
        list.add(Triple(stepCount.toString(),"",context.getString(R.string.step)))
    }
    val maxHeart = infoList.max_heart ?: 0.0
    if (maxHeart > 0) {
        // toInt truncates rather than rounds, so 142.7 is shown as "142".
        list.add(Triple(maxHeart.toInt().toString(),"bpm".cn("次/分钟"),context.getString(R.string.max_hr)))
    }
    val avgHeart = infoList.avg_heart ?: 0.0
    if (avgHeart > 0) {
        list.add(Triple(avgHeart.toInt().toString(),"bpm".cn("次/分钟"),context.getString(R.string.avg_hr)))
    }
    val strideFrequency = infoList.avg_step_frequency ?: 0
    if (strideFrequency > 0) {
        // data_source == 1 bypasses the DeviceDataType check. The title depends on the sport type:
        // 2 and 9 have their own strings, and every other type uses the step-frequency title.
        if (DeviceDataType.STRIDE_FREQUENCY.isSupportForSportType(sportType) || infoList.data_source == 1) {
            val name = when(sportType){
                2-> context.getString(R.string.avg_cadence_frequency)
                9-> context.getString(R.string.avg_hopping_frequency)
                else-> context.getString(R.string.avg_step_frequency)
            }
            list.add(Triple(strideFrequency.toString(),"spm".cn("步/分钟"),name))
        }
    }
    val stride = infoList.avg_stride ?: 0
    if (stride > 0) {
        // Stride uses a fixed list of sport types instead of DeviceDataType, again overridden when
        // data_source is 1.
        if (listOf(1,3,4,5,6).contains(sportType) || infoList.data_source == 1) {
            list.add(Triple(stride.toString(),"cm".cn("厘米"),context.getString(R.string.avg_step_length)))
        }
    }
    val speed = infoList.avg_speed ?: 0.0
    if (speed > 0 && DeviceDataType.SPEED.isSupportForSportType(sportType)) {
        // For sport types 1, 3 and 6, speed is shown as pace through
        // UnitTools.speedToSpeedAllocation. Otherwise it is multiplied by 3.6 and labelled km/h,
        // so 2.5 becomes "9.0".
        if (listOf(1,3,6).contains(sportType)){
            list.add(Triple(UnitTools.speedToSpeedAllocation(speed), "",context.getString(R.string.avg_speed_allocation)))
        }else{
            list.add(Triple(String.format("%.1f", speed * 3.6),"km/h".cn("公里/小时"),context.getString(R.string.avg_speed)))
        }
    }
    val breathFrequency = infoList.aveBreatheRate
    // A null rate is never shown. With data_source == 1, a rate of zero is still listed, unlike
    // the other metrics.
    if (breathFrequency != null && (breathFrequency > 0 || infoList.data_source == 1)) {
        list.add(Triple(breathFrequency.toString(),"bpm".cn("次/分钟"),context.getString(R.string.avg_respiratory_rate)))
    }
    val climbHeight = infoList.climb_altitude ?: 0.0
    if (climbHeight > 0 && DeviceDataType.ALTITUDE.isSupportForSportType(sportType)) {
        // "%.0f" rounds the altitude to whole units, so 12.6 shows as "13".
        list.add(Triple(String.format("%.0f", climbHeight),"m".cn("米"),context.getString(R.string.climbing_height)))
    }

    val descendHeight = infoList.descent_altitude ?: 0.0
    if (descendHeight > 0 && DeviceDataType.ALTITUDE.isSupportForSportType(sportType)) {
        list.add(Triple(String.format("%.0f", descendHeight),"m".cn("米"),context.getString(R.string.descent_height)))
    }
    val calorie = infoList.calorie
    // This follows the same rule as breath rate: a null calorie value is skipped, and zero is
    // shown only when data_source is 1.
    if (calorie != null && (calorie > 0 || infoList.data_source == 1)) {
        list.add(Triple(calorie.toString(),"kcal".cn("千卡"),context.getString(R.string.heat)))
    }
    // Total time is computed from the two timestamps, unlike the first entry, which formats
    // exercise_time directly. A null timestamp counts as 0 in the subtraction.
    list.add(Triple(UnitTools.secondFormat(
        (infoList.end_time ?: 0L) - (infoList.start_time ?: 0L)
    ),
        "",context.getString(R.string.total_time)
    ))
    return list
}
