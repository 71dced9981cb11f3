/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: only the members
 * the app calls. The map keeps its type, its status (centre and zoom, or a box still to be fitted
 * once the view has a size) and its overlays; its MapView draws them plainly, with no tiles.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView mapView;

    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();

    private volatile int mapType = MAP_TYPE_NORMAL;

    private volatile LatLng target = new LatLng(39.914935, 116.403119);

    private volatile float zoom = 12f;

    /** A box given by newLatLngBounds, fitted to the view when it is next drawn. */
    private volatile LatLngBounds boundsToFit;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        changed();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
            boundsToFit = null;
        }
        if (update.zoom != null) {
            zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, update.zoom));
        }
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            boundsToFit = update.bounds;
            mapView.fitBounds();
        }
        changed();
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    /** Draws the map as it is now into a bitmap of the view's size and hands it to the callback. */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    /** Stand-in only: the overlays the map keeps, in the order they were added (for tests). */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    List<Overlay> overlays() {
        return overlays;
    }

    LatLngBounds boundsToFit() {
        return boundsToFit;
    }

    void fitted(float zoom) {
        this.zoom = zoom;
        this.boundsToFit = null;
    }

    void changed() {
        mapView.postInvalidate();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
