/*
 * Draws a training-record section made of a heading above a white rounded card. The card shows at
 * most the first three entries of the given list, each drawn by its own ShowContent, with thin
 * dividers between them. The card's shadow comes from the dropCustomShadow extension, which the
 * card's modifier chain applies before the white background.
 */
@file:JvmName("ExerciseHomeListViewItemKt")

package com.dallanex.cxxfit.ui.main.health.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.theme.lineColor

@Composable
fun ExerciseHomeListView(list: List<HomeRecordListAdaptor>) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(id = R.string.training_record),
            modifier = Modifier.padding(start = 32.dp, top = 16.dp, bottom = 8.dp),
            color = Color.Black,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium
        )
        // Padding comes first in the chain, so the 16dp side margins sit outside both the shadow
        // and the white fill; the shadow comes before background so the fill draws over it.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .dropCustomShadow()
                .background(Color.White, shape = MaterialTheme.shapes.large),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            val size = list.size
            list.forEachIndexed { index, item ->
                if (index < 3) {
                    item.ShowContent()
                    // A divider follows a row only when another shown row comes after it: with
                    // five items, dividers follow indexes 0 and 1; with two items, only index 0;
                    // an empty list leaves the card with no rows.
                    if (index < size - 1 && index < 2) {
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            thickness = 0.5.dp,
                            color = lineColor
                        )
                    }
                }
            }
        }
    }
}

/**
 * Adds a soft gray drop shadow in a 16dp rounded shape, shifted down so it shows mostly below the
 * element.
 */
fun Modifier.dropCustomShadow(): Modifier {
    return this.dropShadow(
        shape = RoundedCornerShape(16.dp),
        shadow = Shadow(
            radius = 4.dp,
            color = Color.Gray.copy(alpha = 0.3f), // 設置灰色陰影，透明度為 0.3
            spread = 3.dp, // 陰影擴散距離
            offset = DpOffset(0.dp, 3.dp) // 設置陰影僅向下偏移
        )
    )
}
