package com.brabevio.droid.eventviewer;

import java.util.Calendar;

/**
 * <code>EventInfo</code> encapsulates information about a single event.
 * <p>
 * This class is used by an {@link EventViewer} to hold event data.
 */
public class EventInfo 
{
	
	/// \cond com.brabevio.droid.eventviewer: Data members of EventInfo.
	
	/**
	 * Unique ID of the event.
	 */
	protected int fID = -1;
	
	/**
	 * The severity of the event. The <code>EventViewer.SEVERITY_*</code> value.
	 * 
	 * @see		EventViewer#SEVERITY_DEBUG
	 * @see		EventViewer#SEVERITY_INFO
	 * @see		EventViewer#SEVERITY_WARNING
	 * @see		EventViewer#SEVERITY_ERROR
	 * @see		EventViewer#SEVERITY_UNKNOWN
	 */
	protected int fSeverity = -1;

	/**
	 * The source of the event.
	 */
	protected String fComponent = null;

	/**
	 * The detailed description about the event. Can be several lines long.
	 */
	protected String fLog = null;
	
	/**
	 * The date and time that the event occurred.
	 */
	protected Calendar fTimestamp = null;

	/// \endcond
	
	/**
	 * Initializing constructor.
	 * 
	 * @param anID			Unique ID of the event.
	 * @param aSeverity		The severity of the event. An <code>EventViewer.SEVERITY_*</code> constant.
	 * @param aComponent	The source of the event.
	 * @param aLog			The detailed description about the event.
	 * @param aTimestamp	The date and time that the event occurred
	 */
	public EventInfo(int anID, int aSeverity, String aComponent, String aLog, Calendar aTimestamp)
	{
		// Nothing is checked or copied. The Calendar is kept by reference, so later changes the
		// caller makes to it change this event's timestamp.
		fID = anID;
		// Severity is an int EventViewer.SEVERITY_* value, not one of the short strings that
		// EventViewerDBOpenHelper stores in its severity column.
		fSeverity = aSeverity;
		fComponent = aComponent;
		fLog = aLog;
		fTimestamp = aTimestamp;
	}

	/**
	 * Accesses the unique ID of the event.
	 * 
	 * @return		The unique ID of the event.
	 */
	public int getID()
	{
		return fID;
	}
	
	/**
	 * Accesses the severity of the event.
	 * 
	 * @return		The severity of the event.
	 * @see			EventViewer#SEVERITY_DEBUG
	 * @see			EventViewer#SEVERITY_INFO 
	 * @see			EventViewer#SEVERITY_WARNING 
	 * @see			EventViewer#SEVERITY_ERROR 
	 * @see			EventViewer#SEVERITY_UNKNOWN
	 */
	public int getSeverity()
	{
		return fSeverity;
	}
	
	/**
	 * Accesses the source of the event.
	 * 
	 * @return		The source of the event.
	 */
	public String getComponent()
	{
		return fComponent;
	}
	
	/**
	 * Accesses the detailed description of the event. Can be several lines long.
	 * 
	 * @return		The detailed description of the event.
	 */
	public String getLog()
	{
		return fLog;
	}
	
	/**
	 * Accesses the date and time the event occurred.
	 * 
	 * @return 		The date and time the event occurred.
	 */
	public Calendar getTimestamp()
	{
		// Returns the stored Calendar instance itself; modifying it alters this event.
		return fTimestamp;
	}
	
}
