package com.brabevio.viva.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.brabevio.viva.IConstants;
import com.brabevio.viva.R;
import com.brabevio.viva.VIVAChangeLogFactory;
import com.brabevio.viva.api.data.AddRideStop;
import com.brabevio.viva.api.data.BusStops;
import com.brabevio.viva.api.data.FindNearbyRideStop;
import com.brabevio.viva.api.data.NearbyBusStop;
import com.brabevio.viva.api.data.RideStop;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Home list of saved stops from "RecentBusStops", followed by up to six nearby stops, or a
 * find-nearby entry when there is no location fix.
 */
public class ListBusStops extends Activity {

	protected LocationManager fLM;
	protected ListView fStopsListView;
	protected Handler fUIHandler = new Handler();

	/**
	 * This same list instance backs the BusStopsAdapter. It must be changed in place on the UI
	 * thread and then followed by notifyDataSetChanged, never replaced.
	 */
	protected LinkedList<RideStop> fBusStops = new LinkedList<RideStop>();
	protected boolean fGetNearbyStops = false;
	protected Location fLastKnownLocation = null;
	/**
	 * The stop whose context menu is open, kept so a rebuild of the list meanwhile cannot change it.
	 */
	protected RideStop fContextMenuStop = null;

	protected LocationListener fLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			fLastKnownLocation = location;
			// Defers the rebuild to the UI handler, so the list is only touched on the UI thread.
			fUIHandler.post(new Runnable() {
				@Override
				public void run() {
					refreshBusStopsList();
				}
			});
		}

		@Override
		public void onProviderDisabled(String provider) {
			// No need to implement
		}

		@Override
		public void onProviderEnabled(String provider) {
			// No need to implement
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// No need to implement
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bus_stops_layout);
		TitleBarConfigurator.setupTitleBar(this, R.id.title_header);

		// Obtain a reference to the system location manager
		fLM = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Pre-cache bus stop data
		Thread precacheBusDataThread = new Thread() {
			@Override
			public void run() {
				BusStops.getAllBusStops(ListBusStops.this);
			}
		};
		precacheBusDataThread.start();

		fStopsListView = (ListView) findViewById(R.id.busStopsView);

		// Placeholder so the list is not empty before the first refresh, which rebuilds the whole
		// contents.
		fBusStops.add(new AddRideStop(getString(R.string.stops_find_new_stop)));
		fStopsListView.setAdapter(new BusStopsAdapter(this,
				R.layout.bus_stop_item_layout, fBusStops));

		final Activity stops = this;
		// Set click events for ListView
		fStopsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View aView,
					int position, long id) {
				// The position indexes fBusStops directly because the adapter shares that list.
				// The find-nearby entry does nothing when clicked.
				RideStop selectedStop = fBusStops.get(position);
				if (selectedStop instanceof AddRideStop) {
					Intent mapIntent = new Intent();
					mapIntent.setClass(stops, MapBusStops.class);
					startActivity(mapIntent);
				} else if (!(selectedStop instanceof FindNearbyRideStop)) {
					// Create an intent for redirecting to the bus times screen
					// and display information for the selected stop
					Intent displayTimesIntent = new Intent();
					displayTimesIntent.setClass(stops, DisplayBusTimes.class);
					displayTimesIntent.putExtra(IConstants.INTENT_STOP_TO_DISPLAY_KEY,
							selectedStop.getStopNumber());
					startActivity(displayTimesIntent);
				}
			}
		});
		registerForContextMenu(fStopsListView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		if (v == fStopsListView) {
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
			RideStop selectedStop = fBusStops.get(info.position);
			if (!(selectedStop instanceof FindNearbyRideStop)
					&& !(selectedStop instanceof AddRideStop)) {
				menu.setHeaderTitle(selectedStop.getStopName());
				fContextMenuStop = selectedStop;
				String menuItem = getString((selectedStop instanceof NearbyBusStop) ? R.string.add_favorite_stop
						: R.string.remove_favorite_stop);
				// The item id carries the list position; onContextItemSelected acts on
				// fContextMenuStop, so a rebuild of the list while the menu is open changes nothing.
				menu.add(0, info.position, 0, menuItem);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		RideStop anItem = fContextMenuStop;
		// NearbyBusStop must be tested first because it is also a RideStop. Nearby stops are added
		// to the saved list, and any other stop reaching here is removed from it.
		if (anItem instanceof NearbyBusStop) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Load up the list of recent stops
			String recentStopsStr = prefs.getString(IConstants.PREF_RECENT_BUS_STOPS,
					new String());
			LinkedList<RideStop> existingStops = RecentBusStopUtilities
					.parseListOfRecentStops(this, recentStopsStr);
			RecentBusStopUtilities.addNewStopToList(this,
					anItem.getStopNumber(), existingStops);
			// Persist the list
			Editor prefsEditor = prefs.edit();
			String newRecentStops = RecentBusStopUtilities
					.getListSerializationString(existingStops);
			prefsEditor.putString(IConstants.PREF_RECENT_BUS_STOPS, newRecentStops);
			prefsEditor.commit();
		} else if (anItem instanceof RideStop) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Load up the list of recent stops
			String recentStopsStr = prefs.getString(IConstants.PREF_RECENT_BUS_STOPS,
					new String());
			LinkedList<RideStop> existingStops = RecentBusStopUtilities
					.parseListOfRecentStops(this, recentStopsStr);
			RecentBusStopUtilities.removeStopFromList(this,
					anItem.getStopNumber(), existingStops);
			// Persist the list
			Editor prefsEditor = prefs.edit();
			String newRecentStops = RecentBusStopUtilities
					.getListSerializationString(existingStops);
			prefsEditor.putString(IConstants.PREF_RECENT_BUS_STOPS, newRecentStops);
			prefsEditor.commit();
		}
		// Rebuilds the list so the add or remove shows immediately.
		refreshBusStopsList();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume asks for the updates again.
		fLM.removeUpdates(fLocationListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Request location updates from the network provider
		fLM.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, // 5-minute
																				// updates
				1000, // 1 km
				fLocationListener);

		// Show the change log if the version has changed
		new VIVAChangeLogFactory(IConstants.PACKAGE_NAME)
				.updateCurrentVersionPreferenceAndShowChangesIfNecessary(this,
						IConstants.PREF_LAST_VERSION);
		// Reload the preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Re-read on each resume so a preference change takes effect.
		fGetNearbyStops = prefs.getBoolean(IConstants.PREF_SHOW_NEARBY_STOPS, IConstants.PREF_SHOW_NEARBY_STOPS_DEFAULT);

		refreshBusStopsList();
	}

	protected void refreshBusStopsList() {
		// Rebuilt from scratch: the saved stops first (the helper is given the find-new label for
		// its entry), then the nearby stops.
		fBusStops.clear();

		// Load up the recent stops
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String recentStopsStr = prefs.getString(IConstants.PREF_RECENT_BUS_STOPS,
				new String());
		final List<RideStop> parsedStops = RecentBusStopUtilities
				.getListOfStopsToDisplay(this, recentStopsStr,
						getString(R.string.stops_find_new_stop));
		fBusStops.addAll(parsedStops);

		// Find the nearest bus stops using location data
		if (fGetNearbyStops && fLastKnownLocation != null) {
			final List<RideStop> stopsByLocation = BusStops
					.getAllBusStopsByDistance(
							this,
							new GeoPoint(
									(int) (fLastKnownLocation.getLatitude() * IConstants.GEOPOINT_CORRECTION),
									(int) (fLastKnownLocation.getLongitude() * IConstants.GEOPOINT_CORRECTION)));
			// At most six nearby stops. Stops already in the saved list are skipped and do not
			// count toward the six.
			int stopsToAdd = IConstants.MAXIMUM_NEARBY_STOPS;

			Iterator<RideStop> stopIterator = stopsByLocation.iterator();
			while (stopIterator.hasNext()) {
				RideStop currentStop = stopIterator.next();
				if (!parsedStops.contains(currentStop)) {
					fBusStops.add(new NearbyBusStop(currentStop));
					stopsToAdd--;
				}
				// Location updates stop once six are added or the candidates run out. If the
				// distance list is empty the loop never runs and updates stay on.
				if (stopsToAdd <= 0 || !stopIterator.hasNext()) {
					// Stop updating the list
					fLM.removeUpdates(fLocationListener);
					break;
				}
			}
		} else if (fGetNearbyStops) {
			// No location available so append the find nearby stops button
			fBusStops.add(new FindNearbyRideStop(
					getString(R.string.stops_find_nearby_stops)));
		}

		// Update the ListView's adapter
		(((ArrayAdapter<?>) fStopsListView.getAdapter()))
				.notifyDataSetChanged();
	}

}
