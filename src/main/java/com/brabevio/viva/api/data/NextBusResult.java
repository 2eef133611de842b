/*
 * Holds the departures found for a stop together with the diagnostics gathered while fetching
 * them.
 */
package com.brabevio.viva.api.data;

import com.brabevio.droid.diagnostic.APIDiagnostic;
import com.brabevio.droid.diagnostic.APIDiagnosticSeverity;
import com.brabevio.droid.diagnostic.IDiagnosticList;

import java.util.ArrayList;
import java.util.List;

public class NextBusResult implements IDiagnosticList {
    protected List<RideStopInfo> fResults = new ArrayList<RideStopInfo>();
    protected List<APIDiagnostic> fDiagnostics = new ArrayList<APIDiagnostic>();

    /**
     * Returns the live list, so callers add results through it.
     */
    public List<RideStopInfo> getAllResults() {
        return fResults;
    }

    public boolean hasResults() {
        return fResults.size() > 0;
    }

    /**
     * Builds a new list on each call holding only ERROR-severity diagnostics; an empty list means
     * there are none.
     */
    public List<APIDiagnostic> getAllErrors() {
        List<APIDiagnostic> errors = new ArrayList<APIDiagnostic>();
        for (APIDiagnostic aDiagnostic : getAllDiagnostics()) {
            if (aDiagnostic.getSeverity() == APIDiagnosticSeverity.ERROR) {
                errors.add(aDiagnostic);
            }
        }
        return errors;
    }

    public List<APIDiagnostic> getAllDiagnostics() {
        return fDiagnostics;
    }

    /**
     * Recomputes the error list on every call.
     */
    public boolean hasDiagnosticErrors() {
        List<APIDiagnostic> errors = getAllErrors();
        return (errors != null) && (errors.size() > 0);
    }
}
