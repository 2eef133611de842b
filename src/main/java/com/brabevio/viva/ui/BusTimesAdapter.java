/*
 * Renders one row per upcoming departure. Each row has a headline with the route, the minutes
 * remaining and the departure time, a details line with direction and status, and a route colour
 * tag. The direction and 24-hour-clock options are read from the default shared preferences once,
 * in the constructor. A preference change therefore only affects adapters created afterwards. A
 * supplied convertView is reused instead of inflating a new row.
 */
package com.brabevio.viva.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.viva.IConstants;
import com.brabevio.viva.R;
import com.brabevio.viva.api.data.AvailableRoutes;
import com.brabevio.viva.api.data.RideStopInfo;

import java.util.Date;
import java.util.List;

public class BusTimesAdapter extends ArrayAdapter<RideStopInfo> {

	protected List<RideStopInfo> fBusTimes;
	/**
	 * Set from preferences in the constructor and read by formatTime to choose between the 12-hour
	 * and 24-hour formats.
	 */
	protected boolean fShow24HrClock = false;
	protected boolean fShowDirection = false;

	public BusTimesAdapter(Context c, int textViewID,
			List<RideStopInfo> items) {
		super(c, textViewID, items);
		fBusTimes = items;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		fShowDirection = prefs.getBoolean(IConstants.PREF_SHOW_DIRECTION, IConstants.PREF_SHOW_DIRECTION_DEFAULT);
		fShow24HrClock = prefs.getBoolean(IConstants.PREF_IS_24HR_CLOCK, IConstants.PREF_IS_24HR_CLOCK_DEFAULT);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View resultView = convertView;
		if (resultView == null) {
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			resultView = li.inflate(R.layout.bus_item_layout, null);
		}

		RideStopInfo info = fBusTimes.get(position);
		if (info != null) {
			Date departureTime = null;
			boolean showStatus = false;
			// A real-time actual time takes priority over the scheduled one, and status text is
			// only shown when an actual time exists. If both times are null, departureTime stays
			// null and formatTime returns an empty string.
			if (info.getActualTime() != null) {
				departureTime = info.getActualTime();
				showStatus = true;
			} else if (info.getScheduledTime() != null) {
				departureTime = info.getScheduledTime();
			}

			TextView headline = (TextView) resultView
					.findViewById(R.id.headline);
			if (headline != null) {
				// Strips every occurrence of the prefix, so "VIVA Blue" becomes "Blue".
				String routeName = info.getRoute().replace("VIVA ", "");
				// The depart_time format string receives its arguments in this order: route name,
				// minutes remaining, formatted departure time.
				String headlineStr = String
						.format(getContext().getString(R.string.depart_time),
								routeName, info.getTimeRemaining(),
								formatTime(departureTime));
				headline.setText(headlineStr);
			}
			TextView details = (TextView) resultView.findViewById(R.id.status);
			if (details != null) {
				// With direction shown and a status present, direction D and status S give "D |
				// S". The separator is only added when text already precedes the status.
				String detailsStr = new String();
				if (fShowDirection) {
					detailsStr += info.getDirection();
				}
				if (showStatus && info.getStatus() != null) {
					if (detailsStr.length() > 0) {
						detailsStr += " | ";
					}
					detailsStr += info.getStatus();
				}
				details.setText(detailsStr);
			}
			ImageView image = (ImageView)resultView.findViewById(R.id.tag);
			// The colour tag is only set for route numbers found in ROUTE_TO_COLOUR_TABLE, whose
			// values are used as drawable resource ids.
			if (AvailableRoutes.ROUTE_TO_COLOUR_TABLE.containsKey(info.getRouteNumber())) {
				image.setImageResource(AvailableRoutes.ROUTE_TO_COLOUR_TABLE.get(info.getRouteNumber()));
			}
		}

		return resultView;
	}

	/**
	 * Formats as H:MM with zero-padded minutes and an unpadded hour. In 12-hour mode 13:05 becomes
	 * "1:05" plus the PM string, 12:30 stays "12:30" with PM, and 0:30 becomes "12:30" with AM. A
	 * null date gives an empty string.
	 */
	protected String formatTime(Date aDate) {
		String time;
		if (aDate == null) {
			time = new String();
		} else {
			String mins;
			if (aDate.getMinutes() < 10) {
				mins = "0" + aDate.getMinutes();
			} else {
				mins = "" + aDate.getMinutes();
			}
			boolean afternoon = false;
			int hour = aDate.getHours();
			// In 24-hour mode neither branch runs, so 0:05 stays "0:05" and no AM or PM suffix is
			// appended below.
			if (!fShow24HrClock && hour >= 12) {
				if (hour > 12) {
					hour -= 12;
				}
				afternoon = true;
			} else if (!fShow24HrClock && hour == 0) {
				hour = 12;
			}
			time = hour + ":" + mins;
			if (!fShow24HrClock) {
				// The suffix is appended with no separator, so any spacing must come from the
				// string resource itself.
				time += afternoon ? getContext().getString(R.string.constant_PM) : getContext().getString(R.string.constant_AM);
			}
		}
		return time;
	}

}
