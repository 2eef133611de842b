/*
 * Value holding a route's line name, number and direction text; only classes in this package can
 * create one.
 */
package com.brabevio.viva.api.data;

public class Route {
    protected String fName;
    protected String fNumber;
    protected String fDirection;

    Route(String name, String number, String direction) {
        fName = name;
        fNumber = number;
        fDirection = direction;
    }

    /**
     * Equal only when name, number and direction all match.
     */
    public boolean equals(Route anotherRoute) {
        return fName.equals(anotherRoute.fName) && fNumber.equals(anotherRoute.fNumber) && fDirection.equals(anotherRoute.fDirection);
    }

    public String getRouteNumber() {
        return fNumber;
    }

    public String getDirection() {
        return fDirection;
    }
}
