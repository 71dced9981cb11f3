/*
 * Shows a recorded exercise on a map inside a rounded card, and flattens a record's per-sport
 * distance lists into one list. The composable takes or builds a model remembered per result and
 * hands it to the caller on each composition. It then renders nothing if the model has no data;
 * otherwise it starts drawing once per model and embeds the model's own map view.
 */
package com.dallanex.cxxfit.ui.main.record.view

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.ui.main.device.view.SpacerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * By default the model is remembered with the result as key, so a different result builds a fresh
 * model while recompositions with the same result reuse it.
 */
@Composable
fun RecordDetailBaiduMapView(
    result: ExerciseRecordResult,
    callback: (RecordDetailBaiduMapModel) -> Unit,
    model: RecordDetailBaiduMapModel = LocalContext.current.let { context ->
        remember(result) { RecordDetailBaiduMapModel(context = context, result = result) }
    }
) {
    // This runs on every recomposition, not once, so the caller receives the same model
    // repeatedly.
    callback(model)
    // With no data, neither the card nor the spacer below is emitted.
    if (!model.hasData()) {
        return
    }

    // The model key starts the drawing once per model. Later recompositions with the same
    // model do not redraw.
    LaunchedEffect(model) {
        withContext(Dispatchers.Main) {
            model.drawRecordOnMap()
        }
    }

    // The clip comes after the background, so the embedded map view is also cut to the 16dp
    // rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(328.dp)
            .padding(start = 16.dp, end = 16.dp)
            .background(Color.White, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // The factory runs once per model and hands over the model's own mapView, so the map view
        // belongs to the model.
        key(model) {
            AndroidView(
                factory = {
                    Log.i(
                        "RecordDetailBaiduMapView",
                        "RecordDetailBaiduMapView: ${model.mapView.map} model: $model"
                    )
                    model.mapView
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
    // The 16dp gap is emitted only when the map card is.
    SpacerView(
        modifier = Modifier
            .height(16.dp)
    )
}


/**
 * 获取所有距离坐标
 */
val ExerciseRecordResult.allDistances: MutableList<Double>
    get() {
        // Each read builds a new list, so changing it does not affect the record.
        val allDistances = mutableListOf<Double>()
        (sport ?: emptyList()).forEach {
            it.distance?.let { distance ->
                if (distance.isNotEmpty()) {
                    allDistances.addAll(distance)
                }
            }
        }
        return allDistances
    }
