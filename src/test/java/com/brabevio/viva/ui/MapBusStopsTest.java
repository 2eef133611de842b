/*
 * Tests how the stop map chooses its starting view and how tapping a marker saves a stop. A
 * last-known network location is planted before the activity opens. The map's centre is then
 * compared by identity with the default point or a stop's own GeoPoint, and its zoom is checked as
 * well. Markers come from the single BusStopOverlays overlay found among the map's overlays.
 * Dialog buttons are clicked with the main looper idled afterwards so their handlers finish.
 */
package com.brabevio.viva.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.brabevio.viva.IConstants;
import com.brabevio.viva.R;
import com.brabevio.viva.api.data.BusStops;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MapBusStopsTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets only the last known location and delivers no update, so it matters only when the
     * activity or the my-location action reads it.
     */
    private static void setNetworkLocation(double latitude, double longitude) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    private static MapBusStops open() {
        return Robolectric.buildActivity(MapBusStops.class).setup().get();
    }

    private static MapView map(MapBusStops activity) {
        return activity.findViewById(R.id.mapview);
    }

    /**
     * Fails the test when the map has no stop-marker overlay, rather than returning null.
     */
    private static MapBusStops.BusStopOverlays markers(MapBusStops activity) {
        for (Overlay overlay : map(activity).getOverlays()) {
            if (overlay instanceof MapBusStops.BusStopOverlays) {
                return (MapBusStops.BusStopOverlays) overlay;
            }
        }
        throw new AssertionError("no stop markers");
    }

    private static boolean hasMyLocation(MapBusStops activity) {
        for (Overlay overlay : map(activity).getOverlays()) {
            if (overlay instanceof MyLocationOverlay) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withoutALocationTheMapShowsTheDefaultPlaceAndEveryStop() {
        MapBusStops activity = open();
        // assertSame: the centre is the default GeoPoint object itself, not an equal copy.
        assertSame(IConstants.DEFAULT_MAP_LOCATION, map(activity).getMapCenter());
        assertEquals(14, map(activity).getZoomLevel());
        // With no location, no my-location layer is added.
        assertFalse(hasMyLocation(activity));
        MapBusStops.BusStopOverlays markers = markers(activity);
        // One marker for every known stop.
        assertEquals(BusStops.getAllBusStops(activity).size(), markers.size());
        for (int i = 0; i < markers.size(); i++) {
            // Each marker reuses its stop's GeoPoint object.
            assertSame(markers.getItem(i).getStop().getLocation(), markers.getItem(i).getPoint());
        }
    }

    @Test
    public void nearAStopTheMapCentresOnTheNearestOne() {
        setNetworkLocation(43.8390, -79.4262);
        MapBusStops activity = open();
        // The map centres on the nearest stop's own point, at a closer zoom than the default 14.
        assertSame(BusStops.getStop(activity, "9770").getLocation(), map(activity).getMapCenter());
        assertEquals(16, map(activity).getZoomLevel());
        assertTrue(hasMyLocation(activity));
    }

    @Test
    public void moreThanFiftyKilometresAwayTheMapShowsTheDefaultPlace() {
        // At this distance from every stop, the location is ignored and the default view is used.
        setNetworkLocation(43.86, -78.40);
        MapBusStops activity = open();
        assertSame(IConstants.DEFAULT_MAP_LOCATION, map(activity).getMapCenter());
        assertEquals(14, map(activity).getZoomLevel());
    }

    @Test
    public void tappingAMarkerZoomsInAndOkSavesTheStopAndClosesTheMap() {
        prefs.edit().putString("RecentBusStops", "9770,9764").commit();
        MapBusStops activity = open();
        MapBusStops.BusStopOverlays markers = markers(activity);
        int index = 0;
        // Marker order is not relied on, so the loop searches for stop 9764 by number.
        while (!"9764".equals(markers.getItem(index).getStopNumber())) {
            index++;
        }
        // A tap centres the map on the marker at zoom 18 and opens a dialog titled with the stop's
        // name.
        markers.onTap(index);
        assertSame(markers.getItem(index).getPoint(), map(activity).getMapCenter());
        assertEquals(18, map(activity).getZoomLevel());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Richmond Hill Centre", shadowOf(dialog).getTitle().toString());

        // Cancel dismisses the dialog, keeps the map open and leaves the saved list unchanged.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("9770,9764", prefs.getString("RecentBusStops", null));

        markers.onTap(index);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK moves 9764 to the front without duplicating it, then closes the map.
        assertEquals("9764,9770", prefs.getString("RecentBusStops", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myLocationCentresOnTheNetworkLocationWhenThereIsOne() {
        MapBusStops activity = open();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.my_location));
        // Without a location, the action leaves the map at the default place.
        assertSame(IConstants.DEFAULT_MAP_LOCATION, map(activity).getMapCenter());

        setNetworkLocation(43.8500, -79.4000);
        // The zoom is changed first, so the check below shows that the action resets it to 14.
        map(activity).getController().setZoom(18);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.my_location));
        GeoPoint centre = map(activity).getMapCenter();
        // Coordinates are in millionths of a degree: 43.85 gives 43850000 and -79.40 gives
        // -79400000.
        assertEquals(43850000, centre.getLatitudeE6());
        assertEquals(-79400000, centre.getLongitudeE6());
        assertEquals(14, map(activity).getZoomLevel());
    }
}
