package com.brabevio.droid.diagnostic;

import java.util.ArrayList;
import java.util.List;

/**
 * Boilerplate implementation for the IDiagnosticList interface.
 *
 */
public class DiagnosticList implements IDiagnosticList {

	/// \cond com.brabevio.droid.diagnostic: Data members of DiagnosticList
	
	/**
	 * The list of diagnostics held by this object.
	 */
	protected List<APIDiagnostic> fDiagnostics = new ArrayList<APIDiagnostic>();
	
	/// \endcond
	
	/**
	 * Constructor.
	 */
	public DiagnosticList()
	{
	}
	
    /* (non-Javadoc)
     * @see com.brabevio.droid.diagnostic.IDiagnosticList#getAllErrors()
     */
    @Override
    public List<APIDiagnostic> getAllErrors()
    {
    	// A new list is built on every call, so adding to the result does not change this object.
    	// Only exact ERROR severity counts; WARNING and INFO are left out.
    	List<APIDiagnostic> errors = new ArrayList<APIDiagnostic>();
    	for(APIDiagnostic aDiagnostic : getAllDiagnostics())
    	{
    		if(aDiagnostic.getSeverity() == APIDiagnosticSeverity.ERROR)
    		{
    			errors.add(aDiagnostic);
    		}
    	}
    	return errors;
    }
	
    /* (non-Javadoc)
     * @see com.brabevio.droid.diagnostic.IDiagnosticList#getAllDiagnostics()
     */
    @Override
    public List<APIDiagnostic> getAllDiagnostics()
    {
		// Unlike getAllErrors, this returns the live internal list.
		return fDiagnostics;
    }
	
    /* (non-Javadoc)
     * @see com.brabevio.droid.diagnostic.IDiagnosticList#hasDiagnosticErrors()
     */
    @Override
    public boolean hasDiagnosticErrors()
    {
		List<APIDiagnostic> errors = getAllErrors();
		// The null check matters only if getAllErrors is overridden, because the version here
		// never returns null.
		if(errors != null && errors.size() > 0)
		{
			return true;
		}
		return false;
    }
	
}
