package com.brabevio.droid.eventviewer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brabevio.droid.utils.R;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Main engine class for EventViewer.
 * 
 */
public class EventViewerImpl implements EventViewer
{

    /** Singleton instance. */
    protected static EventViewer _instance = null;

    /** Maximum events in the database. */
    protected static int MAX_EVENTS_IN_TABLE = 200;

    /**
     * 1 in N chance that we will check if the table has too many events.
     */
    protected static int CHECK_MAX_EVENTS_FREQUENCY = 10;

    /** Absolute maximum number of events to retrieve. */
    protected static final int MAX_EVENTS_TO_RETRIEVE = 200;

    /** Current event filter. Default is to show all events. */
    protected int fFilter = FILTER_SHOW_ALL_INCLUDING_DEBUG;
    /** Current event sorter. Default is sort by latest first. */
    protected int fSort = SORT_DESCENDING;

    /**
     * Protected constructor for Singleton pattern.
     */
    protected EventViewerImpl()
    {
    }

    /**
     * Static accessor for singleton instance.
     * 
     * @return Instance of {@link EventViewerImpl}.
     */
    public static EventViewer getInstance()
    {
        // Created on first call; every later call returns the same object, so the filter and sort
        // settings are shared by all callers.
        if (_instance == null)
        {
            _instance = new EventViewerImpl();
        }
        return _instance;
    }

    /**
     * Log entry to database.
     * 
     * @param context Application's context.
     * @param severity Severity of the event.
     * @param component Optional label of what component this event is about.
     * @param data Details of the event.
     */
    protected void log(Context context, int severity, String component, String data)
    {

        // Load the database
        EventViewerDBOpenHelper evDBHelper = new EventViewerDBOpenHelper(context);
        // A new helper and connection are opened for each event and closed at the end of this
        // method.
        SQLiteDatabase eventsDB = evDBHelper.getWritableDatabase();

        // Current timestamp for logging the event
        final Timestamp logDate = new Timestamp(Calendar.getInstance().getTimeInMillis());

        // Figure out what string the severity corresponds to
        String severityStr = null;
        // Codes 0 to 3 match logDebug, logInfo, logWarning and logError. Any other value leaves
        // severityStr null, so the row is stored with a null severity, which parseEventFromResult
        // reads back as -1.
        switch (severity)
        {
            case SEVERITY_DEBUG:
                severityStr = EventViewerDBOpenHelper.SEVERITY_DEBUG;
                break;
            case SEVERITY_INFO:
                severityStr = EventViewerDBOpenHelper.SEVERITY_INFO;
                break;
            case SEVERITY_WARNING:
                severityStr = EventViewerDBOpenHelper.SEVERITY_WARNING;
                break;
            case SEVERITY_ERROR:
                severityStr = EventViewerDBOpenHelper.SEVERITY_ERROR;
                break;
        }

        // Log the event
        ContentValues values = new ContentValues();
        values.put(EventViewerDBOpenHelper.COL_SEVERITY, severityStr);
        // component is optional; when it is null the column is left out of the insert.
        if (component != null)
        {
            values.put(EventViewerDBOpenHelper.COL_COMPONENT, component);
        }
        values.put(EventViewerDBOpenHelper.COL_LOG, data);
        // Stored as Timestamp.toString text. parseEventFromResult reads it back with
        // Timestamp.valueOf, and getEvents orders on it because this text sorts in time order, so
        // the format must stay the same.
        values.put(EventViewerDBOpenHelper.COL_TIMESTAMP, logDate.toString());
        eventsDB.insert(EventViewerDBOpenHelper.DB_NAME, null, values);

        /*
         * If needed, automatically delete old events when an event is added to the database. This
         * check only runs on a random 1 in CHECK_MAX_EVENTS_FREQUENCY of the added events.
         */
        final Random randomGenerator = new Random();
        // nextInt(N) returns 0 to N-1, so with N = 10 about one insert in ten checks the table
        // size. N must be positive or nextInt throws.
        if (randomGenerator.nextInt(CHECK_MAX_EVENTS_FREQUENCY) == 0)
        {
            // The result is treated here as the row count of EventLogData.
            int existingRows = EventViewerDBOpenHelper.getRowCount(eventsDB,
                                                                  EventViewerDBOpenHelper.DB_NAME);
            // Only a count strictly above the cap trims: 200 rows with a cap of 200 is left alone,
            // 201 is not.
            if (existingRows > MAX_EVENTS_IN_TABLE)
            {
                // The warning below goes back through log on a new connection while this one is
                // still open. That nested insert gets its own 1-in-N size check.
                evDBHelper.trimDatabase(eventsDB, MAX_EVENTS_IN_TABLE);

                // Log a warning event stating that we trimmed old events
                logWarning(context, context.getString(R.string.EV_component),
                           context.getString(R.string.EV_log_trim));
            }
        }

        // Finish by closing the database
        eventsDB.close();
        evDBHelper.close();
    }

    /**
     * Parse events from a {@link Cursor} retrieved from the event viewer database.
     * 
     * @param result Cursor with existing record to use.
     * @return Event parsed from database, or null if there is no cursor.
     */
    protected EventInfo parseEventFromResult(Cursor result)
    {
        // A non-null cursor must already sit on a row; getColumnIndexOrThrow throws if a column is
        // missing.
        if (result == null)
        {
            return null;
        }

        // Parse the date
        final Timestamp logDate = Timestamp.valueOf(result.getString(result.getColumnIndexOrThrow(EventViewerDBOpenHelper.COL_TIMESTAMP)));
        // Timestamp.valueOf above throws IllegalArgumentException unless logDate is in the format
        // log writes.
        Calendar dateAdded = Calendar.getInstance();
        dateAdded.setTime(logDate);

        // Handle severity
        String severity = result.getString(result.getColumnIndexOrThrow(EventViewerDBOpenHelper.COL_SEVERITY));
        // This is the inverse of the mapping in log; a null or unknown severity gives -1.
        int sev = SEVERITY_UNKNOWN;
        if (EventViewerDBOpenHelper.SEVERITY_DEBUG.equals(severity))
        {
            sev = SEVERITY_DEBUG;
        }
        else if (EventViewerDBOpenHelper.SEVERITY_INFO.equals(severity))
        {
            sev = SEVERITY_INFO;
        }
        else if (EventViewerDBOpenHelper.SEVERITY_WARNING.equals(severity))
        {
            sev = SEVERITY_WARNING;
        }
        else if (EventViewerDBOpenHelper.SEVERITY_ERROR.equals(severity))
        {
            sev = SEVERITY_ERROR;
        }

        // Parse event data
        return new EventInfo(result.getInt(result.getColumnIndexOrThrow(EventViewerDBOpenHelper.COL_EVENT_ID)), sev,
                             result.getString(result.getColumnIndexOrThrow(EventViewerDBOpenHelper.COL_COMPONENT)),
                             result.getString(result.getColumnIndexOrThrow(EventViewerDBOpenHelper.COL_LOG)), dateAdded);
    }

    /**
     * This method gets up to a maximum of MAX_EVENTS_TO_RETRIEVE events.
     * 
     * @param c Context.
     * @param userLimit Requested maximum number of events.
     * @return List of event records retrieved from database that match the filters.
     */
    @Override
    public List<EventInfo> getEvents(Context c, int userLimit)
    {
        // Figure out how many events we are retrieving
        final String limit = (userLimit >= MAX_EVENTS_TO_RETRIEVE)
                ? "" + MAX_EVENTS_TO_RETRIEVE
                : "" + userLimit;

        // The event list
        final List<EventInfo> allEvents = new ArrayList<EventInfo>();

        // Open the database
        final EventViewerDBOpenHelper eventViewerDBHelper = new EventViewerDBOpenHelper(c);
        // limit is the requested count capped at MAX_EVENTS_TO_RETRIEVE: 500 becomes "200" and 50
        // stays "50". It is passed to the query as its LIMIT text.
        final SQLiteDatabase eventsDB = eventViewerDBHelper.getReadableDatabase();

        // Check if DB is empty
        if (0 == EventViewerDBOpenHelper.getRowCount(eventsDB,
                                                     EventViewerDBOpenHelper.DB_NAME))
        {
            // Nothing to query, so release the database and helper and return the empty list.
            eventsDB.close();
            eventViewerDBHelper.close();
            return allEvents;
        }

        // Determine the sort and filter we are going to use
        String sort = " DESC"; // Sort by latest first unless oldest first is requested
        // Only fSort 0 gives oldest first; every other value keeps DESC.
        if (fSort == SORT_ASCENDING)
        {
            sort = " ASC";
        }
        // fFilter 1 hides debug, 2 keeps warn and error, and 3 keeps error only. Any other value
        // leaves filter null, which matches every row. Values are bound through ? placeholders.
        String filter = null;
        String[] filterArgs = null;
        if (fFilter == FILTER_SHOW_ALL)
        {
            filter = "severity <> ?";
            filterArgs = new String[] { "debug" };
        }
        else if (fFilter == FILTER_SHOW_ONLY_ERRORS)
        {
            filter = "severity = ?";
            filterArgs = new String[] { "error" };
        }
        else if (fFilter == FILTER_SHOW_WARNINGS_AND_ERRORS)
        {
            filter = "severity = ? OR severity = ?";
            filterArgs = new String[] { "error", "warn" };
        }

        // Run the query against the logs table and retrieve events
        Cursor result = eventsDB.query(EventViewerDBOpenHelper.DB_NAME,
                                       null,
                                       filter,
                                       filterArgs,
                                       null,
                                       null,
                                       "logDate" + sort,
                                       limit);

        // Do we have anything in the table?
        if (result.getCount() == 0)
        {
            // Every return path closes the cursor, the database and the helper.
            result.close();
            eventsDB.close();
            eventViewerDBHelper.close();
            return allEvents;
        }
        // The cursor starts before the first row, so it must be moved before reading.
        result.moveToFirst();

        // Process all our events
        while (!result.isAfterLast())
        {
            // parseEventFromResult reads whichever row the cursor is on at this moment.
            allEvents.add(parseEventFromResult(result));
            result.moveToNext();
        }
        result.close();

        // Close the database
        eventsDB.close();
        eventViewerDBHelper.close();

        // Return all our data
        return allEvents;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logDebug(Context c, String data)
    {
        log(c, SEVERITY_DEBUG, null, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logInfo(Context c, String data)
    {
        log(c, SEVERITY_INFO, null, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logWarning(Context c, String data)
    {
        log(c, SEVERITY_WARNING, null, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logError(Context c, String data)
    {
        log(c, SEVERITY_ERROR, null, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logDebug(Context c, String component, String data)
    {
        log(c, SEVERITY_DEBUG, component, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logInfo(Context c, String component, String data)
    {
        log(c, SEVERITY_INFO, component, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logWarning(Context c, String component, String data)
    {
        log(c, SEVERITY_WARNING, component, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logError(Context c, String component, String data)
    {
        log(c, SEVERITY_ERROR, component, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearDatabase(Context c)
    {
        final EventViewerDBOpenHelper evDBHelper = new EventViewerDBOpenHelper(c);
        final SQLiteDatabase eventsDB = evDBHelper.getWritableDatabase();

        evDBHelper.clearDatabase(eventsDB);

        // Close the database
        eventsDB.close();
        evDBHelper.close();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFilter(int filter)
    {
        // Any int is accepted; getEvents only reacts to 1, 2 and 3.
        this.fFilter = filter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSort(int sort)
    {
        // Only 0 switches getEvents to oldest first.
        this.fSort = sort;
    }

}
