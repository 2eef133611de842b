package com.brabevio.viva;

import com.google.android.maps.GeoPoint;

/**
 * Classes that implement this interface use these names unqualified. GeoPoint takes microdegrees:
 * 43.84005 degrees × 1000000 = 43840050, as in DEFAULT_MAP_LOCATION. Recent stops are kept as one
 * string joined by ",", so a stop value must not contain a comma.
 */
public interface IConstants
{
    /**
     * Independent of BuildConfig.DEBUG, which is generated as true.
     */
    public static final boolean IS_DEBUG_MODE = false;
    
    /**
     * The package name of the application
     */
    public static final String PACKAGE_NAME = "com.brabevio.viva";
    
    /**
     * Whether or not banner ads should be shown
     */
    public static final boolean SHOW_ADS = true;
    
    /**
     * Intent extra that represents the selected bus stop
     */
    public static final String INTENT_STOP_TO_DISPLAY_KEY = "StopToDisplay";
    
    /**
     * The initial number of bus stop items to show
     */
    public static final int INITIAL_STOPS_TO_DISPLAY = 10;
    /**
     * The maximum number of nearby stops
     */
    public static final int MAXIMUM_NEARBY_STOPS = 6;
    /**
     * The maximum number of recent bus stops to display
     */
    public static final int MAXIMUM_RECENT_STOPS = 10;
    
    /**
     * Preference to reset all preferences to defaults
     */
    public static final String PREF_RESET_PREFS = "ResetPrefs";
    
    /**
     * Preference for the 24 hr clock
     */
    public static final String PREF_IS_24HR_CLOCK = "Is24HrClock";
    /**
     * Value used while PREF_IS_24HR_CLOCK has not been stored.
     */
    public static final boolean PREF_IS_24HR_CLOCK_DEFAULT = false;
    
    /**
     * Preference for the show direction text
     */
    public static final String PREF_SHOW_DIRECTION = "ShowDirection";
    /**
     * Value used while PREF_SHOW_DIRECTION has not been stored.
     */
    public static final boolean PREF_SHOW_DIRECTION_DEFAULT = true;
    
    /**
     * Preference for the show nearby bus stops preference
     */
    public static final String PREF_SHOW_NEARBY_STOPS = "ShowNearbyStops";
    /**
     * Value used while PREF_SHOW_NEARBY_STOPS has not been stored.
     */
    public static final boolean PREF_SHOW_NEARBY_STOPS_DEFAULT = true;
    
    /**
     * Preference for showing the changelog
     */
    public static final String PREF_CHANGELOG = "ShowChangelog";
    
    /**
     * Preference for the last version of the app
     */
    public static final String PREF_LAST_VERSION = "LastVersion";
    /**
     * Preference for author's website
     */
    public static final String PREF_ABOUT_AUTHOR = "AboutAuthor";
    public static final String PREF_ABOUT_AUTHOR_WEBSITE = "http://www.appmaker.example/";
    /**
     * Preference for recent bus stops
     */
    public static final String PREF_RECENT_BUS_STOPS = "RecentBusStops";
    /**
     * Preference for the delimiter between recent bus stops
     */
    public static final String PREF_RECENT_BUS_STOPS_DELIMITER = ",";
    
    /**
     * The GeoPoint that will be displayed by default when the map is first loaded
     */
    public static final GeoPoint DEFAULT_MAP_LOCATION = new GeoPoint(43840050, -79425514);
    
    /**
     * Constant representing the number that the co-ordinates need to be multiplied by in order
     * to be converted into GeoPoint co-ordinates
     */
    public static final int GEOPOINT_CORRECTION = 1000000;
    
    /**
     * The default zoom of the map when viewing the {@link #DEFAULT_MAP_LOCATION}
     */
    public static final int DEFAULT_MAP_ZOOM = 16;
    
    /**
     * The default zoom of the map when trying to focus on a single bus stop
     */
    public static final int DEFAULT_BUS_STOP_ZOOM = 18;
    
    /**
     * The default zoom of the map when determining the users current location
     */
    public static final int DEFAULT_LOCATION_ZOOM = 14;
    
    /**
     * User-Agent identification for development
     */
    public static final String DEBUG_USER_AGENT = "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2";
    
    /**
     * Preference for using the V1 API
     */
    public static final String PREF_USE_V1API = "UseV1API";
    /**
     * Value used while PREF_USE_V1API has not been stored.
     */
    public static final boolean PREF_USE_V1API_DEFAULT = false;
}
