// Stand-in for the AMap (高德) map SDK, a vendor map renderer and service: makes camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Camera moves for AMap.moveCamera. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(target, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
