/*
 * Placeholder stop with number 0 that shows a given message as its name.
 */
package com.brabevio.viva.api.data;

public class FindNearbyRideStop extends RideStop {

    protected String fText = null;

    public FindNearbyRideStop(String msg) {
        super(0);
        fText = msg;
    }

    public String getStopName() {
        return fText;
    }


}
