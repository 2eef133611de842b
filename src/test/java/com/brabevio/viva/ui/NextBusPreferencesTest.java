/*
 * Tests the settings screen. Each setting row is found in the activity's list by its key and
 * clicked as a user would tap it. The test then checks the stored preference, the row's summary,
 * or the dialog or activity the click starts. Clearing settings goes through a confirm dialog and
 * must leave working rows behind. The last test checks, from the home screen, that an upgrade
 * shows only the change-log entries newer than the stored version, and only once.
 */
package com.brabevio.viva.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.viva.R;
import com.brabevio.viva.api.VIVAApiFactory;
import com.brabevio.viva.api.internal.NextBusAPI2Impl;
import com.brabevio.viva.api.internal.NextBusAPIImpl;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NextBusPreferencesTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static NextBusPreferences open() {
        return Robolectric.buildActivity(NextBusPreferences.class).setup().get();
    }

    /** Taps the row of the given preference in the screen's own list. */
    private static void tap(NextBusPreferences activity, String key) {
        // android.R.id.list is the list that a preference screen renders its rows into.
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not Preference objects are skipped, and the first row whose key
            // matches is clicked.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                shadowOf(list).performItemClick(i);
                // Idles so that listeners and dialogs triggered by the click have run before the
                // caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static String changeLogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.changelogDialogContent)).getText().toString();
    }

    @Test
    public void theSettingsScreenHasNoSettingsButtonOfItsOwn() {
        // The title bar's settings button is GONE here, not merely invisible.
        assertEquals(View.GONE, open().findViewById(R.id.titleBarSettings).getVisibility());
    }

    @Test
    public void checkboxesStoreTheirValuesAndTheSummariesFollow() {
        NextBusPreferences activity = open();
        Preference clock = activity.findPreference("Is24HrClock");
        // The summary follows the value: a 12-hour sample before the tap, a 24-hour sample after
        // it.
        assertEquals("Times are shown as 5:42 PM", clock.getSummary().toString());
        tap(activity, "Is24HrClock");
        assertTrue(prefs.getBoolean("Is24HrClock", false));
        assertEquals("Times are shown as 17:42", clock.getSummary().toString());

        tap(activity, "ShowDirection");
        // ShowDirection and ShowNearbyStops start checked, so one tap turns them off.
        assertFalse(prefs.getBoolean("ShowDirection", true));
        assertEquals("Departures show only the route and time",
                activity.findPreference("ShowDirection").getSummary().toString());

        tap(activity, "ShowNearbyStops");
        assertFalse(prefs.getBoolean("ShowNearbyStops", true));
    }

    @Test
    public void useV1ApiPicksTheOlderRequest() throws Exception {
        // Clears the factory singleton so that it is created with this test's application.
        Field instance = VIVAApiFactory.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        NextBusPreferences activity = open();
        // The factory is fetched once, before the toggle. The same instance must return the V1
        // class afterwards, so the choice is not fixed when the factory is created.
        VIVAApiFactory factory = VIVAApiFactory.getInstance(activity);
        assertTrue(factory.getNextBusAPI() instanceof NextBusAPI2Impl);
        tap(activity, "UseV1API");
        assertTrue(factory.getNextBusAPI() instanceof NextBusAPIImpl);
    }

    @Test
    public void clearSettingsAsksFirstThenRestoresTheDefaults() {
        prefs.edit().putString("RecentBusStops", "9764").commit();
        NextBusPreferences activity = open();
        tap(activity, "Is24HrClock");

        tap(activity, "ResetPrefs");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel leaves both the saved stops and the changed clock setting in place.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9764", prefs.getString("RecentBusStops", null));
        assertTrue(prefs.getBoolean("Is24HrClock", false));

        tap(activity, "ResetPrefs");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes the saved stops entirely and returns the clock setting to off.
        assertNull(prefs.getString("RecentBusStops", null));
        assertFalse(prefs.getBoolean("Is24HrClock", true));
        // The on-screen checkboxes and summary are refreshed too, not only the stored values.
        assertFalse(((CheckBoxPreference) activity.findPreference("Is24HrClock")).isChecked());
        assertTrue(((CheckBoxPreference) activity.findPreference("ShowDirection")).isChecked());
        assertEquals("Times are shown as 5:42 PM", activity.findPreference("Is24HrClock").getSummary().toString());

        // The rebuilt rows still answer a tap.
        tap(activity, "ShowChangelog");
        Dialog changelog = ShadowDialog.getLatestDialog();
        assertTrue(changelog.isShowing());
        assertNotNull(changelog.findViewById(R.id.changelogDialogContent));
    }

    @Test
    public void changelogShowsEveryVersionNewestFirst() {
        NextBusPreferences activity = open();
        tap(activity, "ShowChangelog");
        String text = changeLogText(ShadowDialog.getLatestDialog());
        // The expected order, newest first.
        String[] versions = {"2.2", "2.1", "2.0.0", "1.0.1", "1.0", "0.9"};
        // Starting at -1 means the first version must be found at all, since indexOf returns -1
        // when the text is missing.
        int at = -1;
        for (String version : versions) {
            // Each heading is "Version", the number, a no-break space and an opening parenthesis
            // before its date.
            int next = text.indexOf("Version " + version + "\u00a0(");
            assertTrue(version, next > at);
            at = next;
        }
        assertTrue(text.contains("Version 2.2\u00a0(January 23, 2011)"));
        assertTrue(text.contains("Version 0.9\u00a0(March 14, 2010)"));
    }

    @Test
    public void aboutTheAuthorOpensItsWebAddress() {
        NextBusPreferences activity = open();
        tap(activity, "AboutAuthor");
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The entry starts a plain VIEW intent for its web address.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.author-site.example/", web.getDataString());
    }

    @Test
    public void afterAnUpgradeTheHomeScreenShowsTheNewChangeLogsOnce() {
        // A stored version lower than the current one marks this start as an upgrade.
        prefs.edit().putInt("LastVersion", 4).commit();
        ListBusStops home = Robolectric.buildActivity(ListBusStops.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = changeLogText(dialog);
        // Only newer entries are shown, newest first; 2.0.0 and older are left out.
        assertTrue(text, text.startsWith("Version 2.2\u00a0(January 23, 2011)"));
        assertTrue(text.contains("Version 2.1\u00a0(November 7, 2010)"));
        assertFalse(text.contains("Version 2.0.0"));
        // The stored version is raised during the same start, and the dialog must not show again.
        assertEquals(6, prefs.getInt("LastVersion", -1));

        dialog.dismiss();
        // A later resume must not show another dialog; the latest dialog is still the dismissed
        // one.
        home.onResume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
