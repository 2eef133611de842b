/*
 * Fetches the next-bus page for one stop and turns its HTML into departure records.
 * getNextBusForStop appends the stop number to WEB_URL and parses the reply with Jsoup. It reads
 * the second table row by row and maps each row to a Route through AvailableRoutes, then builds a
 * RideStopInfo with the row's times. Nothing throws: a bad URL, a failed connection, an unexpected
 * layout or an unreadable time each add an error diagnostic, and the result keeps whatever rows
 * were read.
 */
package com.brabevio.viva.api.internal;

import android.content.Context;

import com.brabevio.droid.IHTMLConstants;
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
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NextBusAPI2Impl implements INextBusAPI {
	protected Context fContext;
	
	public NextBusAPI2Impl(Context aContext) {
		fContext = aContext;
	}
	
	@Override
	public NextBusResult getNextBusForStop(RideStop aStop) {
		NextBusResult result = new NextBusResult();

		// A null stop or stop number returns an empty result with no diagnostic and no request.
		if (aStop == null || aStop.getStopNumber() == null) {
			// invalid input
			return result;
		}
			
		// start
		String requestURI = WEB_URL + aStop.getStopNumber();
		String response = null;
		
		try {
			// MalformedURLException is a subclass of IOException, so its catch must come first to
			// report the invalid-URL message.
			response = RetrieveURLUtils.httpGet(requestURI, getUserAgent());
		} catch (MalformedURLException mue) {
			APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_invalid_url), APIDiagnosticSeverity.ERROR);
			result.getAllDiagnostics().add(diag);
		} catch (IOException ioe) {
			APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_yrt_connect), APIDiagnosticSeverity.ERROR);
			result.getAllDiagnostics().add(diag);
		}
		
		if (response != null) {
			Document doc = Jsoup.parse(response);
			Elements tables = doc.getElementsByTag(IHTMLConstants.ELEMENT_TABLE);
			if (tables == null || tables.size() < 2) {
				// bad response from RT site
				APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_yrt_parse), APIDiagnosticSeverity.ERROR);
				result.getAllDiagnostics().add(diag);
			} else {
				Element resultTable = tables.get(1);
				Elements rows = resultTable.getElementsByTag(IHTMLConstants.ELEMENT_TABLE_ROW);
				if (rows == null || rows.isEmpty()) {
					// bad response from RT site
					APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_yrt_parse), APIDiagnosticSeverity.ERROR);
					result.getAllDiagnostics().add(diag);
				} else {
					// The first row of the second table is a header, so the loop starts at 1, and
					// a one-row table yields no results and no diagnostic.
					if (rows.size() != 1) {
						RideStopInfo anInfo;
						Route aRoute;
						// Locale.US keeps the am/pm markers parsing the same on any device, and
						// the parsed Date holds only a time of day, on the epoch date.
						SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
						for (int i=1; i<rows.size(); i++) {
							Elements cells = rows.get(i).getElementsByTag(IHTMLConstants.ELEMENT_TABLE_CELL);
							// Only rows of at least six cells are read: route, direction,
							// scheduled time and actual time at 0, 2, 3 and 5.
							if (cells != null && cells.size() >= 6) {
								String routeName = cells.get(0).text();
								// html() keeps the markup so the name can be cut at the first tag,
								// e.g. "Northbound<br>…" gives "Northbound". A cell that starts
								// with "<" is kept whole.
								String directionName = cells.get(2).html();
								if (directionName.indexOf("<") > 0) {
									directionName = directionName.substring(0, directionName.indexOf("<"));
								}
								// Rows that match no known route and direction are skipped
								// silently.
								aRoute = AvailableRoutes.getRoute(routeName, directionName);
								
								if (aRoute != null) {
									anInfo = new RideStopInfo(aRoute, aStop);
									String timeStr = cells.get(3).text();
									// Periods are removed so "5:07 p.m." becomes "5:07 pm", which
									// fits "h:mm a".
									timeStr = timeStr.replaceAll("\\.", "");
									try {
										Date time = sdf.parse(timeStr);
										anInfo.setScheduledTime(time);
									} catch (ParseException pe) {
										// A bad scheduled time is reported, but the row is still
										// added without it.
										APIDiagnostic diag = new APIDiagnostic(fContext.getString(R.string.viva_api_error_yrt_parse2), APIDiagnosticSeverity.ERROR);
										result.getAllDiagnostics().add(diag);
									}
									
									timeStr = cells.get(5).text();
									timeStr = timeStr.replaceAll("\\.", "");
									// Only 7 or 8 characters, such as "5:07 pm" or "12:07 pm", are
									// parsed. Anything else, such as an empty cell, leaves the
									// actual time unset with no diagnostic.
									if (timeStr.length() > 6 && timeStr.length() < 9) {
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
		}
		
		return result;
	}
	
	protected static final String WEB_URL = "http://tripplanner.yrt.ca/hiwire?.a=iNextBusFind&NumStopTimes=5&StopAbbr=";
	
	protected String getUserAgent() {
		return IConstants.DEBUG_USER_AGENT;
	}
}
