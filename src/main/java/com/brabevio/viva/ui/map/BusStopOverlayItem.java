/*
 * Map marker for one bus stop: the stop supplies the marker's position and is kept, so callers
 * holding the marker can reach the stop and its number.
 */
package com.brabevio.viva.ui.map;

import com.google.android.maps.OverlayItem;
import com.brabevio.viva.api.data.RideStop;

/**
 * A map marker for one bus stop, placed at the stop's location.
 */
public class BusStopOverlayItem extends OverlayItem {

   protected RideStop fStop;

   public BusStopOverlayItem(RideStop stop, String title, String snippet) {
      super(stop.getLocation(), title, snippet);
      fStop = stop;
   }

   public RideStop getStop() {
      return fStop;
   }

   public String getStopNumber() {
      return fStop.getStopNumber();
   }
}
