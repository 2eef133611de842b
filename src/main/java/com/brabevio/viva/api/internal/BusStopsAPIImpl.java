/*
 * Builds a table of bus stops from a packaged XML resource, keyed by stop number. getAllBusStops
 * gets its parser from getBusStopsInputXML and walks every start tag. Each Stop element with a
 * positive id, a non-empty name and non-zero coordinates becomes a RideStop, and the parser is
 * closed afterward.
 */
package com.brabevio.viva.api.internal;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.brabevio.viva.R;
import com.brabevio.viva.api.IBusStopsAPI;
import com.brabevio.viva.api.data.RideStop;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

public class BusStopsAPIImpl implements IBusStopsAPI {
	/**
	 * When null, getBusStopsInputXML returns null and getAllBusStops yields an empty table.
	 */
	protected Context fContext;
	
	public BusStopsAPIImpl(Context aContext) {
		fContext = aContext;
	}
	
	@Override
	public Hashtable<String, RideStop> getAllBusStops() {
		Hashtable<String, RideStop> allStops = new Hashtable<String, RideStop>();
		
		// retrieve the input XML
		XmlResourceParser inputXML = getBusStopsInputXML();
		if (inputXML != null) {
			try {
				// advance to a valid starting point
				inputXML.next();
				
				// iterate over the XML to retrieve all the data
				int eventType;
				while ((eventType = inputXML.next()) != XmlResourceParser.END_DOCUMENT) {
					if (eventType == XmlResourceParser.START_TAG) {
						String name = inputXML.getName();
						if (BUS_STOP_ELEMENT.equals(name)) {
							int stopNumber = 0;
							double latitude = 0;
							double longitude = 0;
							try {
								stopNumber = Integer.parseInt(inputXML.getAttributeValue(null, STOP_ID_ATTR).trim());
								latitude = Double.parseDouble(inputXML.getAttributeValue(null, STOP_LATITUDE_ATTR).trim());
								longitude = Double.parseDouble(inputXML.getAttributeValue(null, STOP_LONGITUDE_ATTR).trim());
							} catch (NumberFormatException nfe) {
								// A stop whose id or coordinates don't parse, e.g. id="12a", is
								// skipped, and the walk moves on to the next tag.
								continue;
							}
							String stopName = inputXML.getAttributeValue(null, STOP_NAME_ATTR).trim();
							
							// Zero is treated as unset, so a stop with id 0 or latitude 0 is
							// dropped.
							if (stopNumber > 0 && stopName != null && stopName.length() > 0 && latitude != 0 && longitude != 0) {
								RideStop newStop = new RideStop(stopNumber, stopName, latitude, longitude);
								// A repeated stop number replaces the earlier entry, so the last
								// one in the XML wins.
								allStops.put(newStop.getStopNumber(), newStop);
							}
						}
					}
				}
			} catch (IOException e) {
				// intentionally swallow
			} catch (XmlPullParserException e) {
				// intentionally swallow
			} finally {
				inputXML.close();
			}
		}
		
		// If reading fails partway, the stops gathered up to that point are still returned.
		return allStops;
	}
	
	protected static final String BUS_STOPS_ELEMENT = "BusStops";
	protected static final String BUS_STOP_ELEMENT = "Stop";
	protected static final String STOP_ID_ATTR = "id";
	protected static final String STOP_NAME_ATTR = "name";
	protected static final String STOP_LATITUDE_ATTR = "lat";
	protected static final String STOP_LONGITUDE_ATTR = "long";
	
	protected XmlResourceParser getBusStopsInputXML() {
		if (fContext == null) {
			return null;
		}
		
		return fContext.getResources().getXml(R.xml.bus_stops);
	}
}
