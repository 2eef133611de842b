package com.brabevio.droid.diagnostic;

/**
 * A single diagnostic that occurred when a function of the API was called.
 * <p>
 * Used to provide greater information about an error or warning than simply a boolean status. 
 * Diagnostics can be included in the exception that was thrown or simply returned via an object.
 *
 */
public class APIDiagnostic {

	/// \cond com.brabevio.droid.diagnostic: Data members of APIDiagnostic.
	
	/**
	 * A human-readable description.
	 */
	protected String fMessage = null;
	
	/**
	 * How critical this diagnostic is.
	 */
	protected int fSeverity = -1;
	
	/// \endcond
	
	/**
	 * Constructor.
	 * @param aMessage See <code>getMessage()</code> for details.
	 * @param aSeverity See <code>getSeverity()</code> for details.
	 */
	public APIDiagnostic(String aMessage, int aSeverity)
	{
		// The message is stored as given and may be null.
		fMessage = aMessage;
		// Severity is not checked against APIDiagnosticSeverity. DiagnosticList.getAllErrors
		// counts a diagnostic as an error only when its severity equals ERROR exactly.
		fSeverity = aSeverity;
	}
	
	/**
	 * Accesses the diagnostic message to be shown to the user.
	 * @return The diagnostic message.
	 */
	public String getMessage()
	{
		return fMessage;
	}
	
	/**
	 * The severity of the diagnostic shown. Refer to the {@link APIDiagnosticSeverity} values for the 
	 * severities available.
	 * @return The <b>APIDiagnosticSeverity</b> value associated with the current diagnostic.
	 */
	public int getSeverity()
	{
		return fSeverity;
	}
	
}
