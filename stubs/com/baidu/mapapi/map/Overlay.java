/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: something drawn
 * on a BaiduMap, kept by the map until removed.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

public abstract class Overlay {
    BaiduMap map;

    final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        BaiduMap map = this.map;
        if (map != null) {
            map.removeOverlay(this);
            this.map = null;
        }
    }

    public boolean isRemoved() {
        return map == null;
    }

    public int getZIndex() {
        return zIndex;
    }

    void changed() {
        BaiduMap map = this.map;
        if (map != null) {
            map.changed();
        }
    }

    abstract void draw(Canvas canvas, Context context, MapView.Projection projection);
}
