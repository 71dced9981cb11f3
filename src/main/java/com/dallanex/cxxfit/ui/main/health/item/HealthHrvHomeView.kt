/*
 * Two stateless Compose functions draw the HRV summary card for a health screen from one
 * HRVDayScoreModel, recomputing every label on each recomposition. Each one reads the model's
 * score, record list and criterionCounts, turns numbers into text with a "--" fallback, and picks
 * which blocks to show. Taps go back to the caller through onClick as an Int code. Tapping the
 * card sends 2, and the test buttons in HealthHrvHomeView send 1. HealthHrvNewHomeView takes
 * today's RMSSD and heart rate from fields on the model. HealthHrvHomeView takes them from the
 * latest stored record and adds comparison text, the record time, a type tag and one of two prompt
 * banners.
 */
package com.dallanex.cxxfit.ui.main.health.item

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.main.health.HRVDayScoreModel
import com.dallanex.cxxfit.ui.main.health.getNewScoreStatusLabel
import com.dallanex.cxxfit.ui.main.health.getScoreStatusColor
import com.dallanex.cxxfit.ui.main.health.getScoreStatusLabel
import com.dallanex.cxxfit.ui.main.health.getScoreTipsLabel
import com.dallanex.cxxfit.ui.main.health.lastContrastAnnotatedString
import com.dallanex.cxxfit.ui.main.health.progress
import com.dallanex.cxxfit.ui.main.health.weekContrastAnnotatedString
import com.dallanex.cxxfit.ui.main.health.view.HRVArcScoreView
import com.dallanex.cxxfit.ui.theme.lineColor
import com.dallanex.cxxfit.utils.cn
import com.dallanex.cxxfit.utils.toHourMinute
import java.util.Date

/**
 * Card with an arc score on the left and two equal columns for today's RMSSD and average heart
 * rate; with no records it shows only the title and the hrv_fir_tips hint. Any tap on the card
 * calls onClick(2).
 */
@Composable
fun HealthHrvNewHomeView(dayModel: HRVDayScoreModel, onClick: (Int) -> Unit) {
    val hasScore = dayModel.hasScore
    val noHistory = dayModel.records.isEmpty()
    // Unlike HealthHrvHomeView, this does not require a criterion record for today. It only needs
    // fewer than 14 criterion counts, so 13 shows a tip and 14 hides it.
    val isShowScoreTips = dayModel.criterionCounts < 14

    // "%.0f" rounds half up to a whole number, so a score of 72.5 shows "73". The "--" placeholder
    // depends on hasScore, not on the value, so a real score of 0 would still print "0".
    val scoreText = if (hasScore) "%.0f".format(dayModel.score) else "--"
    // A value of zero or below counts as missing and shows "--". A reading of 48.4 ms shows "48".
    val rmssdText = if (dayModel.todayRmssd > 0) "%.0f".format(dayModel.todayRmssd) else "--"
    val hrText = if (dayModel.todayHr > 0) "%.0f".format(dayModel.todayHr) else "--"

    // Black marks the "--" placeholder, and the theme's primary colour marks a real score.
    val scoreColor = if (hasScore) MaterialTheme.colorScheme.primary else Color.Black

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Top gap that separates this card from whatever sits above it in the parent list.
        SpacerView(Modifier.height(24.dp))

        // clip comes after background and before clickable, so the press ripple stays inside the
        // rounded card shape. The card is at least 80 dp tall even when only the hint is shown.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .heightIn(min = 80.dp)
                .dropCustomShadow()
                .background(Color.White, shape = MaterialTheme.shapes.large)
                .clip(MaterialTheme.shapes.large)
                .clickable {
                    // Code 2 is what this whole card reports; HealthHrvHomeView sends the same
                    // code for its card.
                    onClick.invoke(2)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title joins the fixed "HRV" with the localized full name inside full-width brackets.
            Text(
                text = "${"HRV"}（${stringResource(R.string.heart_rate_variability)}）",
                modifier = Modifier.padding(start = 32.dp, top = 16.dp, bottom = 8.dp),
                color = Color(0x993C3C43),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
            // With no records at all, the arc and metric columns are skipped entirely, not drawn
            // with placeholders.
            if (noHistory) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 80.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.hrv_fir_tips),
                        modifier = Modifier.padding(horizontal = 20.dp),
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }
            } else {
                SpacerView(Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        Modifier.size(80.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The arc is drawn as valid only when a score exists; HealthHrvHomeView
                        // uses "has records" for the same flag. The fill amount comes from the
                        // model's progress() extension.
                        HRVArcScoreView(
                            isValid = hasScore,
                            progress = dayModel.progress(),
                            modifier = Modifier.size(80.dp)
                        )
                        // This column is stacked over the 80 dp arc inside the Box. Centering it
                        // vertically puts the score in the middle of the ring.
                        Column(
                            Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // invisible copy of the unit label keeps the score vertically centred
                            Text(
                                text = "Points".cn("分"),
                                modifier = Modifier.alpha(0f),
                                color = Color.Gray,
                                fontSize = 12.sp
                            )
                            // ExtraLight weight at 28 sp keeps the number inside the ring's 80 dp
                            // width for up to three digits.
                            Text(
                                text = scoreText,
                                color = scoreColor,
                                style = TextStyle(
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight.ExtraLight
                                )
                            )
                            Text(
                                text = "Points".cn("分"),
                                color = Color.Gray,
                                fontSize = 12.sp
                            )
                        }
                    }

                    // Both metric columns use weight(1f), so they split equally the width left
                    // after the 80 dp arc and the divider.
                    Column(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Bottom alignment puts the small unit text on the baseline side of the
                        // large number.
                        Row(verticalAlignment = Alignment.Bottom){
                            Text(
                                rmssdText,
                                fontSize = 36.sp,
                                color = MaterialTheme.colorScheme.onSecondary,
                                fontFamily = FontFamily(Font(R.font.anton)),
                            )
                            Text(
                                text = " ms",
                                fontSize = 12.sp,
                                color = Color.Gray
                            )
                        }
                        SpacerView(Modifier.height(8.dp))
                        // The status label may be null, in which case an empty string is drawn.
                        // Its colour comes from getScoreStatusColor as an Int ARGB value.
                        Text(
                            text = dayModel.getNewScoreStatusLabel() ?: "",
                            fontSize = 15.sp,
                            color = Color(dayModel.getScoreStatusColor())
                        )
                    }
                    // The divider spans the row height set by IntrinsicSize.Min, minus 16 dp at
                    // the top and bottom.
                    VerticalDivider(
                        modifier = Modifier.padding(vertical =16.dp),
                        thickness = 2.dp,
                        color = lineColor,
                    )
                    Column(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(verticalAlignment = Alignment.Bottom){
                            Text(
                                hrText,
                                fontSize = 36.sp,
                                color = MaterialTheme.colorScheme.onSecondary,
                                fontFamily = FontFamily(Font(R.font.anton)),
                            )
                            Text(
                                text = " bpm",
                                fontSize = 12.sp,
                                color = Color.Gray
                            )
                        }
                        Text(
                            text = stringResource(R.string.avg_hr),
                            color = Color(0xFF8E8E93),
                            fontSize = 11.sp
                        )
                    }
                }
                // Tips appear only for records that exist and have fewer than 14 criterion counts.
                if (isShowScoreTips) {
                    SpacerView(Modifier.height(8.dp))
                    // Splits the tip text by count: 0 to 3 shows hrv_score_ti_1, and 4 to 13 shows
                    // hrv_score_ti_2. For example, 3 gives the first text and 10 gives the second.
                    if (dayModel.criterionCounts < 4) {
                        Text(
                            text = stringResource(R.string.hrv_score_ti_1),
                            modifier = Modifier.padding(horizontal = 20.dp),
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.hrv_score_ti_2),
                            modifier = Modifier.padding(horizontal = 20.dp),
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                    }
                }
                // Bottom padding inside the card, kept whether or not a tip was shown.
                SpacerView(Modifier.height(16.dp))
            }
        }
    }

}

/**
 * Card with the title placed above it. It draws an arc score with overlaid text, the latest
 * record's values, and prompts that depend on whether a criterion record exists for today. The
 * card reports 2 on tap, and the "test" buttons report 1.
 */
@Composable
fun HealthHrvHomeView(dayModel: HRVDayScoreModel, onClick: (Int) -> Unit) {
    val hasScore = dayModel.hasScore
    // The latest record is the one with the largest timeStamp, and null when records is empty. For
    // stamps 1000, 5000 and 3000 it picks 5000. Every per-record field below reads from this one
    // record.
    val lastModel = dayModel.records.maxByOrNull { it.timeStamp }

    val noHistory = dayModel.records.isEmpty()

    val scoreText = if (hasScore) "%.0f".format(dayModel.score) else "--"
    val scoreColor = if (hasScore) MaterialTheme.colorScheme.primary else Color.Black
    // Shown only with some history, a criterion record for today and fewer than 14 criterion
    // counts.
    val isShowScoreTips = dayModel.criterionCounts < 14 && !noHistory && dayModel.todayCriterionRecord != null
    // This needs todayCriterionRecord to be null, while isShowScoreTips needs it non-null. So at
    // most one of the two banners is ever drawn.
    val noCriterionTask = dayModel.todayCriterionRecord == null && !noHistory
    // Date reads timeStamp as milliseconds since the epoch. The 0L fallback only applies with no
    // records, and that branch never reads the time.
    val todayRecord = Date(lastModel?.timeStamp ?: 0L)
    // The latest record's RMSSD is rounded to a whole number. A null record or field shows "--".
    val rmssdText = lastModel?.rmssd?.let { "%.0f".format(it) } ?: "--"
    // Heart rate is printed with toString, with no "%.0f" formatting, unlike the newer card.
    val hrText = lastModel?.hr?.toString() ?: "--"
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // This title sits above the card, outside its click area, so tapping it sends nothing.
        Text(
            text = "HRV",
            modifier = Modifier.padding(start = 32.dp, top = 16.dp, bottom = 8.dp),
            color = Color.Black,
            style = MaterialTheme.typography.titleSmall
        )
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .background(Color.White, shape = MaterialTheme.shapes.large)
                .clip(MaterialTheme.shapes.large)
                .clickable {
                    // Code 2 for a tap anywhere on the card. The nested buttons have their own
                    // clickable, which takes the tap and sends 1 instead.
                    onClick.invoke(2)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(104.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Here validity means "has any records", so the arc can appear valid while the
                    // score text still reads "--".
                    HRVArcScoreView(
                        isValid = !noHistory,
                        progress = dayModel.progress(),
                        modifier = Modifier.size(80.dp)
                    )
                    // 添加文本在进度条中心
                    Text(
                        text = scoreText,
                        color = scoreColor,
                        fontSize = 24.sp,
                        modifier = Modifier
                            .width(80.dp)
                            .height(30.dp)
                            .offset(y = 25.dp),
                        textAlign = TextAlign.Center
                    )
                    // The offset moves drawing without changing the Box size. So the label spans
                    // 64 to 84 dp and reaches 4 dp below the 80 dp arc, still within the 104 dp
                    // row.
                    Text(
                        text = dayModel.getScoreStatusLabel() ?: "",
                        fontSize = 12.sp,
                        color = Color(dayModel.getScoreStatusColor()),
                        modifier = Modifier
                            .width(80.dp)
                            .height(20.dp)
                            .offset(y = 64.dp),
                        textAlign = TextAlign.Center
                    )
                }
                // With no records, the right side shows the hrv_fir_tips text and a button to
                // start a criterion test in place of the metrics.
                if (noHistory) {
                    Column(
                        Modifier.padding(top = 16.dp, end = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.hrv_fir_tips),
                            fontSize = 12.sp
                        )
                        Box(
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .size(width = 120.dp, height = 32.dp)
                                .background( MaterialTheme.colorScheme.primary, shape = MaterialTheme.shapes.medium)
                                .clickable {
                                    // The inner clickable gets the tap first, so this reports 1
                                    // rather than the card's 2.
                                    onClick.invoke(1)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.criterion_test_btn),
                                color = Color.White,
                                fontSize = 12.sp
                            )
                        }
                    }
                } else {
                    // With records present, lastModel is non-null here. The column stacks four
                    // rows: today's count, values, comparisons, and time with type tag.
                    Column(
                        Modifier
                            .fillMaxWidth()
                        , verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(20.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A weight(1f) spacer pushes the today-count text to the right edge of
                            // the 20 dp row.
                            SpacerView(Modifier.weight(1f))
                            if (dayModel.todayRecords.isNotEmpty()) {
                                // Every "3" character in the localized text is replaced with
                                // today's record count. With 5 records today, each "3" becomes
                                // "5".
                                Text(
                                    text = stringResource(R.string.hrv_home_today_times_tips).replace(
                                        "3",
                                        dayModel.todayRecords.size.toString()
                                    ),
                                    fontSize = 10.sp,
                                    color = Color(0xFF6B7280),
                                    modifier = Modifier.padding(end = 8.dp)
                                )
                            }
                        }
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Bottom
                        ) {

                            // RMSSD and heart rate sit side by side on one row, each followed by
                            // its grey unit.
                            Text(
                                text = rmssdText,
                                color = Color.Black,
                                fontSize = 20.sp
                            )
                            Text(
                                text = " ms",
                                color = Color.LightGray,
                                fontSize = 12.sp
                            )
                            Text(
                                text = hrText,
                                color = Color.Black,
                                fontSize = 20.sp
                            )
                            Text(
                                text = " bpm",
                                color = Color.LightGray,
                                fontSize = 12.sp
                            )

                        }
                        lastModel?.let {
                            // Both comparison strings come from extensions on the model and are
                            // measured against the latest record.
                            val week = dayModel.weekContrastAnnotatedString(it)
                            val last = dayModel.lastContrastAnnotatedString(it)
                            // The row is skipped only when both strings are empty. If just one has
                            // text, the joining space is left at the start or end.
                            if (week.length > 0 || last.length > 0) {
                                Text(
                                    text = week + AnnotatedString(" ") + last
                                )
                            }
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth()
                            ,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Shows the latest record's time through the toHourMinute extension on
                            // Date.
                            Text(
                                text = todayRecord.toHourMinute,
                                fontSize = 12.sp,
                            )
                            SpacerView(Modifier.weight(1f))
                            // This non-null check smart-casts lastModel so dataType can be read.
                            if (lastModel != null) {

                                Box(
                                    modifier = Modifier
                                        .height(16.dp)
                                        .background(Color(0xFFD8D8D9), RoundedCornerShape(4.dp)),
                                    contentAlignment = Alignment.Center
                                ) {

                                    Text(
                                        text = if (lastModel.dataType == 1) stringResource(R.string.criterion_test_label) else stringResource(
                                            R.string.ereryday_test_label
                                        ),
                                        modifier = Modifier.padding(horizontal = 8.dp),
                                        color = Color(0xFF6B7280),
                                        style = TextStyle(fontSize = 10.sp, lineHeight = 0.sp)
                                    )
                                }
                                // The free space is split between the earlier weight 1f spacer and
                                // this 0.2f one. So about 1/1.2 of it sits left of the tag and
                                // 0.2/1.2 of it sits right of it, keeping the tag slightly off the
                                // right edge.
                                SpacerView(Modifier.weight(0.2f))
                            }
                        }
                    }
                }
            }
            // Tip banner, placed below the main row and still inside the card.
            if (isShowScoreTips) {
                SpacerView(Modifier.height(8.dp))
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .fillMaxWidth()
                        .heightIn(min = 48.dp, max = 80.dp)
                        .background(Color(0x0A007AFF), shape = RoundedCornerShape(8.dp))
                        .border(
                            width = 1.dp,
                            color = Color(0x33007AFF),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.CenterStart,

                    ) {
                    // A null tip from getScoreTipsLabel is drawn as an empty string inside the
                    // banner.
                    Text(
                        text = dayModel.getScoreTipsLabel() ?: "",
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = Color(0xFF6B7280),
                        fontSize = 12.sp
                    )
                }
            }
            // Prompt banner for when records exist but there is no criterion record for today,
            // with a button that starts a test.
            if (noCriterionTask) {
                SpacerView(Modifier.height(8.dp))
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .fillMaxWidth()
                        .heightIn(min = 48.dp, max = 80.dp)
                        .background(Color(0x1FFF9500), shape = MaterialTheme.shapes.large)
                        .border(
                            width = 1.dp,
                            color = Color(0x40FF9500),
                            shape = MaterialTheme.shapes.large
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically

                ) {
                    // weight(1f) lets the text wrap in the space left after the button, so the
                    // button keeps its width of at least 80 dp.
                    Text(
                        text = stringResource(R.string.score_tips),
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .weight(1f),
                        color = Color(0xFF6B7280),
                        fontSize = 12.sp
                    )
                    Box(
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .height(32.dp)
                            .widthIn(min = 80.dp)
                            .background(MaterialTheme.colorScheme.primary, shape = MaterialTheme.shapes.large)
                            .clickable {
                                // Same code as the no-history button, so the caller handles both
                                // by starting a test.
                                onClick.invoke(1)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.go_test),
                            color = Color.White,
                            fontSize = 12.sp
                        )
                    }
                }
            }
            // Bottom padding inside the card, added after whichever banner was shown or directly
            // after the main row.
            SpacerView(Modifier.height(8.dp))
        }
    }

}
