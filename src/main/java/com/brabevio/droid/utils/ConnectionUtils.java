package com.brabevio.droid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 *
 * ConnectionUtils provides network helper methods 
 */
public class ConnectionUtils {

	/**
	 * Gets the current type of the data connection
	 * 
	 * @param the current context
	 * @return ConnectionProtocol the type of connection that is currently active
	 */
	public static ConnectionProtocol getCurrentConnectionType(Context aContext) {
		
		// Returns UNKNOWN when no network is active.
		ConnectionProtocol connection = ConnectionProtocol.UNKNOWN;
		NetworkInfo active = getActiveNetworkInfo(aContext);
		if (active == null) {
			return connection;
		}
		if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
			connection = ConnectionProtocol.MOBILE;
		} else if (ConnectivityManager.TYPE_WIFI == active.getType()) {
			connection = ConnectionProtocol.WIFI;
		}
		
		return connection;
	}
	
	/**
	 * Gets a description of the active network
	 * 
	 * @param the context
	 * @return NetworkInfo The active network object
	 */
	protected static NetworkInfo getActiveNetworkInfo(Context aContext) {
		
		// The caller needs the network-state permission, or this call throws SecurityException. It
		// returns null when no network is active.
		ConnectivityManager mgr = (ConnectivityManager)aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return mgr.getActiveNetworkInfo();
	}
	
	/**
	 * Determines if an active network is available
	 * 
	 * @param the context
	 * @return true if service is available and false otherwise
	 */
	public static boolean isNetworkAvailable(Context aContext) {
		
		boolean available = false;
		NetworkInfo active = getActiveNetworkInfo(aContext);
		if (active != null) {
			// A network can be active but still connecting, which reports false here.
			available = active.isConnected();
		}
		
		return available;
	}
	
    /**
     * The set of supported connection protocols for application data transfers
     */
    public enum ConnectionProtocol {
    	
    	/**
    	 * Only UNKNOWN, WIFI and MOBILE are produced by getCurrentConnectionType.
    	 */
    	UNKNOWN,
    	WIFI,
    	MOBILE,
    	WIMAX
    }
}
