// Stand-in for the AMap (高德) map SDK, a vendor map renderer and service: makes marker icons.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Icons for MarkerOptions.icon. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
