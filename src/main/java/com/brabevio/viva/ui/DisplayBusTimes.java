/*
 * Shows upcoming departures for one stop. onStart reads the stop number from the launching intent
 * and flags a reload when it differs from the stop already shown. onResume then starts a worker
 * thread that fetches results through the API and posts updateUI to the main-thread handler.
 * updateUI either shows the no-results text with one toast per diagnostic, or sorts the results
 * and installs a new BusTimesAdapter, then hides the loading overlay and requests an ad. fResults
 * is retained across configuration changes so a recreated activity can redraw without fetching
 * again.
 */
package com.brabevio.viva.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.brabevio.droid.diagnostic.APIDiagnostic;
import com.brabevio.viva.IConstants;
import com.brabevio.viva.R;
import com.brabevio.viva.api.VIVAApiFactory;
import com.brabevio.viva.api.data.BusStops;
import com.brabevio.viva.api.data.NextBusResult;
import com.brabevio.viva.api.data.RideStop;
import com.brabevio.viva.api.data.RideStopInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DisplayBusTimes extends Activity {

	/**
	 * Stays null until a stop comes from the intent or from retained results. If it is still null
	 * in onStart, the stop list screen is launched.
	 */
	protected String fCurrentStopNumber = null;
	/**
	 * Set in onStart when a different stop arrives, and onResume only fetches while it is true.
	 */
	protected boolean fLoadResults = false;

	/**
	 * Written by the fetch thread and read by updateUI, which runs only after the handler post
	 * that follows the write.
	 */
	protected NextBusResult fResults = null;
	protected ListView fBusTimesView = null;
	protected LinearLayout fOverlay = null;
	protected TextView fNoResults = null;
	protected final DisplayBusTimes fActivity = this;
	protected final Handler refreshHandler = new Handler();
	/**
	 * Posted only after fResults has been assigned, either by the fetch thread or from retained
	 * data, so its unchecked dereference has a value.
	 */
	protected final Runnable updateUI = new Runnable() {
		@Override
		public void run() {
			if (!fResults.hasResults()) {
				fNoResults.setVisibility(View.VISIBLE);
				for (APIDiagnostic aDiagnostic : fResults.getAllDiagnostics()) {
					Toast anInfo = Toast.makeText(fActivity,
							aDiagnostic.getMessage(), Toast.LENGTH_SHORT);
					anInfo.show();
				}
			} else {
				fNoResults.setVisibility(View.GONE);
				List<RideStopInfo> unsortedResults = fResults.getAllResults();
				// Sorts the list in place, ascending by minutes remaining, so a departure in 3
				// minutes comes before one in 10.
				Collections.sort(unsortedResults,
						new Comparator<RideStopInfo>() {
							@Override
							public int compare(RideStopInfo object1,
									RideStopInfo object2) {
								return object1.getTimeRemaining()
										- object2.getTimeRemaining();
							}
						});
				fBusTimesView.setAdapter(new BusTimesAdapter(fActivity,
						R.layout.bus_item_layout, unsortedResults));
				// Cleared only when results exist, so after an empty result a later onResume
				// fetches again.
				fLoadResults = false;
			}
			fOverlay.setVisibility(View.GONE);
			fBusTimesView.setVisibility(View.VISIBLE);
			AdView adView = (AdView) findViewById(R.id.ad);
			if (adView != null) {
				AdRequest adReq = new AdRequest();
				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// getLastKnownLocation may return null, in which case the ad request carries no
				// location.
				adReq.setLocation(lm
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
				adView.loadAd(adReq);
			}
		}
	};
	protected ProgressDialog fRefreshDialog = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bus_times_layout);
		TitleBarConfigurator.setupTitleBar(this, R.id.title_header);

		fBusTimesView = (ListView) findViewById(R.id.busTimesView);
		fOverlay = (LinearLayout) findViewById(R.id.listOverlay);
		fNoResults = (TextView) findViewById(R.id.noResultsFound);

		// The stop number is recovered from the first retained result. onStart then sees the same
		// intent stop as unchanged and does not fetch again.
		Object dataBeforeOrientationChange = getLastNonConfigurationInstance();
		if (dataBeforeOrientationChange != null
				&& dataBeforeOrientationChange instanceof NextBusResult) {
			fResults = (NextBusResult) dataBeforeOrientationChange;
			if (fResults.getAllResults().size() > 0) {
				// The user is returning back to a previously loaded stop.
				// Restore everything and don't bother reloading info about the
				// stop.
				fCurrentStopNumber = fResults.getAllResults().get(0)
						.getStop().getStopNumber();
				// Redraws from the retained data on the main thread after onCreate returns,
				// without starting a fetch.
				refreshHandler.post(updateUI);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Get the bus stop number to display information for
		fLoadResults = false;
		String stopToLoad = getIntent().getStringExtra(IConstants.INTENT_STOP_TO_DISPLAY_KEY);
		if (stopToLoad != null
				&& (fCurrentStopNumber == null || !fCurrentStopNumber.equals(stopToLoad))) {
			fLoadResults = true;
			fCurrentStopNumber = stopToLoad;
		}
		// When no stop is known, the stop list is opened on top of this activity, which is not
		// finished.
		if (fCurrentStopNumber == null) {
			Intent listBusStopsIntent = new Intent();
			listBusStopsIntent.setClass(this, ListBusStops.class);
			startActivity(listBusStopsIntent);
		}
		if (fCurrentStopNumber != null) {
			RideStop theStop = BusStops.getStop(this, fCurrentStopNumber);
			if (theStop != null) {
				setTitle(theStop.getStopName());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// We are done with the progress dialog.
		if (fRefreshDialog != null && fRefreshDialog.isShowing()) {
			fRefreshDialog.dismiss();
		}
		// fCurrentStopNumber must be decimal integer text, because parseInt rejects anything else
		// with NumberFormatException.
		if (fLoadResults && fCurrentStopNumber != null) {
			RideStop defaultStop = new RideStop(
					Integer.parseInt(fCurrentStopNumber));
			updateNextBuses(defaultStop);
		}
	}

	protected void updateNextBuses(final RideStop aBusStop) {
		// An invalid stop number starts no fetch and leaves the overlay and list visibility
		// unchanged.
		if (aBusStop.isValidStopNumber()) {
			final RideStop busStop = aBusStop;
			Thread refreshThread = new Thread() {
				@Override
				public void run() {
					// The API call runs on this worker thread, and its result reaches the main
					// thread through refreshHandler, which was created with the activity.
					fResults = VIVAApiFactory.getInstance(fActivity)
							.getNextBusAPI().getNextBusForStop(busStop);
					refreshHandler.post(updateUI);
				}
			};
			refreshThread.start();
			
			// The overlay is shown as soon as the fetch starts, and updateUI hides it once the
			// thread posts back.
			fOverlay.setVisibility(View.VISIBLE);
			fBusTimesView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.display_bus_times_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// A refresh fetches the current stop again regardless of fLoadResults.
		case R.id.refreshTimes:
			RideStop defaultStop = new RideStop(
					Integer.parseInt(fCurrentStopNumber));
			updateNextBuses(defaultStop);
			break;
		}

		return true;
	}

	/** Returns the NextBusResult data structure */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// This object is returned by getLastNonConfigurationInstance in the next onCreate. It is
		// null if nothing has been loaded.
		return fResults;
	}
}
