/*
 * Exercises the home screen's stop list. It has a fixed first row that opens the map, then the
 * saved stops from the comma-separated "RecentBusStops" preference, then nearby stops once a
 * location arrives. Locations are pushed through the shadow LocationManager, and the main looper
 * is idled so the list is rebuilt before it is read. Long-press actions move stops between the
 * saved and nearby parts and write the preference back; taps start the departures screen or the
 * map.
 */
package com.brabevio.viva.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.brabevio.viva.R;
import com.brabevio.viva.api.data.NearbyBusStop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListBusStopsTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private ListBusStops start() {
        // setup() brings the activity up to resumed, which is when a location listener is
        // registered.
        return Robolectric.buildActivity(ListBusStops.class).setup().get();
    }

    /**
     * Reads each row's text from a freshly built row view, so it reflects the adapter's data even
     * when the list has laid out no children.
     */
    private static List<String> shown(ListBusStops activity) {
        ListView list = activity.findViewById(R.id.busStopsView);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.busStopText);
            names.add(text.getText().toString());
        }
        return names;
    }

    private static void moveTo(double latitude, double longitude) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to every registered location listener.
        shadowOf(lm).simulateLocation(here);
        // Idling runs the work posted by the update before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsFindNewStopThenSavedStopsThenFindNearby() {
        // Stop 1234 is saved but yields no row. Without a location, the last row is the waiting
        // placeholder.
        prefs.edit().putString("RecentBusStops", "9773,1234,9764").commit();
        assertEquals(Arrays.asList("Find a new stop on the map", "Yonge & Major Mackenzie",
                "Richmond Hill Centre", "Finding nearby stops…"), shown(start()));
    }

    @Test
    public void nearbyStopsFollowTheLocationNearestFirstWithoutSavedOnes() {
        prefs.edit().putString("RecentBusStops", "9764").commit();
        ListBusStops activity = start();
        // The saved stop keeps its place and is not repeated among the nearby stops, which follow
        // nearest first.
        moveTo(43.84005, -79.425514);
        assertEquals(Arrays.asList("Find a new stop on the map", "Richmond Hill Centre",
                "Yonge & Highway 7", "Yonge & Bantry", "Yonge & Clark", "Highway 7 & Bathurst",
                "Yonge & Major Mackenzie", "Highway 7 & Bayview"), shown(activity));
    }

    @Test
    public void showNearbyStopsOffShowsNeither() {
        // With nearby stops off, neither the placeholder nor any nearby row appears, even after a
        // location arrives.
        prefs.edit().putBoolean("ShowNearbyStops", false).commit();
        ListBusStops activity = start();
        moveTo(43.84005, -79.425514);
        assertEquals(Arrays.asList("Find a new stop on the map"), shown(activity));
    }

    @Test
    public void locationUpdatesStopWhileTheListIsAwayAndStartAgainOnReturn() {
        ActivityController<ListBusStops> controller = Robolectric.buildActivity(ListBusStops.class).setup();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Exactly one listener exists while resumed. Pausing removes it, and resuming adds a
        // single listener back rather than a second one.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        controller.pause();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        controller.resume();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
    }

    private static void longPressAndChoose(ListBusStops activity, int position) {
        ListView list = activity.findViewById(R.id.busStopsView);
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // The target view is null, and the row's position also serves as its id.
        activity.onCreateContextMenu(menu, list, new AdapterContextMenuInfo(null, position, position));
        // The first menu item is chosen whatever it is: add for a nearby row, remove for a saved
        // one.
        activity.onContextItemSelected(menu.getItem(0));
    }

    @Test
    public void longPressAddsANearbyStopAndRemovesASavedOne() {
        ListBusStops activity = start();
        moveTo(43.84005, -79.425514);
        // Nothing is saved yet, so row 1 is the nearest stop.
        assertTrue(activity.fBusStops.get(1) instanceof NearbyBusStop);
        longPressAndChoose(activity, 1);
        // Adding writes the stop number back as the whole saved list.
        assertEquals("9770", prefs.getString("RecentBusStops", null));
        assertEquals("Yonge & Highway 7", shown(activity).get(1));
        // The stop now shows as saved in the same place, not also as nearby.
        assertFalse(activity.fBusStops.get(1) instanceof NearbyBusStop);

        longPressAndChoose(activity, 1);
        // Removing the only saved stop leaves an empty string rather than deleting the key.
        assertEquals("", prefs.getString("RecentBusStops", null));
        assertTrue(activity.fBusStops.get(1) instanceof NearbyBusStop);
    }

    @Test
    public void tappingAStopOpensItsDeparturesAndFindNewStopOpensTheMap() {
        prefs.edit().putString("RecentBusStops", "9771").commit();
        ListBusStops activity = start();
        ListView list = activity.findViewById(R.id.busStopsView);

        // Row 1 is the first saved stop; its number goes to the departures screen under
        // "StopToDisplay".
        shadowOf(list).performItemClick(1);
        Intent times = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayBusTimes.class.getName(), times.getComponent().getClassName());
        assertEquals("9771", times.getStringExtra("StopToDisplay"));

        shadowOf(list).performItemClick(0);
        assertEquals(MapBusStops.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsButtonOpensPreferencesAndTheHeaderKeepsTheHomeScreen() {
        ListBusStops activity = start();
        activity.findViewById(R.id.titleBarSettings).performClick();
        assertEquals(NextBusPreferences.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Here the header does not finish the activity, unlike on the departures screen.
        activity.findViewById(R.id.title_header).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void firstRunRecordsTheVersionCode() {
        start();
        // The value 6 is stored on a start where nothing was stored before.
        assertEquals(6, prefs.getInt("LastVersion", -1));
    }
}
