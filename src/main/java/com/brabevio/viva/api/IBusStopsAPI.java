/*
 * Contract for loading every bus stop into a table keyed by stop number.
 */
package com.brabevio.viva.api;

import com.brabevio.viva.api.data.RideStop;

import java.util.Hashtable;

public interface IBusStopsAPI {
    public Hashtable<String, RideStop> getAllBusStops();
}
