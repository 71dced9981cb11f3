/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: a line kept by a
 * BaiduMap and drawn through its points, solid or dotted.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {
    private volatile List<LatLng> points;

    private final int width;

    private final int color;

    private final boolean dottedLine;

    Polyline(List<LatLng> points, int width, int color, boolean dottedLine, int zIndex) {
        super(zIndex);
        this.points = points;
        this.width = width;
        this.color = color;
        this.dottedLine = dottedLine;
    }

    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
    }

    /** Replaces the points with a copy of the given list. */
    public void setPoints(List<LatLng> points) {
        // Any number of points is taken here, even fewer than two. The SDK's setPoints throws
        // IllegalArgumentException when given fewer than two points.
        this.points = new ArrayList<>(points);
        changed();
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    @Override
    void draw(Canvas canvas, Context context, MapView.Projection projection) {
        List<LatLng> points = this.points;
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF point = projection.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        if (dottedLine) {
            paint.setPathEffect(new DashPathEffect(new float[] {width * 2f, width * 2f}, 0));
        }
        canvas.drawPath(path, paint);
    }
}
