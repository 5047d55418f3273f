// Stand-in for the AMap (高德) map SDK, a vendor map renderer and service: where the map camera looks.
package com.amap.api.maps.model;

/** The map centre and zoom level, as last set by moveCamera. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
