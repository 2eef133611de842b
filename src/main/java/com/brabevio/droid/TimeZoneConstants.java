package com.brabevio.droid;

/**
 * A list of common Time Zone IDs.
 * <p>
 * To query all Java-supported IDs, use the static method 
 * <code>TimeZone.getAvailableIDs()</code>.
 */
public class TimeZoneConstants {

    /**
     * Each value is an IANA zone ID naming a city, so daylight-saving rules come from that city's
     * zone, not from the constant's name.
     */
    public static final String CENTRAL_TIME_ZONE = "America/Regina";
    public static final String EASTERN_TIME_ZONE = "America/Toronto";
    public static final String MOUNTAIN_TIME_ZONE = "America/Edmonton";
    public static final String PACIFIC_TIME_ZONE = "America/Vancouver";
    public static final String MARITIME_TIME_ZONE = "America/Halifax";
    public static final String NEWFOUNDLAND_TIME_ZONE = "America/St_Johns";

}
