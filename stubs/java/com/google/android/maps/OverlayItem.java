/*
 * Stand-in for the Google Maps v1 add-on: a marker at a point. Its title and snippet
 * are not shown here.
 */
package com.google.android.maps;

public class OverlayItem {
    protected final GeoPoint fPoint;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        // Title and snippet are dropped; the add-on keeps them.
        fPoint = point;
    }

    public GeoPoint getPoint() {
        return fPoint;
    }
}
