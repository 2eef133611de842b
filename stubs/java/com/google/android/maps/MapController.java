/*
 * Stand-in for the Google Maps v1 add-on: keeps the centre and zoom it is given.
 */
package com.google.android.maps;

public class MapController {
    protected GeoPoint fCenter;
    protected int fZoom = 1;

    public void setCenter(GeoPoint point) {
        fCenter = point;
    }

    public int setZoom(int zoomLevel) {
        // Not clamped, unlike the add-on, which clamps to its supported levels.
        fZoom = zoomLevel;
        return fZoom;
    }

    /** No animation here: the map moves to the point at once. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
