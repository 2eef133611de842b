/*
 * Stand-in for the Google Maps v1 add-on: a marker at a point, with a title and a snippet.
 */
package com.google.android.maps;

public class OverlayItem {
    protected final GeoPoint fPoint;
    protected final String fTitle;
    protected final String fSnippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        fPoint = point;
        fTitle = title;
        fSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return fPoint;
    }
}
