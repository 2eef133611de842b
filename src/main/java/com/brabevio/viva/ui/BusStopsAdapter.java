/*
 * Builds one list row per stop and picks its layout and icon by the stop's runtime subtype.
 * Find-nearby entries get their own layout with the icon hidden, add entries show the search icon,
 * nearby entries show the nearby icon, and every other stop shows the favourite icon. A new row is
 * inflated on every call, and convertView is never reused.
 */
package com.brabevio.viva.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.viva.R;
import com.brabevio.viva.api.data.AddRideStop;
import com.brabevio.viva.api.data.FindNearbyRideStop;
import com.brabevio.viva.api.data.NearbyBusStop;
import com.brabevio.viva.api.data.RideStop;

import java.util.List;

public class BusStopsAdapter extends ArrayAdapter<RideStop> {

	protected Context fContext;
	/**
	 * This is the same list object that was passed to the superclass, so getView indexes the same
	 * entries the adapter counts.
	 */
	protected List<RideStop> fStops;

	/**
	 * Creates a new ArrayAdapter for displaying available bus stops.
	 * 
	 * @param c
	 *            Parent application Context
	 * @param textViewID
	 *            Resource ID of the View to be used for each list element
	 * @param items
	 *            List of available stops to display
	 */
	public BusStopsAdapter(Context c, int textViewID,
			List<RideStop> items) {
		super(c, textViewID, items);
		fContext = c;
		fStops = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RideStop currentStop = fStops.get(position);

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View resultView;
		// Both layouts must contain busStopText and busStopImage, because the code below looks
		// them up and uses them without a null check.
		if (currentStop instanceof FindNearbyRideStop) {
			resultView = li.inflate(R.layout.nearby_stops_layout, null);
		} else {
			resultView = li.inflate(R.layout.bus_stop_item_layout, null);
		}

		TextView text = (TextView) resultView.findViewById(R.id.busStopText);
		ImageView image = (ImageView) resultView.findViewById(R.id.busStopImage);
		if (currentStop instanceof FindNearbyRideStop) {
			image.setVisibility(View.GONE);
		} else if (currentStop instanceof AddRideStop) {
			image.setImageDrawable(fContext.getResources().getDrawable(
					R.drawable.search));
		} else if (currentStop instanceof NearbyBusStop) {
			image.setImageDrawable(fContext.getResources().getDrawable(
					R.drawable.nearby));
		} else {
			// Any stop that matches none of the earlier subtypes, such as a plain RideStop, gets
			// the favourite icon.
			image.setImageDrawable(fContext.getResources().getDrawable(
					R.drawable.fave));
		}
		text.setText(currentStop.getStopName());

		return resultView;
	}

}
