// Stand-in for the AMap (高德) map SDK, a vendor map renderer and service: a circle on the map.
package com.amap.api.maps.model;

import java.util.List;

/** A circle added by AMap.addCircle (radius in metres); remove() takes it off the map. */
public final class Circle {
    private final List<Circle> mOwner;
    private final LatLng mCenter;
    private final double mRadius;

    public Circle(List<Circle> owner, CircleOptions options) {
        mOwner = owner;
        mCenter = options.center;
        mRadius = options.radius;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
