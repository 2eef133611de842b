/*
 * Checks RecentBusStopUtilities through its comma-separated saved form: each test builds a list of
 * RideStop, changes it, and compares getListSerializationString with the expected string, so order
 * and membership are checked together.
 */
package com.brabevio.viva.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brabevio.viva.api.data.AddRideStop;
import com.brabevio.viva.api.data.RideStop;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentBusStopUtilitiesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private LinkedList<RideStop> parse(String saved) {
        return RecentBusStopUtilities.parseListOfRecentStops(context, saved);
    }

    @Test
    public void parsingKeepsTheOrderAndDropsWhatIsNoStop() {
        assertTrue(parse(null).isEmpty());
        assertTrue(parse("  ").isEmpty());
        // Null and blank give empty lists; here 42 and the empty field between commas are left
        // out, and the outer spaces do not survive.
        assertEquals("9771,9764", RecentBusStopUtilities.getListSerializationString(parse(" 9771,42,,9764 ")));
    }

    @Test
    public void addingPutsTheStopFirstOnceAndKeepsTenAtMost() {
        LinkedList<RideStop> stops = parse("9770,9771,9772,9773,9774,9775,9776,9777,9778,9779");
        // 9775 is already sixth of ten, so it moves to the front with no second copy and the
        // others keep their order.
        RecentBusStopUtilities.addNewStopToList(context, "9775", stops);
        assertEquals("9775,9770,9771,9772,9773,9774,9776,9777,9778,9779",
                RecentBusStopUtilities.getListSerializationString(stops));

        // A new stop at the front pushes the last one, 9779, out, so ten remain.
        RecentBusStopUtilities.addNewStopToList(context, "9764", stops);
        assertEquals("9764,9775,9770,9771,9772,9773,9774,9776,9777,9778",
                RecentBusStopUtilities.getListSerializationString(stops));

        // Neither 1 nor null may throw or change the size from ten.
        RecentBusStopUtilities.addNewStopToList(context, "1", stops);
        RecentBusStopUtilities.addNewStopToList(context, null, stops);
        assertEquals(10, stops.size());
    }

    @Test
    public void removingAndSavingLeaveOutTheAddEntry() {
        LinkedList<RideStop> stops = RecentBusStopUtilities.getListOfStopsToDisplay(context, "9770,9764", "Add");
        assertTrue(stops.getFirst() instanceof AddRideStop);
        // The list starts with the AddRideStop entry; 9999 is absent, so removing it changes
        // nothing, and the entry is not written out.
        RecentBusStopUtilities.removeStopFromList(context, "9770", stops);
        RecentBusStopUtilities.removeStopFromList(context, "9999", stops);
        assertEquals("9764", RecentBusStopUtilities.getListSerializationString(stops));
    }
}
