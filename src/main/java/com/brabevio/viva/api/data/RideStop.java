/*
 * Stop identified by an integer number, with an optional name and map point; equality goes by
 * number alone.
 */
package com.brabevio.viva.api.data;

import com.google.android.maps.GeoPoint;
import com.brabevio.viva.IConstants;

public class RideStop {
    protected String fStopName = null;
    protected int fStopNumber;
    protected GeoPoint fLocation;

    public RideStop(int stopNum) {
        fStopNumber = stopNum;
    }

    public RideStop(int stopNum, String name, double latitude, double longitude) {
        fStopNumber = stopNum;
        fStopName = name;
        // Degrees are scaled by GEOPOINT_CORRECTION and truncated to int for GeoPoint's integer
        // coordinates.
        fLocation = new GeoPoint((int)(latitude * IConstants.GEOPOINT_CORRECTION), (int)(longitude * IConstants.GEOPOINT_CORRECTION));
    }

    public boolean equals(RideStop anotherStop) {
        return fStopNumber == anotherStop.fStopNumber;
    }

    public String getStopNumber() {
        return "" + fStopNumber;
    }

    public String getStopName() {
        return fStopName;
    }

    /**
     * Falls back to the number when no name is set.
     */
    public String toString() {
        return (fStopName != null) ? fStopName : "Stop number: " + fStopNumber;
    }

    /**
     * Numbers below 1, such as the 0 used by placeholder stops, are invalid.
     */
    public boolean isValidStopNumber() {
        return fStopNumber >= 1;
    }

    public GeoPoint getLocation() {
        return fLocation;
    }
}
