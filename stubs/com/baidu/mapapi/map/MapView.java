/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: a plain Android
 * View holding a BaiduMap. It draws no tiles: a background in the map type's colour, then the
 * map's polylines and markers (by z-index) projected with Web Mercator around the map's centre at
 * its zoom level.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {
    static final float MIN_ZOOM = 3f;

    static final float MAX_ZOOM = 21f;

    private final BaiduMap map;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitBounds();
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF3B5243 : 0xFFF2EFE9);
        MapStatus status = map.getMapStatus();
        Projection projection = new Projection(status.target, status.zoom, getWidth(), getHeight(), getResources().getDisplayMetrics().density);
        List<Overlay> overlays = new ArrayList<>(map.overlays());
        Collections.sort(overlays, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, getContext(), projection);
        }
    }

    /** Turns a box given by newLatLngBounds into the largest zoom that shows it, once the view has a size. */
    void fitBounds() {
        LatLngBounds bounds = map.boundsToFit();
        if (bounds == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Fit into the view less a margin of a tenth on each side.
        double width = getWidth() * 0.8;
        double height = getHeight() * 0.8;
        double dx = Math.abs(Projection.mercatorX(bounds.northeast.longitude) - Projection.mercatorX(bounds.southwest.longitude));
        double dy = Math.abs(Projection.mercatorY(bounds.southwest.latitude) - Projection.mercatorY(bounds.northeast.latitude));
        double zoom = MAX_ZOOM;
        if (dx > 0 || dy > 0) {
            double scale = Math.min(dx > 0 ? width / dx : Double.MAX_VALUE, dy > 0 ? height / dy : Double.MAX_VALUE);
            zoom = Math.log(scale / (256 * density)) / Math.log(2);
        }
        map.fitted((float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }

    /** Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each level. */
    static final class Projection {
        private final double centerX;

        private final double centerY;

        private final double worldSize;

        private final int width;

        private final int height;

        Projection(LatLng center, float zoom, int width, int height, float density) {
            this.worldSize = 256 * density * Math.pow(2, zoom);
            this.centerX = mercatorX(center.longitude) * worldSize;
            this.centerY = mercatorY(center.latitude) * worldSize;
            this.width = width;
            this.height = height;
        }

        PointF toScreen(LatLng point) {
            return new PointF(
                (float) (mercatorX(point.longitude) * worldSize - centerX + width / 2.0),
                (float) (mercatorY(point.latitude) * worldSize - centerY + height / 2.0));
        }

        /** 0 at longitude -180, 1 at 180. */
        static double mercatorX(double longitude) {
            return (longitude + 180) / 360;
        }

        /** 0 at the north edge of the map, 1 at the south. */
        static double mercatorY(double latitude) {
            double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
            return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        }
    }
}
