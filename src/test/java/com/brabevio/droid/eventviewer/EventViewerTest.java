/*
 * Robolectric tests for the event log. Each test starts from a cleared database holding one debug,
 * info, warning and error event, logged in that order. The tests then check filtering and sorting
 * through the viewer API, trimming of an oversized table, and the list screen with its sort,
 * filter and delete menu choices. The filter and sort are set before each read, because getEvents
 * returns events according to the current settings.
 */
package com.brabevio.droid.eventviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.droid.utils.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventViewerTest {

    /** A caller's event viewer screen. */
    public static class Viewer extends AbstractEventViewerActivity {
        @Override
        protected int getDefaultFilter() {
            return EventViewer.FILTER_SHOW_ALL;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final EventViewer viewer = EventViewerFactory.getEventViewer();

    @Before
    public void logOneOfEach() throws InterruptedException {
        // Clearing first keeps events from earlier tests out of the counts.
        viewer.clearDatabase(context);
        viewer.logDebug(context, "debug");
        // The pauses give each event a later clock time than the one before, so the sort
        // assertions can rely on logging order.
        Thread.sleep(2);
        viewer.logInfo(context, "Sync", "info");
        Thread.sleep(2);
        viewer.logWarning(context, "warning");
        Thread.sleep(2);
        viewer.logError(context, "Sync", "error");
    }

    /**
     * Reads up to 1000 events, more than the table holds in any test, and returns only their log
     * texts.
     */
    private List<String> logs(int filter, int sort) {
        viewer.setFilter(filter);
        viewer.setSort(sort);
        List<String> logs = new ArrayList<String>();
        for (EventInfo event : viewer.getEvents(context, 1000)) {
            logs.add(event.getLog());
        }
        return logs;
    }

    @Test
    public void eventsComeBackByFilterAndSort() {
        assertEquals(List.of("debug", "info", "warning", "error"),
                logs(EventViewer.FILTER_SHOW_ALL_INCLUDING_DEBUG, EventViewer.SORT_ASCENDING));
        // SHOW_ALL drops the debug event, and descending order puts the newest event, the error,
        // first.
        assertEquals(List.of("error", "warning", "info"), logs(EventViewer.FILTER_SHOW_ALL, EventViewer.SORT_DESCENDING));
        assertEquals(List.of("error", "warning"),
                logs(EventViewer.FILTER_SHOW_WARNINGS_AND_ERRORS, EventViewer.SORT_DESCENDING));
        assertEquals(List.of("error"), logs(EventViewer.FILTER_SHOW_ONLY_ERRORS, EventViewer.SORT_ASCENDING));

        viewer.setFilter(EventViewer.FILTER_SHOW_ALL_INCLUDING_DEBUG);
        viewer.setSort(EventViewer.SORT_DESCENDING);
        EventInfo error = viewer.getEvents(context, 1).get(0);
        assertEquals(EventViewer.SEVERITY_ERROR, error.getSeverity());
        assertEquals("Sync", error.getComponent());
        // Newest first, index 3 is the debug event, which was logged without a component, so its
        // component comes back null.
        assertNull(viewer.getEvents(context, 10).get(3).getComponent());

        viewer.clearDatabase(context);
        assertTrue(viewer.getEvents(context, 10).isEmpty());
    }

    @Test
    public void theTableIsTrimmedPastTwoHundredEvents() {
        // Together with the four events from setup, 354 are logged. The table is cut below 300,
        // keeps the newest event, adds a notice of the deletion and drops the oldest, the debug
        // event.
        for (int i = 0; i < 350; i++) {
            viewer.logInfo(context, "event " + i);
        }
        EventViewerDBOpenHelper helper = new EventViewerDBOpenHelper(context);
        assertTrue(EventViewerDBOpenHelper.getRowCount(helper.getReadableDatabase(), "EventLogData") < 300);
        helper.close();
        List<String> newestFirst = logs(EventViewer.FILTER_SHOW_ALL_INCLUDING_DEBUG, EventViewer.SORT_DESCENDING);
        assertTrue(newestFirst.contains("event 349"));
        assertTrue(newestFirst.contains("Old events were deleted to keep the log small."));
        assertFalse(newestFirst.contains("debug"));
    }

    @Test
    public void theViewerListsEventsAndItsMenuSortsFiltersAndDeletes() {
        // The screen starts with its default filter, so 3 of the 4 events are listed, newest
        // first, with the error at the top.
        Viewer activity = Robolectric.buildActivity(Viewer.class).setup().get();
        ListView list = activity.getListView();
        assertEquals(3, list.getAdapter().getCount());
        ImageView severity = list.getAdapter().getView(0, null, list).findViewById(R.id.EV_severity);
        assertEquals(R.drawable.ev_error, shadowOf(severity.getDrawable()).getCreatedFromResId());
        TextView component = list.getAdapter().getView(0, null, list).findViewById(R.id.EV_component);
        assertEquals("Sync", component.getText().toString());

        // Tapping a row shows that event's log text in a toast.
        shadowOf(list).performItemClick(0);
        assertEquals("error", ShadowToast.getTextOfLatestToast());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.EV_sort));
        // The second sort choice is ascending, so the oldest event shown, info, moves to the top.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("info", ((EventInfo) activity.getListAdapter().getItem(0)).getLog());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.EV_filter));
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        // The third filter choice shows errors only, and both the filter and the sort choice are
        // saved to the default preferences.
        shadowOf(filter).clickOnItem(2);
        assertEquals(1, activity.getListAdapter().getCount());
        assertEquals(EventViewer.FILTER_SHOW_ONLY_ERRORS,
                PreferenceManager.getDefaultSharedPreferences(context).getInt(EventViewerConstants.PREFS_FILTER, -1));
        assertEquals(EventViewer.SORT_ASCENDING,
                PreferenceManager.getDefaultSharedPreferences(context).getInt(EventViewerConstants.PREFS_SORT, -1));

        // The fourth choice shows debug events too, and stays checked.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.EV_filter));
        filter = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("All, with debug", filter.getListView().getAdapter().getItem(3).toString());
        shadowOf(filter).clickOnItem(3);
        assertEquals(4, activity.getListAdapter().getCount());
        assertEquals("debug", ((EventInfo) activity.getListAdapter().getItem(0)).getLog());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.EV_filter));
        // Reopening the dialog marks the current filter as checked.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());

        // A row reused from an event of component "Sync" for the debug event, which has none.
        View syncRow = activity.getListAdapter().getView(1, null, list);
        // Passing a recycled view must clear the component field rather than leave the previous
        // event's text.
        TextView reused = activity.getListAdapter().getView(0, syncRow, list).findViewById(R.id.EV_component);
        assertEquals("", reused.getText().toString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.EV_delete));
        // Running the pending main-looper work lets the deletion and list refresh finish before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getListAdapter().getCount());
    }
}
