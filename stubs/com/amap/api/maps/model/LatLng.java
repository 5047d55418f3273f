// Stand-in for the AMap (高德) map SDK, a vendor map renderer and service: a geographic point.
package com.amap.api.maps.model;

/** Latitude and longitude in degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
