/*
 * Fixed catalogue of routes and their colour drawables. Each Route pairs a line name and number
 * with a direction text. ALL_ROUTES indexes the routes by that direction text, and getRoute looks
 * them up by name and direction. ROUTE_TO_COLOUR_TABLE maps a route number to a drawable resource.
 */
package com.brabevio.viva.api.data;

import com.brabevio.viva.R;

import java.util.Hashtable;
import java.util.Iterator;

public class AvailableRoutes {

    public static final Route VIVA_BLUE_NORTH = new Route("VIVA BLUE", "601", "Blue to Bernard Terminal");
    /**
     * Shares name and number with VIVA_BLUE_NORTH; only the direction text tells them apart.
     */
    public static final Route VIVA_BLUE_NORTH2 = new Route("VIVA BLUE", "601", "Blue to Newmarket GO Terminal");
    public static final Route VIVA_BLUE_SOUTH = new Route("VIVA BLUE", "601", "Blue to Finch Station");

    public static final Route VIVA_BLUEA_NORTH = new Route("VIVA BLUE-A", "602", "Blue A to Newmarket GO Terminal Bypassing Richmond Hill Centre Terminal");
    public static final Route VIVA_BLUEA_SOUTH = new Route("VIVA BLUE-A", "602", "Blue A to Finch Station Bypassing Richmond Hill Centre Terminal");

    public static final Route VIVA_PURPLE_WEST = new Route("VIVA PURPLE", "603", "Purple to York U");
    public static final Route VIVA_PURPLE_EAST = new Route("VIVA PURPLE", "603", "Purple to Markham Stouffville Hospital");

    public static final Route VIVA_PINK_NORTH = new Route("VIVA PINK", "604", "Pink to Unionville Station");
    public static final Route VIVA_PINK_SOUTH = new Route("VIVA PINK", "604", "Pink to Finch Station");

    public static final Route VIVA_ORANGE_NORTH = new Route("VIVA ORANGE", "605", "Orange to Martin Grove");
    public static final Route VIVA_ORANGE_SOUTH = new Route("VIVA ORANGE", "605", "Orange to Downsview Station");

    public static final Route VIVA_GREEN_NORTH = new Route("VIVA GREEN", "606", "Green to McCowan Road");
    public static final Route VIVA_GREEN_SOUTH = new Route("VIVA GREEN", "606", "Green to Don Mills Station");

    /**
     * Keyed by direction alone, so each direction string must be unique across all routes, or a
     * later put replaces an earlier route.
     */
    protected static final Hashtable<String, Route> ALL_ROUTES = new Hashtable<String, Route>();
    /**
     * Maps a route number to a drawable id; both 601 and 602 use the blue drawable.
     */
    public static final Hashtable<String, Integer> ROUTE_TO_COLOUR_TABLE = new Hashtable<String, Integer>();
    static {
        ALL_ROUTES.put(VIVA_BLUE_NORTH.getDirection(), VIVA_BLUE_NORTH);
        ALL_ROUTES.put(VIVA_BLUE_NORTH2.getDirection(), VIVA_BLUE_NORTH2);
        ALL_ROUTES.put(VIVA_BLUE_SOUTH.getDirection(), VIVA_BLUE_SOUTH);

        ALL_ROUTES.put(VIVA_BLUEA_NORTH.getDirection(), VIVA_BLUEA_NORTH);
        ALL_ROUTES.put(VIVA_BLUEA_SOUTH.getDirection(), VIVA_BLUEA_SOUTH);

        ALL_ROUTES.put(VIVA_PURPLE_EAST.getDirection(), VIVA_PURPLE_EAST);
        ALL_ROUTES.put(VIVA_PURPLE_WEST.getDirection(), VIVA_PURPLE_WEST);

        ALL_ROUTES.put(VIVA_PINK_NORTH.getDirection(), VIVA_PINK_NORTH);
        ALL_ROUTES.put(VIVA_PINK_SOUTH.getDirection(), VIVA_PINK_SOUTH);

        ALL_ROUTES.put(VIVA_ORANGE_NORTH.getDirection(), VIVA_ORANGE_NORTH);
        ALL_ROUTES.put(VIVA_ORANGE_SOUTH.getDirection(), VIVA_ORANGE_SOUTH);

        ALL_ROUTES.put(VIVA_GREEN_NORTH.getDirection(), VIVA_GREEN_NORTH);
        ALL_ROUTES.put(VIVA_GREEN_SOUTH.getDirection(), VIVA_GREEN_SOUTH);

        // Keys are route numbers, not names, matching Route.getRouteNumber.
        ROUTE_TO_COLOUR_TABLE.put("601", R.drawable.blue);
        ROUTE_TO_COLOUR_TABLE.put("602", R.drawable.blue);
        ROUTE_TO_COLOUR_TABLE.put("603", R.drawable.purple);
        ROUTE_TO_COLOUR_TABLE.put("604", R.drawable.pink);
        ROUTE_TO_COLOUR_TABLE.put("605", R.drawable.orange);
        ROUTE_TO_COLOUR_TABLE.put("606", R.drawable.green);
    }

    /**
     * Scans every route rather than using the direction key, and returns null when no route
     * matches both name and direction exactly. For example ("VIVA PINK", "Pink to Finch Station")
     * yields VIVA_PINK_SOUTH, while a difference in case or spacing gives null.
     */
    public static Route getRoute(String routeName, String direction) {
        Iterator<Route> iterator = ALL_ROUTES.values().iterator();
        while (iterator.hasNext()) {
            Route aRoute = iterator.next();
            if (aRoute.fName.equals(routeName) && aRoute.fDirection.equals(direction)) {
                return aRoute;
            }
        }
        return null;
    }
}
