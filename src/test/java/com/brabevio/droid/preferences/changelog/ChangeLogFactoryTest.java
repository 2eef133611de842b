/*
 * Tests for change logs: which logs count as new after a stored version code, how all logs are
 * ordered by date, and how a date string is read.
 */
package com.brabevio.droid.preferences.changelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brabevio.viva.VIVAChangeLogFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeLogFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reduces the logs to their version names so whole lists can be compared.
     */
    private static List<String> versions(List<ChangeLogData> logs) {
        List<String> versions = new ArrayList<String>();
        for (ChangeLogData log : logs) {
            versions.add(log.getVersion());
        }
        return versions;
    }

    @Test
    public void newChangeLogsRunFromTheGivenVersionToTheInstalledOne() {
        VIVAChangeLogFactory factory = new VIVAChangeLogFactory("com.brabevio.viva");
        // The installed package's version code is 6, as DeviceHelpersTest checks. Starting from 4
        // yields three logs newest first, starting from 6 yields only the installed version's log,
        // and 7 yields none because it has no change log.
        assertEquals(List.of("2.2", "2.1", "2.0.0"), versions(factory.getNewChangeLogs(context, 4)));
        assertEquals(List.of("2.2"), versions(factory.getNewChangeLogs(context, 6)));
        assertTrue(factory.getNewChangeLogs(context, 7).isEmpty());
        assertNull(factory.getChangeLog(context, 7));
    }

    @Test
    public void changeLogsAreOrderedByDateNewestFirst() {
        // Version 2 was released before version 1 here, so it comes last.
        AbstractChangeLogFactory factory = new AbstractChangeLogFactory("com.brabevio.viva") {
            @Override
            public ChangeLogData getChangeLog(Context c, int version) {
                ChangeLogData data = new ChangeLogData("v" + version);
                // Dates are read month first, so versions 1 and 3 fall in months 1 and 3 of one
                // year and version 2 falls a year earlier; every version past 3 returns null.
                data.setDate(parseDate(version == 2 ? "01/01/2009" : "0" + version + "/01/2010"));
                return version <= 3 ? data : null;
            }

            @Override
            protected void showChangeLogDialog(Context c, List<ChangeLogData> newChanges) {
            }
        };
        assertEquals(List.of("v3", "v1", "v2"), versions(factory.getAllChangeLogs(context)));
    }

    @Test
    public void aDateThatDoesNotParseIsToday() {
        // Text that does not parse falls back to the current date, so only the year and the day of
        // year are compared. The last check confirms that the month comes first in the format.
        Calendar parsed = AbstractChangeLogFactory.parseDate("the 3rd of May");
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), parsed.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), parsed.get(Calendar.DAY_OF_YEAR));
        assertEquals(Calendar.MAY, AbstractChangeLogFactory.parseDate("05/03/2010").get(Calendar.MONTH));
    }
}
