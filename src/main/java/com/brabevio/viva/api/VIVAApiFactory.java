/*
 * Hands out the bus-stop and next-bus API implementations from one shared factory that holds an
 * Android context.
 */
package com.brabevio.viva.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brabevio.viva.IConstants;
import com.brabevio.viva.api.internal.BusStopsAPIImpl;
import com.brabevio.viva.api.internal.NextBusAPI2Impl;
import com.brabevio.viva.api.internal.NextBusAPIImpl;

public class VIVAApiFactory {
    /**
     * Created on the first getInstance call; later calls reuse it and ignore their context
     * argument.
     */
    protected static VIVAApiFactory _instance = null;

    protected Context fContext;

    protected VIVAApiFactory(Context context) {
        fContext = context;
    }

    public static VIVAApiFactory getInstance(Context context) {
        if (_instance == null) {
            _instance = new VIVAApiFactory(context);
        }
        return _instance;
    }

    /**
     * Reads the version preference on every call and builds a new implementation each time, so a
     * changed setting applies to the next request.
     */
    public INextBusAPI getNextBusAPI() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fContext);
        boolean useOldAPI = prefs.getBoolean(IConstants.PREF_USE_V1API, IConstants.PREF_USE_V1API_DEFAULT);
        if (useOldAPI) {
            return new NextBusAPIImpl(fContext);
        } else {
            return new NextBusAPI2Impl(fContext);
        }
    }

    public IBusStopsAPI getBusStopsAPI() {
        return new BusStopsAPIImpl(fContext);
    }
}
