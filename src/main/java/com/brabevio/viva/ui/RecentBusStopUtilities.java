package com.brabevio.viva.ui;

import android.content.Context;

import com.brabevio.viva.IConstants;
import com.brabevio.viva.api.data.AddRideStop;
import com.brabevio.viva.api.data.BusStops;
import com.brabevio.viva.api.data.RideStop;

import java.util.LinkedList;

/**
 * Utility methods for operating on the "recent bus stops" list.
 */
public class RecentBusStopUtilities {

   /**
    * Returns a list of the most-recent bus stops to display to the user.
    * 
    * @param context
    * @param serializedStops the list of stops as a ',' separated string
    * @return
    */
   public static LinkedList<RideStop> parseListOfRecentStops(Context context, String serializedStops) {
      LinkedList<RideStop> allStops = new LinkedList<RideStop>();

      // Null or blank input yields an empty list.
      if (serializedStops != null && serializedStops.trim().length() != 0) {
         // Only the whole string is trimmed; each piece between commas is looked up as it is.
         String[] savedStops = serializedStops.trim().split(IConstants.PREF_RECENT_BUS_STOPS_DELIMITER);
         RideStop aStop = null;
         for(String stopID : savedStops) {
            // IDs that no longer resolve to a stop are dropped silently; the saved order is kept.
            aStop = BusStops.getStop(context, stopID);
            if (aStop != null) {
               allStops.addLast(aStop);
            }
         }
      }
      return allStops;
   }

   /**
    * Returns a valid list of "RecentStops" to display to the user.
    * <br>
    * First extracts the list of previously-entered "Recent Stops", then
    * adds an "Add" string/path to the list so the user is able to specify
    * new bus stops.
    *  
    * @param context
    * @param serializedStops the list of stops as a ',' separated string
    * @param addMsg
    * @return
    */
   public static LinkedList<RideStop> getListOfStopsToDisplay(Context context, 
         String serializedStops, String addMsg) {

      LinkedList<RideStop> allSavedStops = RecentBusStopUtilities.
         parseListOfRecentStops(context, serializedStops);

      //add the "Add" entry
      allSavedStops.addFirst(new AddRideStop(addMsg));

      return (allSavedStops);
   }
   
   /**
    * Inserts a new, recent-bus-stop number into a recent-bus-stop list.
    * 
    * @param context
    * @param stopNumber
    * @param existingStops
    */
   public static void addNewStopToList(Context context, String stopNumber, 
         LinkedList<RideStop> existingStops) {
      // Unknown or null stop numbers leave the list unchanged.
      if (stopNumber != null && BusStops.getStop(context, stopNumber) != null) {
         RideStop theStop = BusStops.getStop(context, stopNumber);
         // Removing before re-adding keeps one entry per stop and moves a repeat to the front;
         // this depends on RideStop equality.
         if (existingStops.contains(theStop)) {
            existingStops.remove(theStop);
         }

         /* next, truncate the list to just be 10 so the internal list
          * doesn't grow to an ever increasing size
          */
         if (existingStops.size() == IConstants.MAXIMUM_RECENT_STOPS) {
            // Trims only at exactly 10, so the list stays capped at 10 as long as it held at most
            // 10 before.
            existingStops.removeLast();
         }
         
         //finally add the new stop to the FRONT of the list
         existingStops.addFirst(theStop);
      }
   }
   
   /**
    * Removes a recent-bus-stop number from a recent-bus-stop list.
    * 
    * @param context
    * @param stopNumber
    * @param existingStops
    */
   public static void removeStopFromList(Context context, String stopNumber, 
         LinkedList<RideStop> existingStops) {
      if (stopNumber != null && BusStops.getStop(context, stopNumber) != null) {
         RideStop theStop = BusStops.getStop(context, stopNumber);
         if (existingStops.contains(theStop)) {
            existingStops.remove(theStop);
         }
      }
   }
   
   /**
    * Generates a serialized string representation of the existing list of stops.
    */
   public static String getListSerializationString(LinkedList<RideStop> 
         existingStops) {
      // An empty list serializes to an empty string, which parses back to an empty list.
      String serializeStr = new String();
      for (RideStop aStop : existingStops) {
         // Skips the "Add" placeholder, so output from getListOfStopsToDisplay can be saved
         // directly. For example, stops 1001 and 1002 give "1001,1002".
         if (!(aStop instanceof AddRideStop) && aStop.isValidStopNumber()) {
            //only valid stop numbers are added to the serialization string
            if (serializeStr.length() != 0) {
               serializeStr += IConstants.PREF_RECENT_BUS_STOPS_DELIMITER;
            }
            serializeStr += aStop.getStopNumber();
         }
      }
      return (serializeStr);
   }
}
