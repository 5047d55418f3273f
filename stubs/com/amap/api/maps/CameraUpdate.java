// Stand-in for the AMap (高德) map SDK, a vendor map renderer and service: a camera move.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Changes the centre, the zoom, or both, of a camera position. */
public final class CameraUpdate {
    private final LatLng mTarget;
    private final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition from) {
        return new CameraPosition(mTarget != null ? mTarget : from.target, mZoom != null ? mZoom : from.zoom);
    }
}
