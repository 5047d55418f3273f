// Stand-in for the AMap (高德) map SDK, a vendor map renderer and service: a marker icon.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** An icon given either as a bitmap or as a drawable resource id. */
public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
