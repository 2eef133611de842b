package com.brabevio.droid.eventviewer;

import android.content.Context;

import java.util.List;

/**
 * Filter and sort are state held by the viewer and apply to later getEvents calls, so callers set
 * them first and read events afterwards. SEVERITY values 0..3 run from DEBUG to ERROR, and each
 * FILTER value equals the lowest severity it shows. For example, FILTER_SHOW_WARNINGS_AND_ERRORS
 * is 2, the same as SEVERITY_WARNING, and FILTER_SHOW_ALL is 1, the same as SEVERITY_INFO, so
 * DEBUG events are dropped. In every group, -1 means unknown or unset. These numbers are not the
 * same as APIDiagnosticSeverity's: a warning is 2 here and 1 there, so the two sets must not be
 * mixed. SORT_ASCENDING is 0 and SORT_DESCENDING is 1.
 */
public interface EventViewer 
{
	/**
	 * The event is purely intended for debugging purposes.
	 */
	static final int SEVERITY_DEBUG = 0;

	/**
	 * The event does not denote any error but is of interest.
	 */
	static final int SEVERITY_INFO = 1;
	
	/**
	 * The event is a warning.
	 */
	static final int SEVERITY_WARNING = 2;

	/**
	 * The event is an error.
	 */
	static final int SEVERITY_ERROR = 3;
	
	/**
	 * The severity has not been specified or is unknown.
	 */
	static final int SEVERITY_UNKNOWN = -1;

	/**
	 * Shows all events, including DEBUG events.
	 */
	public static final int FILTER_SHOW_ALL_INCLUDING_DEBUG = 0;
	
	/**
	 * Shows all events except DEBUG events.
	 */
	public static final int FILTER_SHOW_ALL = 1;
	
	/**
	 * Shows only WARNING and ERROR events.
	 */
	public static final int FILTER_SHOW_WARNINGS_AND_ERRORS = 2;

	/**
	 * Shows only ERROR events.
	 */
	public static final int FILTER_SHOW_ONLY_ERRORS = 3;
	
	/**
	 * The filter has not been configured or is unknown.
	 */
	public static final int FILTER_UNKNOWN = -1;
	
	/**
	 * Sorts events in ascending order.
	 */
	public static final int SORT_ASCENDING = 0;
	
	/**
	 * Sorts events in descending order.
	 */
	public static final int SORT_DESCENDING = 1;
	
	/**
	 * The sort method has not been specified or is unknown.
	 */
	public static final int SORT_UNKNOWN = -1;

	/**
	 * Sets the filter that decides which events are returned.
	 * 
	 * @param	aSeverity	An <code>EventViewer.FILTER_*</code> value.
	 */
	public void setFilter(int aSeverity);
	
	/**
	 * Specifies that events should be sorted in the specified direction.
	 * 
	 * @param	aSortSetting	An <code>EventViewer.SORT_*</code> value.
	 */
	public void setSort(int aSortSetting);

	/**
	 * Logs a debug event with the specified description but no specific source.
	 * 
	 * @param	aContext 		The context being accessed.
	 * @param	aLog 			The log message to save.
	 */
	public void logDebug(Context aContext, String aLog);

	/**
	 * Logs a debug event with the specified source and description.
	 * 
	 * @param	aContext		The context being accessed.
	 * @param	aComponent		The source of the log.
	 * @param 	aLog			The log message to save.
	 */
	public void logDebug(Context aContext, String aComponent, String aLog);

	/**
	 * Logs an info event with the specified description but no specific source.
	 * 
	 * @param	aContext 		The context being accessed. 
	 * @param	aLog 			The log message to save.
	 */
	public void logInfo(Context aContext, String aLog);

	/**
	 * Logs an info event with the specified source and description.
	 * 
	 * @param	aContext	The context being accessed. 
	 * @param	aComponent	The source of the log.
	 * @param 	aLog 		The log message to save.
	 */
	public void logInfo(Context aContext, String aComponent, String aLog);

	/**
	 * Logs a warning event with the specified description but no specific source.
	 * 
	 * @param	aContext	The context being accessed. 
	 * @param	aLog 		The log message to save.
	 */
	public void logWarning(Context aContext, String aLog);

	/**
	 * Logs a warning event with the specified source and description.
	 * 
	 * @param	aContext	The context being accessed. 
	 * @param	aComponent	The source of the log.
	 * @param 	aLog 		The log message to save.
	 */
	public void logWarning(Context aContext, String aComponent, String aLog);

	/**
	 * Logs an error event with the specified description but no specific source.
	 * 
	 * @param	aContext 	The context being accessed. 
	 * @param	aLog 		The log message to save.
	 */
	public void logError(Context aContext, String aLog);

	/**
	 * Logs an error event with the specified source and description.
	 * 
	 * @param	aContext	The context being accessed. 
	 * @param	aComponent	The source of the log.
	 * @param 	aLog 		The log message to save.
	 */
	public void logError(Context aContext, String aComponent, String aLog);

	/**
	 * Gets a list of events, applying the current filter and sort settings.
	 * 
	 * @param 		aContext 	 	The context being accessed. 
	 * @param 		aMaxEventCount 	The maximum number of events to put into the returned list.
	 * @return						List of events.
	 */
	public List<EventInfo> getEvents(Context aContext, int aMaxEventCount);

	/**
	 * Clears all events from the database.
	 * 
	 * @param aContext 		The context being accessed. 
	 */
	public void clearDatabase(Context aContext);

}
