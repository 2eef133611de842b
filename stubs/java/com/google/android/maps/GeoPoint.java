/*
 * Stand-in for the Google Maps v1 add-on (no registry serves it): a point in microdegrees.
 */
package com.google.android.maps;

/**
 * No equals here, unlike the add-on, which compares coordinates.
 */
public class GeoPoint {
    protected final int fLatitudeE6;
    protected final int fLongitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        fLatitudeE6 = latitudeE6;
        fLongitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return fLatitudeE6;
    }

    public int getLongitudeE6() {
        return fLongitudeE6;
    }
}
