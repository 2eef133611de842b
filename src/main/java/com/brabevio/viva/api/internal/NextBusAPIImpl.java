package com.brabevio.viva.api.internal;

import android.content.Context;

import com.brabevio.droid.diagnostic.APIDiagnostic;
import com.brabevio.droid.diagnostic.APIDiagnosticSeverity;
import com.brabevio.droid.utils.RetrieveURLUtils;
import com.brabevio.viva.IConstants;
import com.brabevio.viva.R;
import com.brabevio.viva.api.INextBusAPI;
import com.brabevio.viva.api.data.AvailableRoutes;
import com.brabevio.viva.api.data.NextBusResult;
import com.brabevio.viva.api.data.RideStop;
import com.brabevio.viva.api.data.RideStopInfo;
import com.brabevio.viva.api.data.Route;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Gets the next buses for a stop by searching the raw page text and splitting it with regular
 * expressions. Errors become diagnostics on the result.
 */
public class NextBusAPIImpl implements INextBusAPI {
	protected Context fContext;
	
	public NextBusAPIImpl(Context aContext) {
		fContext = aContext;
	}
	
	@Override
	public NextBusResult getNextBusForStop(RideStop aStop) {
		NextBusResult result = new NextBusResult();
		
		// download the document from the YRT site
		String response = null;
		
		try {
			response = RetrieveURLUtils.httpGet(getRequestURI(aStop), getUserAgent());
		} catch (MalformedURLException mue) {
			APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_invalid_url), APIDiagnosticSeverity.ERROR);
			result.getAllDiagnostics().add(diag);
		} catch (IOException ioe) {
			APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_yrt_connect), APIDiagnosticSeverity.ERROR);
			result.getAllDiagnostics().add(diag);
		}
		
		// check if the response is valid
		if (response != null) {
			// trim the response string
			int startLocation = response.indexOf("This request was generated on");
			int startIndex = response.indexOf("<table", startLocation);
			int endIndex = response.indexOf("</table>", startIndex);
			// All three positions are checked together. Only the first table after the "generated
			// on" text is used.
			if (startLocation == -1 || startIndex == -1 || endIndex == -1) {
				// bad response from RT site
				APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_yrt_parse), APIDiagnosticSeverity.ERROR);
				result.getAllDiagnostics().add(diag);
			} else {
				// split the string into rows
				String masterTable = response.substring(startIndex, endIndex);
				// rows[0] is the text before the first row tag, so a length of 1 means no rows
				// were found.
				String[] rows = masterTable.split("\\<tr.*?>?");
				
				if (rows == null || rows.length == 1) {
					// bad response from RT site
					APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_yrt_parse), APIDiagnosticSeverity.ERROR);
					result.getAllDiagnostics().add(diag);
				} else {
					// start at the second row
					RideStopInfo anInfo;
					for (int i=1; i<rows.length; i++) {
						// split into columns
						String[] cells = rows[i].split("<td(.*?)>");
						if (cells != null && cells.length >= 7) {
							// this is a data row
							String routeName = removeHTML(cells[1]).trim();
							String directionName = new String();
							if (cells[3].indexOf("<") > -1) {
								directionName = cells[3].substring(0, cells[3].indexOf("<")).trim();
							} else {
								directionName = removeHTML(cells[3]).trim();
							}
							
							// search for a route
							Route aRoute = AvailableRoutes.getRoute(routeName, directionName);
							
							if (aRoute != null) {
								anInfo = new RideStopInfo(aRoute, aStop);
								
								SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
								// estimated
								String timeStr = removeHTML(cells[4]).trim();
								timeStr = timeStr.replaceAll("\\.", "");
								// After the dots are stripped, a valid time is at least 7
								// characters, for example "5:42 pm". Shorter text is skipped
								// without a diagnostic.
								if (timeStr.length() > 6) {
									// valid time
									try {
										Date time = sdf.parse(timeStr);
										anInfo.setScheduledTime(time);
									} catch (ParseException pe) {
										APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_yrt_parse2), APIDiagnosticSeverity.ERROR);
										result.getAllDiagnostics().add(diag);
									}
								}
								
								// status
								String statusStr = removeHTML(cells[5]).trim();
								// An empty status leaves the status unset.
								if (statusStr.length() > 0) {
									anInfo.setStatus(statusStr);
								}
								
								// actual
								timeStr = removeHTML(cells[6]).trim();
								timeStr = timeStr.replaceAll("\\.", "");
								if (timeStr.length() > 6) {
									// valid actual time
									try {
										Date time = sdf.parse(timeStr);
										anInfo.setActualTime(time);
									} catch (ParseException pe) {
										APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_yrt_parse2), APIDiagnosticSeverity.ERROR);
										result.getAllDiagnostics().add(diag);
									}
								}
								
								result.getAllResults().add(anInfo);
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/*
	 * Removes all HTML elements from the input string
	 */
	protected String removeHTML(String string) {
		// null yields an empty string, so the callers can call trim() safely.
		if (string == null) {
			return new String();
		} else {
			// The reluctant match removes each tag on its own: "<b>10</b>" becomes "10".
			return string.replaceAll("\\<.*?\\>", "");
		}
	}
	
	/*
	 * Constants
	 */
	protected static final String WEB_URL = "http://tripplanner.yrt.ca/hiwire?.a=iNextBusFind&NumStopTimes=10&Date=Today";
	protected static final String QUERYSTRING_DELIMITER = "&";
	protected static final String ATTRIBUTE_DELIMITER = "=";
	protected static final String STOP_ATTRIBUTE = "StopAbbr";
	protected static final String HOUR_ATTRIBUTE = "TimeHour";
	protected static final String MINUTE_ATTRIBUTE = "TimeMinute";
	protected static final String MERIDIEM_ATTRIBUTE = "Meridiem";
	protected static final String AM_VALUE = "a";
	protected static final String PM_VALUE = "p";
	
	/*
	 * Returns a well formed request URI for the YRT Next Bus system
	 * based on the given stop information and the current time.
	 */
	protected String getRequestURI(RideStop aStop) {
		// At 5:07 pm this appends "&StopAbbr=<stop>&TimeHour=5&TimeMinute=7&Meridiem=p". Minutes
		// are not zero-padded, and the noon and midnight hours are sent as 12.
		String URI = WEB_URL;
		
		// add the busstop information
		URI += QUERYSTRING_DELIMITER +
				STOP_ATTRIBUTE + ATTRIBUTE_DELIMITER + aStop.getStopNumber();
		
		// get the current time and create request from relevant properties
		Calendar currentTime = Calendar.getInstance();
		URI += QUERYSTRING_DELIMITER +
				HOUR_ATTRIBUTE + ATTRIBUTE_DELIMITER + (currentTime.get(Calendar.HOUR) == 0 ? 12 : currentTime.get(Calendar.HOUR));
		URI += QUERYSTRING_DELIMITER +
				MINUTE_ATTRIBUTE + ATTRIBUTE_DELIMITER + currentTime.get(Calendar.MINUTE);
		URI += QUERYSTRING_DELIMITER +
				MERIDIEM_ATTRIBUTE + ATTRIBUTE_DELIMITER +
				( currentTime.get(Calendar.AM_PM) == Calendar.AM ? AM_VALUE : PM_VALUE );
		
		return URI;
	}
	
	/*
	 * Override this to change the user agent.
	 */
	protected String getUserAgent() {
		return IConstants.DEBUG_USER_AGENT;
	}
}
