/*
 * Draws a live workout route on a Baidu map: the user's direction arrow, a start marker, pause
 * markers, numbered lap badges and route polylines. Location updates move the arrow and extend the
 * route. Each exercise-state emission starts a new polyline and marks pauses, and cumulative
 * device distance places lap badges. Marker and line drawing share lastLocation and the points
 * list behind the current polyline. All subscriptions are made in init and bound to the supplied
 * DisposeBag, and the map is recentred on the last location every 30 seconds.
 */
package com.dallanex.cxxfit.ui.module.exercising.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.config.MapConfig
import com.dallanex.cxxfit.service.ExerciseService
import com.dallanex.cxxfit.service.ExerciseState
import com.dallanex.cxxfit.service.LocationService
import com.dallanex.cxxfit.ui.module.exercising.ExercisingMapView
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.dallanex.cxxfit.utils.rx.bindToDisposeBag

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class ExercisingBaiduMapAdapter(
    private val context: Context,
    private val exerciseService: ExerciseService,
    private val locationService: LocationService,
    private val disposeBag: DisposeBag,
) : ExercisingMapView {
    override val mapView = MapView(context)

    /**
     * The polyline being extended. Replacing it never removes the old one, so each finished
     * segment stays on the map.
     */
    private var currentPolyline: Polyline? = null
    private var userMarkerOptions: MarkerOptions? = null
    private var userMarker: Marker? = null
    private var startMarker: Overlay? = null

    /**
     * Position of the first fix, kept so resetLine can redraw the start marker once.
     */
    private var startLocation: Location? = null
    private var lastLocation: Location? = null

    /**
     * Cleared by insertOriginLocationOnMap, so only one fix sets up the origin; later fixes only
     * move the arrow and extend the line.
     */
    private var isFirstLocation = true
    /**
     * Coordinates of the current polyline. The same list is passed to PolylineOptions and
     * reassigned to currentPolyline after each append.
     */
    private var points: MutableList<LatLng> = mutableListOf()
    /**
     * Set once a polyline is drawn with a known start, so resetLine calls resetStart at most once.
     */
    private var isUpdateStart = false
    private val density = context.resources.displayMetrics.density
    /**
     * The configured width is scaled by screen density and truncated; for example, 4 at density
     * 2.75 gives 11 px.
     */
    private val lineWidthPx = (MapConfig.lineWidth.value * density).toInt()

    /**
     * False only while paused; it picks the colour of the next polyline.
     */
    private var isSporting = true

    /**
     * Number of the next lap badge. The badge appears once total distance passes lapDistance ×
     * disIndex.
     */
    private var disIndex = 1
    private val lapDistance = ExerciseConfig.lapDistance

    init {
        mapView.map.setMapStatus(MapStatusUpdateFactory.zoomTo(17f))

        // A cached fix draws the origin at once instead of waiting for the stream; with none, the
        // first streamed fix does it.
        locationService.getLocation()?.let(::insertOriginLocationOnMap)

        locationService.getLocationObservable().subscribe {
            if (isFirstLocation) {
                insertOriginLocationOnMap(it)
            } else {
                // updateOrientationOnMap must run first because it moves lastLocation to the new
                // fix, and updateLine then appends that fix.
                updateOrientationOnMap(it)
                updateLine()
            }
        }.bindToDisposeBag(disposeBag)

        // Every state emission starts a fresh polyline from the last location, not only a pause.
        // The line is blue while active and light grey while paused, and a pause also drops a
        // pause marker.
        exerciseService.exerciseStateObservable.subscribe {
            isSporting = it != ExerciseState.PAUSE
            if (!isSporting) {
                lastLocation?.let(::insertPauseAnnotationOnMap)
            }
            resetLine()
        }.bindToDisposeBag(disposeBag)

        exerciseService.exercisingDeviceDataObservable.subscribe {
            // With lapDistance 1000 and disIndex 1, a total of 1001 places badge "1" and raises
            // the threshold to 2000. One emission adds at most one badge. With no location yet,
            // disIndex stays unchanged and the check repeats.
            if (it.sumDistance > lapDistance * disIndex) {
                lastLocation?.let {
                    insertTextAnnotationOnMap(it, disIndex.toString())
                    disIndex++
                }
            }
        }.bindToDisposeBag(disposeBag)

        // Interval ticks arrive off the main thread, so they are moved to it before the map is
        // touched.
        Observable.interval(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            setCenter()
        }.bindToDisposeBag(disposeBag)
    }

    /**
     * Builds a 24 dp black circle with the text in white 12 sp and turns that view into the marker
     * icon.
     */
    private fun insertTextAnnotationOnMap(location: Location, text: String) {
        val drawable = GradientDrawable().apply {
            setColor(Color.Black.toArgb())
            shape = GradientDrawable.OVAL
        }
        val textView = TextView(context).apply {
            this.text = text

            this.width = (24 * density).toInt()
            this.height = (24 * density).toInt()

            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(Color.White.toArgb())

            this.gravity = Gravity.CENTER

            background = drawable
        }

        insertAnnotationOnMap(location, textView)
    }

    /**
     * Any type other than normal switches back to normal.
     */
    override fun changeMapType() {
        if (mapView.map.mapType == BaiduMap.MAP_TYPE_NORMAL) {
            mapView.map.setMapType(BaiduMap.MAP_TYPE_SATELLITE)
        } else {
            mapView.map.setMapType(BaiduMap.MAP_TYPE_NORMAL)
        }
    }

    /**
     * lastLocation must be set before resetLine, because resetLine seeds the new polyline from it.
     */
    private fun insertOriginLocationOnMap(location: Location) {
        isFirstLocation = false

        mapView.map.setMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
        lastLocation = location
        resetStart(location)
        insertOriginAnnotationOnMap(location)
        resetLine()
    }

    /**
     * The previous start marker is removed first, so only one is shown.
     */
    private fun resetStart(location: Location) {
        startLocation = location
        startMarker?.remove()
        startMarker = insertAnnotationOnMap(location, R.mipmap.icon_map_marker_start)
    }

    override fun setCenter() {
        lastLocation?.also {
            mapView.map.setMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude)))
        }
    }

    private fun insertPauseAnnotationOnMap(location: Location) {
        insertAnnotationOnMap(location, R.mipmap.icon_map_marker_pause)
    }

    /**
     * Markers at zIndex 2 sit above route lines (1) and below the user arrow (10). The returned
     * Overlay lets the caller remove the marker later.
     */
    private fun insertAnnotationOnMap(location: Location, drawable: Int): Overlay =
        MarkerOptions()
            .position(LatLng(location.latitude, location.longitude))
            .icon(BitmapDescriptorFactory.fromResource(drawable))
            .anchor(0.5f, 0.5f)
            .zIndex(2)
            .let {
                mapView.map.addOverlay(it)
            }

    /**
     * The overlay isn't kept, so lap badges can't be removed by this class.
     */
    private fun insertAnnotationOnMap(location: Location, view: View) {
        MarkerOptions()
            .position(LatLng(location.latitude, location.longitude))
            .icon(BitmapDescriptorFactory.fromView(view))
            .anchor(0.5f, 0.5f)
            .zIndex(2)
            .let {
                mapView.map.addOverlay(it)
            }
    }

    private fun insertOriginAnnotationOnMap(location: Location) {
        userMarkerOptions = MarkerOptions().position(LatLng(location.latitude, location.longitude))
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_orientation)).anchor(0.5f, 0.5f).zIndex(10)
        userMarker = mapView.map.addOverlay(userMarkerOptions) as Marker
    }

    /**
     * The bearing from the previous fix is in degrees east of true north and is negated for the
     * marker rotation. The arrow is removed and re-added rather than moved.
     */
    private fun updateOrientationOnMap(location: Location) {
        val lastLocation = this.lastLocation
        if (lastLocation == null) {
            this.lastLocation = location
            return
        }
        val rotate = lastLocation.bearingTo(location)

        this.lastLocation = location

        userMarker?.remove()
        userMarkerOptions = MarkerOptions().position(LatLng(location.latitude, location.longitude))
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_orientation))
            .anchor(0.5f, 0.5f)
            .rotate(-rotate)
            .zIndex(10)
        userMarker = mapView.map.addOverlay(userMarkerOptions) as Marker
    }

    /**
     * An empty points list just takes the new fix. Otherwise the fix is compared with the last
     * route point and either appended or treated as a break.
     */
    private fun updateLine() {
        val lastLocation = this.lastLocation ?: return
        val lastPoint = points.lastOrNull() ?: run {
            points.add(LatLng(lastLocation.latitude, lastLocation.longitude))
            currentPolyline?.points = points
            return
        }

        val lastPointLocation = Location(null).apply {
            latitude = lastPoint.latitude
            longitude = lastPoint.longitude
        }

        // distanceTo returns metres; for example, a 150 m gap breaks the line.
        val distance = lastLocation.distanceTo(lastPointLocation)

        // A jump of more than 100 m is bridged with a dotted segment and a new line is started
        if (distance > 100) {
            insertDottedLine(lastPointLocation, lastLocation)
            // The new polyline starts at the new fix, so the dotted bridge joins the end of the
            // old line to the start of the new one.
            resetLine()
        } else {
            points.add(LatLng(lastLocation.latitude, lastLocation.longitude))
            currentPolyline?.points = points
        }
    }

    /**
     * lastLocation is added twice so a new polyline has two points from the start. With no last
     * location, no polyline is made and currentPolyline keeps its previous value.
     */
    private fun resetLine() {
        points.clear()

        if (lastLocation != null) {
            points.add(LatLng(lastLocation!!.latitude, lastLocation!!.longitude))
            points.add(LatLng(lastLocation!!.latitude, lastLocation!!.longitude))
        }

        if (points.size < 2) return

        val lineColor = if (isSporting) {
            Color.Blue
        } else {
            Color.LightGray
        }
        // Compose keeps the ARGB value in the upper 32 bits of Color.value
        val polylineOptions = PolylineOptions()
            .points(points)
            .width(lineWidthPx)
            .color(lineColor.value.toLong().ushr(32).toInt())
            .zIndex(1)

        // The new polyline holds the shared points list, so later appends in updateLine extend
        // this line.
        currentPolyline = mapView.map.addOverlay(polylineOptions) as Polyline

        if (!isUpdateStart && startLocation != null) {
            // Re-adding the start marker after the first polyline puts it on top of the line.
            resetStart(startLocation!!)
            isUpdateStart = true
        }
    }

    /**
     * A two-point light-grey dotted segment that isn't tracked, so it stays on the map.
     */
    private fun insertDottedLine(firstLocation: Location, lastLocation: Location) {
        val pointList = listOf(
            LatLng(firstLocation.latitude, firstLocation.longitude),
            LatLng(lastLocation.latitude, lastLocation.longitude)
        )

        PolylineOptions().points(pointList).width(lineWidthPx).color(Color.LightGray.value.toLong().ushr(32).toInt()).dottedLine(true).zIndex(1).let {
            mapView.map.addOverlay(it)
        }
    }
}
