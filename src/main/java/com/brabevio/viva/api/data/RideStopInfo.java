/*
 * One departure of a route from a stop, with scheduled and actual times and a status;
 * getTimeRemaining turns the time of day into minutes from now.
 */
package com.brabevio.viva.api.data;

import java.util.Calendar;
import java.util.Date;

public class RideStopInfo {
    protected Date fScheduledTime = null;
    protected Date fActualTime = null;
    protected String fStatus = null;

    /**
     * Must be non-null because the route getters dereference it.
     */
    protected Route fRoute;
    protected RideStop fStop;

    public RideStopInfo(Route route, RideStop stop) {
        fRoute = route;
        fStop = stop;
    }

    public Date getScheduledTime() {
        return fScheduledTime;
    }

    public void setScheduledTime(Date fScheduledTime) {
        this.fScheduledTime = fScheduledTime;
    }

    public Date getActualTime() {
        return fActualTime;
    }

    public void setActualTime(Date fActualTime) {
        this.fActualTime = fActualTime;
    }

    public String getStatus() {
        return fStatus;
    }

    public void setStatus(String fStatus) {
        this.fStatus = fStatus;
    }

    public String getRoute() {
        return fRoute.fName;
    }

    public String getRouteNumber() {
        return fRoute.fNumber;
    }

    public RideStop getStop() {
        return fStop;
    }

    public String getDirection() {
        return fRoute.fDirection;
    }

    /**
     * Prefers the actual time over the scheduled one. Returns 0 when neither is set or when the
     * departure passed within the last twelve hours. Seconds come from the current clock, so 14:30
     * seen at 14:05:40 becomes 14:30:40 and gives 25 minutes.
     */
    public int getTimeRemaining() {
        int timeDiff = 0;

        Date departureTime = (fActualTime != null) ? fActualTime : fScheduledTime;
        if (departureTime != null) {
            Calendar currentTime = Calendar.getInstance();
            Calendar departTime = Calendar.getInstance();
            // only the hour and minute of the departure are applied to today's date
            departTime.set(Calendar.HOUR_OF_DAY, departureTime.getHours());
            departTime.set(Calendar.MINUTE, departureTime.getMinutes());
            // A departure more than half a day behind is tomorrow's, e.g. 00:10 seen at 23:50.
            if (departTime.getTimeInMillis() - currentTime.getTimeInMillis() < -12 * 60 * 60 * 1000L) {
                departTime.add(Calendar.DATE, 1);
            }
            long millisRemaining = departTime.getTimeInMillis() - currentTime.getTimeInMillis();
            // A departure up to twelve hours in the past counts as leaving now.
            if (millisRemaining < 0) {
                millisRemaining = 0;
            }
            // Whole minutes, rounded down.
            timeDiff = (int) (millisRemaining / (60 * 1000));
        }

        return timeDiff;
    }
}
