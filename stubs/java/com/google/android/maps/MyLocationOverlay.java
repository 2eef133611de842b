/*
 * Stand-in for the Google Maps v1 add-on: the overlay that marks the device's own location.
 */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
    protected boolean fEnabled = false;

    public MyLocationOverlay(Context context, MapView mapView) {
    }

    public boolean enableMyLocation() {
        fEnabled = true;
        return true;
    }
}
