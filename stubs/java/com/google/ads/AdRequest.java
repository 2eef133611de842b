/*
 * Stand-in for the Google ads SDK, an ad service that is not rebuilt: a request that is never sent.
 */
package com.google.ads;

import android.location.Location;

public class AdRequest {
    /**
     * Drops the location, which the ads SDK uses for targeting.
     */
    public void setLocation(Location location) {
    }
}
