/*
 * Contract for fetching the upcoming departures, with diagnostics, for one given stop.
 */
package com.brabevio.viva.api;

import com.brabevio.viva.api.data.NextBusResult;
import com.brabevio.viva.api.data.RideStop;

public interface INextBusAPI {
    public NextBusResult getNextBusForStop(RideStop aStop);
}
