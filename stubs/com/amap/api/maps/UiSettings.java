// Stand-in for the AMap (高德) map SDK, a vendor map renderer and service: the map's on-screen controls.
package com.amap.api.maps;

/** Which map controls are shown. */
public final class UiSettings {
    private boolean mZoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
