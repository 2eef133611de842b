/*
 * Placeholder stop with number 0 whose displayed name is a given message.
 */
package com.brabevio.viva.api.data;

public class AddRideStop extends RideStop {
    protected String fText = null;

    public AddRideStop(String msg) {
        super(0);
        fText = msg;
    }

    public String getStopName() {
        return fText;
    }
}
