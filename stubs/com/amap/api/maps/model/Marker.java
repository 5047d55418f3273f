// Stand-in for the AMap (高德) map SDK, a vendor map renderer and service: a marker on the map.
package com.amap.api.maps.model;

import java.util.List;

/** A marker added by AMap.addMarker; remove() takes it off the map. */
public final class Marker {
    private final List<Marker> mOwner;
    private final LatLng mPosition;
    private final String mTitle;

    public Marker(List<Marker> owner, MarkerOptions options) {
        mOwner = owner;
        mPosition = options.position;
        mTitle = options.title;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
