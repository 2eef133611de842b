package com.brabevio.droid.diagnostic;

/**
 * APIDiagnosticSeverity contains the severity levels of an APIDiagnostic.
 */
public class APIDiagnosticSeverity {

	/**
	 * Purely for information. Execution should continue normally. 
	 */
	public static final int INFO = 0;
	
	/**
	 * A problem that may need attention.
	 */
	public static final int WARNING = 1;
	
	/**
	 * An error.
	 */
	public static final int ERROR = 3;
}
