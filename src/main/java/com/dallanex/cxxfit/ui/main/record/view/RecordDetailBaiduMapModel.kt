/*
 * Draws a recorded workout on a Baidu MapView from location arrays, where index 0 is a state value
 * and indices 1 and 2 are latitude and longitude. drawRecordOnMap walks every sport item's points
 * in order, cutting the track into runs at pauses and item boundaries and passing each run to
 * setLines, which turns it into solid and dotted polylines. Lap numbers, pause, start and end
 * markers are added as overlays on the same map, layered by z-index: lines at 0, lap numbers at 1,
 * icon markers at 2. hasData reports whether any point would count as active.
 */
package com.dallanex.cxxfit.ui.main.record.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.config.MapConfig
import com.dallanex.cxxfit.service.ExerciseRecordResult
import com.dallanex.cxxfit.service.RecordDataResultItem

class RecordDetailBaiduMapModel(
    private val context: Context,
    val result: ExerciseRecordResult
) {
    /**
     * The host places this view in its layout; every overlay is added to its map.
     */
    val mapView = MapView(context)

    private val density = context.resources.displayMetrics.density
    /**
     * Converts the configured width to pixels by screen density, e.g. 4 at density 2.75 gives 11,
     * since toInt truncates.
     */
    private val lineWidthPx = (MapConfig.lineWidth.value * density).toInt()

    /**
     * Does one pass over all points, adding overlays as it goes, then moves the camera to fit the
     * active points.
     */
    fun drawRecordOnMap() {
        val splitMaxValue = ExerciseConfig.lapDistance
        val points: MutableList<LatLng> = mutableListOf()
        var line: MutableList<LatLng> = mutableListOf()
        var lastPostMarkerPoint: LatLng? = null
        // False after a point with state 0 or at the end of a sport item, so the next active point
        // starts a new run.
        var positionUpdateEnabled = true
        var splitMarkerIndex = 1
        // Counts only points with latitude and longitude, so distances[index] lines up with the
        // index-th such point.
        var index = 0
        val distances = result.allDistances
        for (item in result.sport ?: emptyList()) {
            for (location in item.location ?: emptyList()) {
                if (location.size > 2) {
                    val latLng = LatLng(location[1], location[2])
                    // At most one lap marker per point: with a lap distance of 1000 and distances
                    // 950, 1020, 2100, marker 1 goes on the second point and marker 2 on the
                    // third.
                    if (distances.size > index && distances[index] >= splitMaxValue * splitMarkerIndex) {
                        insertTextAnnotationOnMap(latLng, splitMarkerIndex.toString())
                        splitMarkerIndex++
                    }
                    index++
                    if (location[0] > 0) {
                        points.add(latLng)
                        // First active point after a pause: mark the pause and bridge the gap
                        if (!positionUpdateEnabled) {
                            lastPostMarkerPoint?.let { point ->
                                insertPauseAnnotationOnMap(point)
                                // Links the last active point before the pause to this resumed
                                // point with a solid line.
                                insertLine(listOf(point, latLng))
                            }
                            // A run needs two points to form a line, so a single-point run draws
                            // nothing.
                            if (line.size > 1) {
                                setLines(line)
                            }
                            line = mutableListOf()
                            positionUpdateEnabled = true
                        }
                    }
                    line.add(latLng)
                    if (location[0] > 0) {
                        lastPostMarkerPoint = latLng
                    }
                }
                if (location[0].toLong() == 0L) {
                    positionUpdateEnabled = false
                }
            }
            // Ending an item counts as a pause, so the next item's first active point gets a pause
            // marker and a bridge.
            positionUpdateEnabled = false
        }
        if (line.size > 1) {
            setLines(line)
        }

        points.firstOrNull()?.let { insertStart(it) }
        points.lastOrNull()?.let { insertEnd(it) }

        // Only active points decide the camera area; inactive points may fall outside it.
        val bounds = LatLngBounds.Builder().include(points).build()
        mapView.map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds))
    }

    // Splits the track at jumps of 100 m or more, which are drawn as dotted lines
    private fun setLines(line: MutableList<LatLng>) {
        var currentLineSegment: MutableList<LatLng?> = ArrayList()
        var currentPoint: LatLng? = null

        for (next in line) {
            if (currentPoint != null) {
                val location1: Location = Location(null as String?)
                location1.setLatitude(currentPoint.latitude)
                location1.setLongitude(currentPoint.longitude)

                val location2: Location = Location(null as String?)
                location2.setLatitude(next.latitude)
                location2.setLongitude(next.longitude)

                // Location.distanceTo gives metres along the ellipsoid.
                if (location1.distanceTo(location2) >= 100f) {
                    insertLine(currentLineSegment)
                    currentLineSegment = mutableListOf(
                        currentPoint
                    )

                    insertDottedLine(listOf(currentPoint, next))
                }
            }

            currentLineSegment.add(next)
            currentPoint = next
        }

        // The trailing segment is drawn only when it holds at least two points.
        if (currentLineSegment.size > 1) {
            insertLine(currentLineSegment)
        }
    }

    private fun insertTextAnnotationOnMap(position: LatLng, text: String) {
        val drawable = GradientDrawable().apply {
            setColor(Color.Black.toArgb())
            shape = GradientDrawable.OVAL
        }
        val view = TextView(context).apply {
            this.text = text
            // A 24dp square with an OVAL background renders as a circle.
            width = (density * 24).toInt()
            height = (24 * density).toInt()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(Color.White.toArgb())
            gravity = Gravity.CENTER
            background = drawable
        }
        insertAnnotationOnMap(position, view)
    }

    private fun insertEnd(position: LatLng) {
        insertAnnotationOnMap(position, R.mipmap.map_orientation)
    }

    private fun insertStart(position: LatLng) {
        insertAnnotationOnMap(position, R.mipmap.icon_map_marker_start)
    }


    private fun insertPauseAnnotationOnMap(position: LatLng) {
        insertAnnotationOnMap(position, R.mipmap.icon_map_marker_pause)
    }

    private fun insertAnnotationOnMap(position: LatLng, res: Int) {
        val option = MarkerOptions()
            .position(position)
            .icon(BitmapDescriptorFactory.fromResource(res))
            .anchor(0.5f, 0.5f)
            .zIndex(2)
        mapView.map.addOverlay(option)
    }

    private fun insertAnnotationOnMap(position: LatLng, view: View) {
        val option = MarkerOptions()
            .position(position)
            .icon(BitmapDescriptorFactory.fromView(view))
            .anchor(0.5f, 0.5f)
            .zIndex(1)
        mapView.map.addOverlay(option)
    }

    // The ARGB bits of an sRGB compose color sit in the upper 32 bits of its packed value
    private fun insertLine(points: List<LatLng?>) {
        val line = PolylineOptions()
            .width(lineWidthPx)
            .color((Color.Blue.value shr 32).toInt())
            .points(points)
            .zIndex(0)
        mapView.map.addOverlay(line)
    }

    private fun insertDottedLine(points: List<LatLng?>) {
        val line = PolylineOptions()
            .points(points)
            .width(lineWidthPx)
            .color((Color.LightGray.value shr 32).toInt())
            .dottedLine(true)
            .zIndex(0)
        mapView.map.addOverlay(line)
    }

    /**
     * Uses the same test that puts a point into points in drawRecordOnMap, so true means start and
     * end markers will be placed and the bounds have a point.
     */
    fun hasData(): Boolean {
        val item = result.sport?.firstOrNull { data ->
            data.location?.firstOrNull { location ->
                location.size > 2 && location[0] > 0
            } != null
        }
        return item != null
    }
}
