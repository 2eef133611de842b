package com.brabevio.droid.eventviewer;

/**
 * Factory for getting a reference to an EventViewer implementor.
 */
public class EventViewerFactory {

	/**
	 * Gets the event viewer implementation instance.
	 * 
	 * @return The event viewer implementation instance.
	 */
	public static EventViewer getEventViewer()
	{
		// All callers obtain the viewer through this one method, so the implementation is chosen
		// in one place.
		return EventViewerImpl.getInstance();
	}
	
}
