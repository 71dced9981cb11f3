/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: a marker kept by a
 * BaiduMap and drawn as its image (or a plain dot when it has none) at its position.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;

    private final BitmapDescriptor icon;

    private final float anchorX;

    private final float anchorY;

    private final float rotate;

    Marker(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY, float rotate, int zIndex) {
        super(zIndex);
        this.position = position;
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.rotate = rotate;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getRotate() {
        return rotate;
    }

    @Override
    void draw(Canvas canvas, Context context, MapView.Projection projection) {
        PointF point = projection.toScreen(position);
        Bitmap bitmap = icon == null ? null : icon.bitmap(context);
        canvas.save();
        canvas.rotate(-rotate, point.x, point.y);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, point.x - anchorX * bitmap.getWidth(), point.y - anchorY * bitmap.getHeight(), null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(point.x, point.y, 8 * context.getResources().getDisplayMetrics().density, paint);
        }
        canvas.restore();
    }
}
