package com.brabevio.droid.diagnostic;

import java.util.List;

/**
 * Contractual definition for a list of APIDiagnostics. 
 */
public interface IDiagnosticList {

	/**
	 * Gets all items of the list of error <code>APIDiagnostic</code>'s associated with this object.
	 * @return All items of the list of error <code>APIDiagnostic</code>'s associated with this object.
	 */
    public abstract List<APIDiagnostic> getAllErrors();

    /**
     * Gets all of the items in the list of <code>APIDiagnostic</code>'s.
     * @return All of the items in the list of <code>APIDiagnostic</code>'s.
     */
    public abstract List<APIDiagnostic> getAllDiagnostics();

    /**
     * Determines if the list of <code>APIDiagnostic</code>'s has currently at least one error.
     * @return <b>True</b> if the list of <code>APIDiagnostic</code>'s has currently at least one error; 
     * otherwise <b>false</b> if there are no errors in the list.
     */
    public abstract boolean hasDiagnosticErrors();

}
