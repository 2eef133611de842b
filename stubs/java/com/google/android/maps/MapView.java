/*
 * Stand-in for the Google Maps v1 add-on: a view that holds a controller and a live list of
 * overlays. It renders no map tiles.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    protected final MapController fController = new MapController();
    protected final List<Overlay> fOverlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return fController;
    }

    public List<Overlay> getOverlays() {
        return fOverlays;
    }

    public GeoPoint getMapCenter() {
        return fController.fCenter;
    }

    public int getZoomLevel() {
        return fController.fZoom;
    }

    /**
     * These three setters ignore their flags, unlike the add-on, which changes the map's controls
     * and tiles.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public void setTraffic(boolean on) {
    }

    public void setSatellite(boolean on) {
    }
}
