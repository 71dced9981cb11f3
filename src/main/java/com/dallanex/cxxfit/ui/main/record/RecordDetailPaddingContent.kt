/*
 * Builds the scrolling detail body for one exercise record, inside a Box that can be captured
 * through the given CaptureController. Data flows one way from the observed result state into a
 * Column of section views, and flows back only once: the map section hands its map model to the
 * view model. Because result.value is read during composition, any new value assigned to that
 * state recomposes the whole column. While the value is null, only the top spacer is drawn.
 */
package com.dallanex.cxxfit.ui.main.record

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailAltitudeView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailBaiduMapView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailBreatheView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailCircleView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailDatasourceView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailHeartRateView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailHrvView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailInfoView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailRRIView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailSpeedView
import com.dallanex.cxxfit.ui.main.record.view.RecordDetailStrideView

import dev.shreyaspatil.capturable.capturable
import dev.shreyaspatil.capturable.controller.CaptureController

/**
 * Padding is applied first, so it sits outside both the scrolled region and the captured region.
 * Moving capturable before verticalScroll, or padding after it, would change which area scrolls
 * and which area is captured. viewModel supplies userService to the info section and receives
 * mapModel by plain assignment from the map callback.
 */
@Composable
internal fun RecordDetailContent(
    captureController: CaptureController,
    result: MutableState<ExerciseRecordResult?>,
    viewModel: RecordDetailScreenViewModel,
    padding: PaddingValues,
) {
    /**
     * ###############
     * 详情内容
     * ###############
     */
    Box(
        modifier = Modifier
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .capturable(captureController),
        contentAlignment = Alignment.TopStart
    ) {
        // The surface background is set on the Column rather than the Box, so any captured image
        // includes it. Each section reads result.value on its own and is skipped when the value is
        // null. The sections are drawn in their source order, so reordering the calls reorders the
        // screen.
        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            /** 顶部占位 */
            SpacerView(modifier = Modifier.height(16.dp))

            /** 地图 **/
            result.value?.let { RecordDetailBaiduMapView(it, { mapModel -> viewModel.mapModel = mapModel }) }

            /** 运动信息 */
            result.value?.let { RecordDetailInfoView(it, viewModel.userService) }

            /** 心率 */
            result.value?.let { RecordDetailHeartRateView(it) }

            /** hrv */
            result.value?.let { RecordDetailHrvView(it) }

            /** RRI */
            result.value?.let { RecordDetailRRIView(it) }

            /** 呼吸 */
            result.value?.let { RecordDetailBreatheView(it) }

            /** 速度 */
            result.value?.let { RecordDetailSpeedView(it) }

            /** 跑步步幅 */
            result.value?.let { RecordDetailStrideView(it) }

            /** 海拔 */
            result.value?.let { RecordDetailAltitudeView(it) }

            /** 圆环 */
            result.value?.let { RecordDetailCircleView(it) }

            /** 数据来源 */
            result.value?.let { RecordDetailDatasourceView(it) }
        }
    }
}
