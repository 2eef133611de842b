/*
 * Caches all bus stops for the process and serves them by stop number or sorted by closeness to a
 * point. The first call to any accessor loads the table through the factory's bus-stop API. The
 * table and the default-location ordering are then kept as static caches and are not refreshed.
 */
package com.brabevio.viva.api.data;

import android.content.Context;

import com.google.android.maps.GeoPoint;
import com.brabevio.viva.IConstants;
import com.brabevio.viva.api.IBusStopsAPI;
import com.brabevio.viva.api.VIVAApiFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class BusStops {
    protected static Hashtable<String, RideStop> _allBusStops = null;
    protected static List<RideStop> _allBusStopsByDistanceFromDefaultLocation = null;

    /**
     * Loads only while the cache is null, so a null result from the API causes another load on the
     * next call.
     */
    protected static Hashtable<String, RideStop> getAllBusStopsHashtable(Context context) {
        if (_allBusStops == null) {
            IBusStopsAPI api = VIVAApiFactory.getInstance(context).getBusStopsAPI();
            _allBusStops = api.getAllBusStops();
        }
        return _allBusStops;
    }

    public static List<RideStop> getAllBusStopsByDistanceFromDefaultLocation(Context context) {
        if (_allBusStopsByDistanceFromDefaultLocation == null) {
            _allBusStopsByDistanceFromDefaultLocation = getAllBusStopsByDistance(context, IConstants.DEFAULT_MAP_LOCATION);
        }
        return _allBusStopsByDistanceFromDefaultLocation;

    }

    /**
     * Builds a fresh list on each call from the shared stop objects. Distance is plain Euclidean
     * distance on the integer E6 coordinates, treating latitude and longitude units alike, and the
     * comparator returns the difference cast to int.
     */
    public static List<RideStop> getAllBusStopsByDistance(Context context, final GeoPoint centeredLocation) {
        List<RideStop> allBusStopsByDistanceFromCenter = new ArrayList<RideStop>(getAllBusStopsHashtable(context).size());
        allBusStopsByDistanceFromCenter.addAll(getAllBusStopsHashtable(context).values());
        Collections.sort(allBusStopsByDistanceFromCenter, new Comparator<RideStop>() {
            @Override
            public int compare(RideStop object1, RideStop object2) {
                return (int) (distanceFromCenterToStop(object1) - distanceFromCenterToStop(object2));
            }

            protected double distanceFromCenterToStop(RideStop aStop) {
                return Math.sqrt(Math.pow(centeredLocation.getLatitudeE6() - aStop.getLocation().getLatitudeE6(), 2) + Math.pow(centeredLocation.getLongitudeE6() - aStop.getLocation().getLongitudeE6(), 2));
            }
        });

        return allBusStopsByDistanceFromCenter;
    }

    public static Collection<RideStop> getAllBusStops(Context context) {
        return getAllBusStopsHashtable(context).values();
    }

    /**
     * Returns null for an unknown stop number.
     */
    public static RideStop getStop(Context context, String stopNum) {
        return getAllBusStopsHashtable(context).containsKey(stopNum) ? getAllBusStopsHashtable(context).get(stopNum) : null;
    }
}
