/*
 * Stand-in for the Google Maps v1 add-on: the overlay that marks the device's own location.
 * It draws nothing and asks for no location updates.
 */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
    public MyLocationOverlay(Context context, MapView mapView) {
    }

    public boolean enableMyLocation() {
        // Always true, unlike the add-on, which reports whether a provider was enabled.
        return true;
    }

    public void disableMyLocation() {
    }
}
