package com.brabevio.viva.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.brabevio.viva.IConstants;
import com.brabevio.viva.R;
import com.brabevio.viva.api.data.BusStops;
import com.brabevio.viva.api.data.RideStop;
import com.brabevio.viva.ui.map.BusStopOverlayItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * An activity that displays a Google map and its overlay items. The map is
 * initialized to use the current, last-known, location. It centers to the
 * nearest bus stop if the bus stop is within 50 km, otherwise it centers at
 * project VIVA's composite location. 
 */
public class MapBusStops extends MapActivity {
   
   //GLOBAL OBJECTS
   protected MapView fMap;
   /**
    * Set in onCreate and reused by the option menu and by bus stop taps to re-center the map.
    */
   protected MapController fMC;
   protected LocationManager fLM;
   /**
    * The "my location" marker, or null when there was no last-known location. It follows the
    * location only while the map is in front.
    */
   protected MyLocationOverlay fMyLocation;
   
   protected static final boolean IS_DEBUG_ADD_OVERLAYS = false;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.map_layout);
      TitleBarConfigurator.setupTitleBar(this, R.id.title_header);

      //1) First add the map overlay.      
      fMap = (MapView)findViewById(R.id.mapview);
      fMap.setBuiltInZoomControls(true);
      fMap.setTraffic(false);                   //initially don't show traffic
      fMap.setSatellite(false);                 //initially don't show satellite

      //2) Center the map.

      //attempt to retrieve the current location to auto-center the map
      fLM = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
      // Uses only the "network" provider, so this is null when that provider has no fix yet; the
      // map then starts on the default location.
      Location loc = fLM.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

      //center the map to project VIVA until the bus stops are loaded
      fMC = fMap.getController();
      GeoPoint startPoint = IConstants.DEFAULT_MAP_LOCATION;  //center to project VIVA
      fMC.setCenter(startPoint); 
      // Starting zoom only; it is replaced below once the stops are loaded.
      fMC.setZoom(IConstants.DEFAULT_MAP_ZOOM); 

      //3) Load the bus stops
      //Retrieve a list of the Bus Stops.
      // Distance in metres. The default of 1,000,000 is above the 50,000 limit below, so with no
      // location, or when distanceTo throws, the map stays on the default center.
      double minDist    = 1000000;
      Collection<RideStop> busStops   = null; 
      if (loc != null) {
         // Degrees to microdegrees for GeoPoint, e.g. 43.8561 becomes 43856100; the cast truncates
         // toward zero.
         GeoPoint point = new GeoPoint((int)(loc.getLatitude()*IConstants.GEOPOINT_CORRECTION),
                   (int)(loc.getLongitude()*IConstants.GEOPOINT_CORRECTION));
         busStops = BusStops.getAllBusStopsByDistance(this, point);

         //calculate min distance between bus stop and current location
         Location busStopLoc = new Location(new String());
         // The first element is taken as the nearest stop, which relies on
         // getAllBusStopsByDistance returning a List sorted nearest first. The E6 values are
         // divided by 1E6 to get back to degrees.
         busStopLoc.setLongitude(((List<RideStop>)busStops).
               get(0).getLocation().getLongitudeE6()/1E6);
         busStopLoc.setLatitude(((List<RideStop>)busStops).
               get(0).getLocation().getLatitudeE6()/1E6);
         try {
            minDist = loc.distanceTo(busStopLoc);
         }
         catch (IllegalArgumentException e) {
            //ignore, use the minDist as default
         }

         //4) draw the current position on the map
         MyLocationOverlay myLoc = new MyLocationOverlay(this, fMap);
         // The "my location" marker is only added when a last-known location was found.
         myLoc.enableMyLocation();
         fMap.getOverlays().add(myLoc);
         fMyLocation = myLoc;
      }
      else {
         busStops = BusStops.getAllBusStops(this);
      }

      /*If more than 50 km away from the closest bus stop OR there is
       * no current location, 
       * then the current location data is probably bad so automatically
       * default to the region showing project VIVA's composite location.       
       */
      if (minDist > 50000) {
         // 50000 metres is 50 km; a wider view at zoom 14 shows the region around the default
         // location.
         fMC.setCenter(startPoint);
         fMC.setZoom(IConstants.DEFAULT_LOCATION_ZOOM);
      }
      else {
         //otherwise center on the nearest bus stop
         fMC.setCenter(busStops.iterator().next().getLocation() );
         // busStops.iterator().next() is the same first element used for minDist, so this centers
         // on the nearest stop.
         fMC.setZoom(IConstants.DEFAULT_MAP_ZOOM);
      } 

      //Add an overlay item for EACH bus stop
      BusStopOverlays overlays = new BusStopOverlays(
            getResources().getDrawable(R.drawable.bus_stop), this);
      for (final RideStop aStop : busStops) {
         GeoPoint point = aStop.getLocation();
         // Stops without a location are skipped so no overlay item has a null point.
         if (point != null) {
            BusStopOverlayItem visualBusStop = new BusStopOverlayItem(aStop, aStop.getStopName(), null);
            overlays.addItem(visualBusStop);
         }
      }
      // Must run after every addItem: populate reads size() and createItem, so items added later
      // would not be drawn until populate runs again.
      overlays.runPopulateForAllItems();

      //Draw the overlay on the map
      fMap.getOverlays().add( overlays );
   }
   
   /**
    * Marker overlay for the bus stops. fItems is the item store, and size() and createItem must
    * both read from it.
    */
   class BusStopOverlays extends ItemizedOverlay<BusStopOverlayItem>
   {
     protected Drawable fBusStopMarker;
     protected List<BusStopOverlayItem> fItems;
     protected Context fContext;
     protected int fSize = 0;
     
     public BusStopOverlays(Drawable theDrawable, Context c)
     {
       // boundCenterBottom anchors the marker so the bottom centre of the image sits on the stop's
       // point.
       super(boundCenterBottom( theDrawable ));
       fBusStopMarker = theDrawable;
       fItems = new ArrayList<BusStopOverlayItem>();
       fContext = c;
     }
     
     @Override
     protected BusStopOverlayItem createItem(int i)
     {
       return fItems.get(i);
     }
     
     public void addItem(BusStopOverlayItem overlay) {
       fItems.add(overlay);
     }
     
     /**
      * Zooms to the tapped stop before the dialog opens, so the map moves even if the user
      * cancels. Returning true marks the tap as handled.
      */
     public boolean onTap(int i) {
       final BusStopOverlayItem stop = fItems.get(i);
       AlertDialog.Builder dialog = new AlertDialog.Builder(fContext);
       dialog.setTitle(stop.getStop().getStopName());
       dialog.setMessage(R.string.map_add_new_bus_stop);

       dialog.setPositiveButton(getString(R.string.constant_OK),
          new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
               // Save the tapped stop to the recent bus stops
               SharedPreferences prefs = PreferenceManager
                     .getDefaultSharedPreferences(fContext);
               // Read, modify and write of the "RecentBusStops" preference. A missing key gives an
               // empty string and so an empty list.
               LinkedList<RideStop> existingStops = 
                  RecentBusStopUtilities.parseListOfRecentStops(fContext, 
                        prefs.getString(IConstants.PREF_RECENT_BUS_STOPS, new String()));
               RecentBusStopUtilities.addNewStopToList(fContext, 
                     stop.getStopNumber(), existingStops);
               SharedPreferences.Editor prefsEdit = prefs.edit();
               String newRecentStops = RecentBusStopUtilities.
                  getListSerializationString(existingStops);
               prefsEdit.putString(IConstants.PREF_RECENT_BUS_STOPS, newRecentStops);
               // commit writes synchronously, so the list is saved before the activity finishes.
               prefsEdit.commit();
               
               //close the Map
               MapBusStops.this.finish();
            }
         });
       dialog.setNegativeButton(getString(R.string.constant_CANCEL), 
             new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int   id) {
             dialog.dismiss();
          }
       });
       
       MapBusStops.this.fMC.setCenter(stop.getPoint());
       MapBusStops.this.fMC.setZoom(IConstants.DEFAULT_BUS_STOP_ZOOM);
       dialog.show();
       return (true);
     }
     
     public int size() {
       return (fItems.size());
     }
     
     public void runPopulateForAllItems() {
       //populate once after all items have been added
       populate();
     }
   }

   
   @Override
   protected void onResume() {
      super.onResume();
      if (fMyLocation != null) {
         fMyLocation.enableMyLocation();
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      if (fMyLocation != null) {
         fMyLocation.disableMyLocation();
      }
   }

   @Override
   protected boolean isRouteDisplayed() {
      // This map never draws a route.
      return (false);
   }
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.map_menu, menu);
      return (true);
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case R.id.my_location:
            //fetch and center to the user's current location
            Location loc = fLM.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // If there is no network fix, the menu item does nothing.
            if (loc != null) {
               //center the map to the user's current location 
               fMC.setZoom(IConstants.DEFAULT_LOCATION_ZOOM); 
               fMC.animateTo(
                     new GeoPoint((int)(loc.getLatitude()*IConstants.GEOPOINT_CORRECTION),
                           (int)(loc.getLongitude()*IConstants.GEOPOINT_CORRECTION))
               );
            }
            break;
      }
      // Returns true for every menu item, including ones not handled above.
      return (true);
   }

}
