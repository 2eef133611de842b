package com.brabevio.droid.diagnostic;

import java.util.ArrayList;
import java.util.List;

/**
 * A throwable carrying a list of diagnostics. Makes it 
 * easier to catch and handle the error based on the <code>APIDiagnostic</code> class. 
 *
 */
public class APIException extends Throwable {

	/**
	 * To suppress Java warning: serial version.
	 */
	private static final long serialVersionUID = -811991274959340788L;


	/// \cond com.brabevio.droid.diagnostic: Data member of <b>APIException</b>.
	
	/**
	 * A list of existing associated diagnostics.
	 */
	protected List<APIDiagnostic> fDiagnostics = new ArrayList<APIDiagnostic>();
	
	/// \endcond
	
	/**
	 * Constructor.
	 */
	public APIException()
	{
		// Starts with an empty diagnostic list; diagnostics can be added later through
		// addDiagnostic.
		super();
	}
	
	/**
	 * Constructor.
	 * @param aDiagnostic The <code>APIDiagnostic</code> object that describes 
	 * this error.
	 */
	public APIException(APIDiagnostic aDiagnostic)
	{
		super();
		// A null diagnostic is stored as is, so getAllDiagnostics can then return a list
		// containing null.
		fDiagnostics.add(aDiagnostic);
	}
	
	/**
	 * Gets a list of all the diagnostics stored for this exception.
	 * @return A list of all the diagnostics stored for this exception.
	 */
	public List<APIDiagnostic> getAllDiagnostics()
	{
		// Returns the live internal list, so changes the caller makes to it are seen by this
		// exception.
		return fDiagnostics;
	}
	
	/**
	 * Adds a diagnostic to this exception.
	 * @param newDiag The <code>APIDiagnostic</code> object which will be added to this exception.
	 */
	public void addDiagnostic(APIDiagnostic newDiag)
	{
		fDiagnostics.add(newDiag);
	}
	
}
