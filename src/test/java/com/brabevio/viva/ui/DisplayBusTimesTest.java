/*
 * Drives the departures screen against a stub trip-planner server, built from the app's stop list
 * and a timetable file and listening on port 80 for the whole class. Each test opens the activity
 * for a stop number through `open`. That helper waits on the background fetch by polling
 * `fResults` and the loading overlay while idling the main looper. Tests commit the preferences
 * they need, such as the clock, the direction line or the V1 request, before opening the screen,
 * after `setUp` has cleared the factory singleton.
 */
package com.brabevio.viva.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.viva.R;
import com.brabevio.viva.api.VIVAApiFactory;
import com.brabevio.viva.api.data.NextBusResult;
import com.brabevio.viva.api.data.RideStopInfo;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import tripplanner.TripPlannerServer;

@RunWith(RobolectricTestRunner.class)
public class DisplayBusTimesTest {

    /**
     * Shared by all tests. One test stops it and restarts it in a finally block, so the server is
     * running again before that test ends.
     */
    private static TripPlannerServer server;
    private SharedPreferences prefs;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TripPlannerServer(new File("src/main/res/xml/bus_stops.xml"),
                new File("stubs/server/tripplanner/timetable.txt"));
        server.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The factory keeps the first context it is given; each test has a new application.
        Field instance = VIVAApiFactory.class.getDeclaredField("_instance");
        // The field is private and static, so access is forced and the target object passed is
        // null.
        instance.setAccessible(true);
        instance.set(null, null);
        // The preferences of this test's application; tests commit their settings here before
        // opening the screen.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<DisplayBusTimes> open(String stop) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayBusTimes.class)
                .putExtra("StopToDisplay", stop);
        // `setup()` takes the activity through create, start and resume before the wait for its
        // first result begins.
        ActivityController<DisplayBusTimes> controller = Robolectric.buildActivity(DisplayBusTimes.class, intent).setup();
        // Passing null waits for the first result of any kind, including one that only carries
        // diagnostics after a failed fetch.
        awaitResults(controller.get(), null);
        return controller;
    }

    /** Waits for the fetch that replaces the given result, and for the screen to show it. */
    private static void awaitResults(DisplayBusTimes activity, NextBusResult previous) {
        // A 20-second deadline; the assertion inside the loop fails the test with a message rather
        // than letting it hang.
        long end = System.currentTimeMillis() + 20000;
        // The result is compared by reference, so a refresh must produce a new object. The overlay
        // check also waits until the screen has finished showing that result.
        while (activity.fResults == previous || activity.fOverlay.getVisibility() != View.GONE) {
            assertTrue("no answer from the trip planner", System.currentTimeMillis() < end);
            // Runs whatever the fetch has posted to the main thread, such as the delivery of its
            // result.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the background fetch thread a chance to run between polls.
            Thread.yield();
        }
    }

    private static String text(ListView list, int row, int id) {
        // A fresh row view is built with no recycled view, so the text is what the adapter renders
        // for that row.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeparturesSoonestFirstWithTagDirectionAndStatus() {
        // `visible()` attaches the window, so the list lays out real child views, which the check
        // on the child count needs.
        DisplayBusTimes activity = open("9764").visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Richmond Hill Centre", activity.getTitle());
        ListView list = activity.findViewById(R.id.busTimesView);
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(list.getChildCount() > 0);
        // Starts at -1, so the first row always passes the ordering check.
        int previousMinutes = -1;
        for (int row = 0; row < 5; row++) {
            RideStopInfo info = (RideStopInfo) list.getAdapter().getItem(row);
            String headline = text(list, row, R.id.headline);
            // The default settings give the 12-hour form with an AM/PM suffix.
            assertTrue(headline, headline.matches("(BLUE|BLUE-A|PURPLE|PINK|ORANGE|GREEN) in \\d+ min \\(\\d{1,2}:\\d\\d (AM|PM)\\)"));
            int minutes = Integer.parseInt(headline.replaceAll(".* in (\\d+) min.*", "$1"));
            // Equal minutes are allowed, so departures that tie may appear in any order.
            assertTrue(minutes >= previousMinutes);
            previousMinutes = minutes;
            // With the direction shown, the status line begins with the direction text.
            assertTrue(text(list, row, R.id.status).startsWith(info.getDirection()));
            View tag = list.getAdapter().getView(row, null, list).findViewById(R.id.tag);
            assertNotNull(((ImageView) tag).getDrawable());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.noResultsFound).getVisibility());

        // On this screen the header acts as a back button and finishes the activity.
        activity.findViewById(R.id.title_header).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twentyFourHourClockAndNoDirection() {
        // commit() writes synchronously, so the values are in place before the screen opens.
        prefs.edit().putBoolean("Is24HrClock", true).putBoolean("ShowDirection", false).commit();
        ListView list = open("9764").get().findViewById(R.id.busTimesView);
        String headline = text(list, 0, R.id.headline);
        // In 24-hour mode the time has no AM/PM suffix.
        assertTrue(headline, headline.matches(".* in \\d+ min \\(\\d{1,2}:\\d\\d\\)"));
        // V2 reads no status, so without the direction the line stays empty.
        assertTrue(text(list, 0, R.id.status).isEmpty());
    }

    @Test
    public void theV1RequestGivesTenDeparturesWithTheirStatus() {
        prefs.edit().putBoolean("UseV1API", true).commit();
        ListView list = open("9764").get().findViewById(R.id.busTimesView);
        // The V1 page gives ten rows here, against five for V2.
        assertEquals(10, list.getAdapter().getCount());
        String status = text(list, 0, R.id.status);
        // The status line joins the direction and the status with " | ".
        assertTrue(status, status.matches(".* \\| (On Time|Delayed)"));
    }

    @Test
    public void refreshFetchesAgainAndARotationKeepsTheResults() {
        ActivityController<DisplayBusTimes> controller = open("9770");
        NextBusResult first = controller.get().fResults;
        // The refresh item is passed straight to the handler, with no menu shown.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.refreshTimes));
        // Waiting on `first` makes the loop end only when a new result object arrives.
        awaitResults(controller.get(), first);
        NextBusResult second = controller.get().fResults;
        assertNotSame(first, second);

        // recreate() destroys and rebuilds the activity, as a rotation would.
        controller.recreate();
        DisplayBusTimes rotated = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The same object, not merely an equal one, shows that the rebuilt activity kept the held
        // result rather than fetching again.
        assertSame(second, rotated.fResults);
        assertEquals(View.GONE, rotated.fOverlay.getVisibility());
        assertEquals(5, ((ListView) rotated.findViewById(R.id.busTimesView)).getAdapter().getCount());
    }

    @Test
    public void aStopWithNoDeparturesShowsTheNoResultsText() {
        DisplayBusTimes activity = open("9779").get();
        // An empty result is not treated as an error: the no-results text shows and no toast
        // appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResultsFound).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aPageThatCannotBeReadOrAFailedFetchShowsAToast() throws Exception {
        // The page returned for this stop number cannot be parsed, which gives exactly one toast.
        open("1234");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("The trip planner sent a page that could not be read.", ShadowToast.getTextOfLatestToast());

        // With the server down the fetch fails. `open` still returns, because a failed fetch also
        // yields a result.
        server.stop();
        try {
            open("9764");
            // The count includes the first toast shown earlier in this test.
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("Could not reach the trip planner. Check your connection.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted in finally, so the tests that follow still have a server.
            server.start(80);
        }
    }
}
