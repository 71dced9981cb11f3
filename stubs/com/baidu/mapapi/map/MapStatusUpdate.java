/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: one change of the
 * map status (a new centre, a new zoom, or a box to fit into the view).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLng target;

    final Float zoom;

    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
