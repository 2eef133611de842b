package com.brabevio.droid.preferences.changelog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brabevio.droid.utils.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Factory capable of retrieving release notes for given versions and sort them according to desired
 * sort policy.
 * 
 */
public abstract class AbstractChangeLogFactory
{

    /** Constant indicating no previous version was installed of the app. */
    protected static final int NO_PREVIOUS_VERSION = -1;

    /** {@link SimpleDateFormat} used to parse dates. */
    protected static final SimpleDateFormat DATE_PARSER = new SimpleDateFormat("MM/dd/yyyy");

    /** Package name of the application. */
    protected String fPackageName;

    /**
     * Construct a new instance of this factory.
     * 
     * @param packageName Package name of application using this factory.
     */
    public AbstractChangeLogFactory(String packageName)
    {
        fPackageName = packageName;
    }

    /**
     * Get changelogs for all versions that this application has. This method will also sort the
     * change logs by their release date, such that change logs for newer versions are listed first.
     * 
     * @param context Application {@link Context}.
     * @return List of {@link ChangeLogData} represented by the application.
     */
    public List<ChangeLogData> getAllChangeLogs(Context context)
    {
        // Starting at 1 includes every version code from 1 up to the installed one.
        return getNewChangeLogs(context, 1);
    }

    /**
     * @return Application package name.
     */
    protected String getApplicationPackageName()
    {
        return this.fPackageName;
    }

    /**
     * This method will retrieve information related to given version. If there is no release notes
     * for the version, then this method will return null.
     * 
     * @param version Version number to retrieve information for.
     * @param context Application {@link Context}.
     * @return Information related to specified version. Returns null if there is no release notes
     *         found for given version.
     */
    public abstract ChangeLogData getChangeLog(Context context, int version);

    /**
     * Get a list of new changes from a given previous version and the current version. This method
     * will also sort the change logs by their release date, such that change logs for newer
     * versions are listed first.
     * 
     * @param context Application {@link Context}.
     * @param previousVersion Integer representing previous version to start at.
     * @return List of {@link ChangeLogData} represented by the application.
     */
    public List<ChangeLogData> getNewChangeLogs(Context context, int previousVersion)
    {
        List<ChangeLogData> changeLogs = new ArrayList<ChangeLogData>();

        // Get the current version of the application
        int currentVersion = DeviceUtils.getVersionCode(context,
                                                        getApplicationPackageName());

        // Get change logs for each new version
        for (int i = previousVersion; i <= currentVersion; i++)
        {
            // Both ends are inclusive: with previousVersion 5 and current version 7, versions 5, 6
            // and 7 are requested. A version without notes returns null and is skipped. A
            // previousVersion above the current one gives an empty list.
            ChangeLogData data = getChangeLog(context, i);
            if (data != null)
            {
                changeLogs.add(data);
            }
        }

        // Sort the change log data
        Collections.sort(changeLogs, new ChangeLogDateComparator());

        // Since the sort can only sort in ascending order, reverse the order of the sort
        Collections.reverse(changeLogs);

        // The list was sorted ascending by date and then reversed, so the newest comes first and
        // entries with equal dates also end up in reverse order. Every entry needs a non-null date
        // or the comparator throws.
        return changeLogs;
    }

    /**
     * Update the preference related to tracking current version and if needed, show new changelogs
     * in a dialog.
     * 
     * @param context Application {@link Context}.
     * @param preferenceKeyVersion String to use for {@link SharedPreferences} that houses version
     *            numbers.
     */
    public void updateCurrentVersionPreferenceAndShowChangesIfNecessary(Context context, String preferenceKeyVersion)
    {
        // First we check the last version the user saw
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // NO_PREVIOUS_VERSION comes back only when this key has never been stored.
        int lastVersion = prefs.getInt(preferenceKeyVersion, NO_PREVIOUS_VERSION);

        // Next grab the version code of the app
        int currentVersion = DeviceUtils.getVersionCode(context,
                                                        getApplicationPackageName());

        // If this is the first time the user has installed this app, log the current version and
        // forget about everything
        if (lastVersion == NO_PREVIOUS_VERSION)
        {
            // Persist our preference settings
            SharedPreferences.Editor editor = prefs.edit();
            // On the first run, record the version without showing any change log.
            editor.putInt(preferenceKeyVersion, currentVersion);
            editor.commit();
        }

        // Is the previous and current versions different?
        else if (lastVersion != currentVersion)
        {
            // Figure out how many changes the user has missed
            List<ChangeLogData> newChanges = getNewChangeLogs(context, lastVersion + 1);

            // Show the change log dialog
            showChangeLogDialog(context, newChanges);

            // Persist our preference settings
            SharedPreferences.Editor editor = prefs.edit();
            // The version is saved only after the dialog call, so if showChangeLogDialog throws,
            // the old version stays stored. A downgrade also reaches this branch: getNewChangeLogs
            // returns an empty list and the dialog is still called with it. commit writes
            // synchronously.
            editor.putInt(preferenceKeyVersion, currentVersion);
            editor.commit();
        }
    }

    /**
     * Show a dialog that shows what has changed in the latest version.
     * 
     * @param context Application {@link Context}.
     * @param newChanges Changes that occurred after user's previous version.
     */
    protected abstract void showChangeLogDialog(Context context, List<ChangeLogData> newChanges);

    /**
     * Parses a date given by a String. Date string must be in the format "MM/dd/yyyy".
     * 
     * @param dateAsString String representing date.
     * @return {@link Calendar} object for given date, or the current date if the date cannot be
     *         resolved.
     */
    protected static Calendar parseDate(String dateAsString)
    {
        Calendar parsedDate = null;
        try
        {
            // The calendar is set to now before parsing, so a ParseException leaves the current
            // date as the result. DATE_PARSER is lenient by default, so out-of-range fields roll
            // over instead of failing. A null string is not caught.
            parsedDate = Calendar.getInstance();
            parsedDate.setTime(DATE_PARSER.parse(dateAsString));
        }
        catch (ParseException e)
        {
        }

        return parsedDate;
    }

}
