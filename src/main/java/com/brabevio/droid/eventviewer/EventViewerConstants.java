package com.brabevio.droid.eventviewer;

/**
 * Contains public constants for the Event Viewer package.
 */
public interface EventViewerConstants 
{
	/**
	 * String preference where the current event filter is stored.
	 */
	public static final String PREFS_FILTER = "EV_Filter";
	
	/**
	 * String preference where the current event sort setting is stored.
	 */
	public static final String PREFS_SORT = "EV_Sort";

}
