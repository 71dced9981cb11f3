/*
 * Draws one exercise record as a list row inside a swipe-to-dismiss container. Swiping from end to
 * start reveals a red delete action. ShowContent builds the swipe box and passes a click handler
 * into DataContent, which draws the divider, icon, title, time and the stats row from the adaptor.
 * Delete goes through onDelete, and a tap on the row navigates to "RecordDetailScreen" with the
 * adaptor. Both paths reset the swipe state so the row does not stay open. isEnd is a plain var,
 * so changing it does not trigger recomposition by itself; it has to be set before the item is
 * composed.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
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
import com.dallanex.cxxfit.ui.theme.lineColor
import com.dallanex.cxxfit.utils.UnitTools

import kotlinx.coroutines.launch

/**
 * Holds one adaptor and the callback that receives it on delete. Implements ComposableItem so a
 * list can render it through ShowContent.
 */
class RecordListRecordProxy(
    val adaptor: ExerciseRecordAdaptor,
    val onDelete: (ExerciseRecordAdaptor) -> Unit,
) : ComposableItem {

    /**
     * When true, the row's background gets 8dp rounded bottom corners, which marks the last item
     * of a group.
     */
    var isEnd: Boolean = false

    override
    @Composable
    fun ShowContent() {
        // Both states are remembered per composition of this item. The scope is needed because
        // reset() is a suspend function and cannot be called directly from click or gesture
        // handlers.
        val dismissState = rememberSwipeToDismissBoxState()
        val scope = rememberCoroutineScope()
        // enableDismissFromStartToEnd is false, so only an end-to-start swipe can settle. The
        // 64.5dp height is the 64dp row plus the 0.5dp divider drawn above it.
        SwipeToDismissBox(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.5.dp)
                .padding(start = 16.dp, end = 16.dp),
            enableDismissFromStartToEnd = false,
            state = dismissState,

            backgroundContent = {
                when (dismissState.dismissDirection) {
                    // The delete background exists only while the swipe direction is EndToStart.
                    // Every other direction gets the transparent Box in the else branch, so
                    // nothing shows behind a resting row.
                    SwipeToDismissBoxValue.EndToStart -> {
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .pointerInput(Unit) {
                                    // Any drag with a positive x amount on the revealed background
                                    // closes the row again. This gives a way to cancel the delete
                                    // without tapping it.
                                    detectDragGestures { _, dragAmount ->
                                        if (dragAmount.x > 0) {
                                            scope.launch {
                                                dismissState.reset()
                                            }
                                        }
                                    }
                                }
                                .background(Color.Red)
                                .clickable {
                                    // The launch only schedules the reset, so onDelete runs right
                                    // away in the same click, before the close animation finishes.
                                    scope.launch {
                                        dismissState.reset()
                                    }
                                    // Removing the record from the list is left entirely to the
                                    // callback; this item only hands over its adaptor.
                                    onDelete(adaptor)
                                },
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(R.string.delete),
                                modifier = Modifier.padding(end = 8.dp),
                                color = Color.White
                            )
                            Icon(
                                imageVector = Icons.Default.Delete, // 使用 Material Icon
                                contentDescription = "删除",
                                modifier = Modifier.size(32.dp),
                                tint = Color.White // 设置图标颜色
                            )
                            // Keeps the icon 24dp away from the trailing edge of the red area.
                            Spacer(modifier = Modifier.width(24.dp))

                        }
                    }

                    else -> Box(modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Transparent)) // 设置为透明或无色

                }
            },
            content = {

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Navigation happens first and the reset is launched afterward. A row swiped
                    // partly open before the tap is therefore closed when the user comes back.
                    DataContent() {
                        // onClick
                        MainNavController.navigateToNormal(
                            "RecordDetailScreen",
                            adaptor
                        )
                        scope.launch {
                            dismissState.reset()
                        }
                    }

                }

            }
        )


    }

    @Composable
    private fun DataContent(
        onClick: () -> Unit
    ) {
        // A divider is drawn above every row, including the first one, rather than between rows.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = lineColor
        )
        var rowMod = Modifier
            .height(64.dp)
            .fillMaxWidth()
        // The onPrimary background is applied in both branches; only the shape differs.
        if (isEnd) {
            rowMod = rowMod.background(
                MaterialTheme.colorScheme.onPrimary,
                RoundedCornerShape(0.dp, 0.dp, 8.dp, 8.dp)
            )
        } else {
            rowMod = rowMod.background(MaterialTheme.colorScheme.onPrimary)
        }
        // Offline records (data_source 1) always use the offline icon. Otherwise the icon comes
        // from the exercise type lookup. The elvis applies only to that lookup: an unknown
        // sportType or a null icon falls back to the run icon.
        var mipmapId =
            if (adaptor.data_source == 1) R.mipmap.exercise_main_ic_ouline else ExerciseConfig.getExerciseType(adaptor.sportType)?.icon
                ?: R.mipmap.exercise_main_ic_run
        // Offline records use the localized offline title. An unknown sportType gives an empty
        // title rather than a fallback name.
        val title = if (adaptor.data_source == 1) stringResource(R.string.offline_exercise) else (ExerciseConfig.getExerciseType(
            adaptor.sportType
        )?.name ?: "")

        // The click handler is attached to the visible row itself, so taps on the divider above it
        // do nothing.
        Row(
            modifier = rowMod
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // 16dp on each side plus 44dp makes the icon column 76dp wide. The text column takes
            // the rest of the width.
            Image(
                painter = painterResource(id = mipmapId),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .size(44.dp)
            )

            // The two inner rows each have weight 1f, so they split the 64dp height evenly. The
            // top row aligns to the bottom, which places the title and time just above the middle.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(end = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    Text(
                        title,
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 17.sp
                    )
                    // The weighted spacer pushes dayHour to the right end of the title row.
                    SpacerView(modifier = Modifier.weight(1f))
                    Text(
                        adaptor.dayHour,
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 12.sp
                    )
                }


                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The distance is divided by 1000 and formatted to one decimal, so 5234.0
                    // shows as "5.2KM". String.format uses the default locale, so the decimal
                    // separator follows the device setting.
                    Text(
                        "%.1fKM".format(adaptor.distance / 1000),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font(R.font.anton))
                    )
                    // The distance, duration, calories and city texts each have weight 1f. Each
                    // gets a quarter of the column width regardless of text length.
                    Text(
                        UnitTools.secondFormat(adaptor.duration),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font(R.font.anton))
                    )
                    Text(
                        "${adaptor.calories}Kcal",
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font(R.font.anton))
                    )

                    // wrapContentWidth(End) right-aligns the city inside its quarter, so it lines
                    // up with the time shown in the row above.
                    Text(
                        adaptor.city,
                        modifier = Modifier
                            .weight(1f)
                            .wrapContentWidth(Alignment.End),
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
