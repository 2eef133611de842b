/*
 * Process-wide holder for a Context that is set by setContext and cleared by dispose. getString
 * returns an empty string while no context is set.
 */
package com.brabevio.droid.utils;

import android.content.Context;

public class ApplicationContext {

	public static Context get() {
		return _appContext;
	}
	
	public static void setContext(Context aContext) {
		_appContext = aContext;
	}
	
	public static void dispose() {
		_appContext = null;
	}
	
	public static String getString(int resourceId) {
		String value = new String();
		if (_appContext != null) {
			value = _appContext.getString(resourceId);
		}
		
		return value;
	}

	protected static Context _appContext = null;
}
