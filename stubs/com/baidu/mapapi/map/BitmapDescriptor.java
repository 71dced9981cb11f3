/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: a marker image,
 * either an app resource (decoded when first drawn) or a bitmap rendered from a view.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    final int resourceId;

    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The image, decoding the resource with the given context the first time; null if it cannot be decoded. */
    Bitmap bitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }

    /** Stand-in only: the resource id this image was made from, 0 for one made from a view (for tests). */
    public int getResourceId() {
        return resourceId;
    }
}
