/*
 * Draws one rounded card in a lazy list, holding six heart rate zone cells. Each cell is fed by a
 * fixed triple of string states from the constructor. The caller owns all eighteen MutableState
 * objects and builds this class once. The card keeps no copy of the text, so writing a state's
 * value elsewhere is what changes what is shown. Cell N always gets title N, bottom N, value N and
 * HeartRateRangeColor N, so the order of the constructor arguments decides which zone each text
 * lands in.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.ui.theme.HeartRateRangeColor1
import com.dallanex.cxxfit.ui.theme.HeartRateRangeColor2
import com.dallanex.cxxfit.ui.theme.HeartRateRangeColor3
import com.dallanex.cxxfit.ui.theme.HeartRateRangeColor4
import com.dallanex.cxxfit.ui.theme.HeartRateRangeColor5
import com.dallanex.cxxfit.ui.theme.HeartRateRangeColor6
import com.dallanex.cxxfit.ui.theme.LineColor

/** List item with the six heart rate zone cells, separated by dividers. */
internal class HeartRateRangeRows(
    private val title1Delegate: MutableState<String>,
    private val bottom1Delegate: MutableState<String>,
    private val value1Delegate: MutableState<String>,
    private val title2Delegate: MutableState<String>,
    private val bottom2Delegate: MutableState<String>,
    private val value2Delegate: MutableState<String>,
    private val title3Delegate: MutableState<String>,
    private val bottom3Delegate: MutableState<String>,
    private val value3Delegate: MutableState<String>,
    private val title4Delegate: MutableState<String>,
    private val bottom4Delegate: MutableState<String>,
    private val value4Delegate: MutableState<String>,
    private val title5Delegate: MutableState<String>,
    private val bottom5Delegate: MutableState<String>,
    private val value5Delegate: MutableState<String>,
    private val title6Delegate: MutableState<String>,
    private val bottom6Delegate: MutableState<String>,
    private val value6Delegate: MutableState<String>
) {
    /**
     * Runs from inside a lazy list item block. Every call reads the current .value of all eighteen
     * states during composition rather than in a callback. That read ties the display to the
     * states: setting any one of them makes Compose run this again and rebuild all six cells with
     * the new text. Nothing here writes to the states.
     */
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        // Modifier order matters here. Padding comes first, so the 16 dp side margins and 8 dp top
        // margin sit outside the coloured shape. Background then paints the secondary colour in
        // the large theme shape, and clip after it cuts the children to the same rounded outline
        // so no cell draws past its corners. The height is fixed by the children: six 64 dp cells
        // plus five 0.5 dp dividers give 384 + 2.5 = 386.5 dp, or 394.5 dp with the top margin.
        // Dividers go only between cells, so the first and last cells meet the rounded edges
        // directly. The local vals are plain aliases of the constructor states, and each cell
        // takes its colour and three strings by position.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
                .clip(MaterialTheme.shapes.large), 
            content = {
                val title1 = title1Delegate
                val bottom1 = bottom1Delegate
                val value1 = value1Delegate
                val title2 = title2Delegate
                val bottom2 = bottom2Delegate
                val value2 = value2Delegate
                val title3 = title3Delegate
                val bottom3 = bottom3Delegate
                val value3 = value3Delegate
                val title4 = title4Delegate
                val bottom4 = bottom4Delegate
                val value4 = value4Delegate
                val title5 = title5Delegate
                val bottom5 = bottom5Delegate
                val value5 = value5Delegate
                val title6 = title6Delegate
                val bottom6 = bottom6Delegate
                val value6 = value6Delegate
                HeartRateRangeCell(
                    HeartRateRangeColor1, 
                    title1.value, 
                    bottom1.value, 
                    value1.value, 
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .clickable(onClick = {})
                )
                HorizontalDivider(
                    thickness = 0.5.dp, 
                    color = LineColor, 
                    modifier = Modifier
                )
                HeartRateRangeCell(
                    HeartRateRangeColor2, 
                    title2.value, 
                    bottom2.value, 
                    value2.value, 
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .clickable(onClick = {})
                )
                HorizontalDivider(
                    thickness = 0.5.dp, 
                    color = LineColor, 
                    modifier = Modifier
                )
                HeartRateRangeCell(
                    HeartRateRangeColor3, 
                    title3.value, 
                    bottom3.value, 
                    value3.value, 
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .clickable(onClick = {})
                )
                HorizontalDivider(
                    thickness = 0.5.dp, 
                    color = LineColor, 
                    modifier = Modifier
                )
                HeartRateRangeCell(
                    HeartRateRangeColor4, 
                    title4.value, 
                    bottom4.value, 
                    value4.value, 
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .clickable(onClick = {})
                )
                HorizontalDivider(
                    thickness = 0.5.dp, 
                    color = LineColor, 
                    modifier = Modifier
                )
                HeartRateRangeCell(
                    HeartRateRangeColor5, 
                    title5.value, 
                    bottom5.value, 
                    value5.value, 
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .clickable(onClick = {})
                )
                HorizontalDivider(
                    thickness = 0.5.dp, 
                    color = LineColor, 
                    modifier = Modifier
                )
                HeartRateRangeCell(
                    HeartRateRangeColor6, 
                    title6.value, 
                    bottom6.value, 
                    value6.value, 
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .clickable(onClick = {})
                )
            }
        )
    }
}
