/*
 * Separate stop instance copying another stop's number, name and location object.
 */
package com.brabevio.viva.api.data;

public class NearbyBusStop extends RideStop {
    public NearbyBusStop(RideStop original) {
        super(original.fStopNumber);
        fStopName = original.fStopName;
        fLocation = original.fLocation;
    }
}
