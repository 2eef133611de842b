package com.brabevio.droid.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * @summary Provides methods for obtaining information about the current device.
 */
public class DeviceUtils {

	/**
	 * getVersionCode returns this when the package is not found.
	 */
	public static final int UNKNOWN_PACKAGE_VERSION = -1;
	
	/**
	 * Both device id methods return this when the platform gives null, so callers never get null
	 * and can compare against it.
	 */
	public static final String NULL_DEVICE_ID = "000000000000000";
	
	/**
	 * Gets the unique device ID where the current application is 
	 * being executed on. This code is the Telephony device id.
	 *  
	 * @param reference to the current context
	 * @return device id is return as a non null string
	 */
	public static String getTelephonyDeviceID(Context aContext) {

		/* Get the android IMEI device id for the current phone */
		TelephonyManager telephonyManager = (TelephonyManager)aContext.getSystemService(Context.TELEPHONY_SERVICE);
		// This requires the phone-state permission. It is null on devices without telephony.
		String deviceID = telephonyManager.getDeviceId();
		if (deviceID == null) {
			deviceID = NULL_DEVICE_ID;
		}
		
		return deviceID;
	}


	/**
	 * Gets the unique device id for the current device. This code is returned by the OS that
	 * is executing the current application.
	 *
	 * @param reference to the current context
	 * @return a non-null string containing the device ID
	 */
	public static String getDeviceID(Context aContext) {

		// ANDROID_ID can be null, and it gets the same fallback as the telephony id.
		String deviceID = Settings.Secure.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceID == null) {
			deviceID = NULL_DEVICE_ID;
		}
		
		return deviceID;
	}

	/**
	 * Gets the current availability of a data connection of a device
	 * 
	 * @param the current context
	 * @return true is a valid data connection is available and false otherwise
	 */
	public static boolean hasConnectedDataConnection(Context aContext) {
		// Delegates so both utility classes give the same answer.
		return ConnectionUtils.isNetworkAvailable(aContext);
	}
		
	/**
	 * Converts a density independent pixel value into pixels using the density of the device.
	 * This method is used to compute the correct size of a view based on a density independent pixel value
	 * 
	 * @param the context for the activity
	 * @return int The computed number of pixels for the given dp value
	 */
	public static int getPixelsForDP(Context aContext, int aDp) {
		
		DisplayMetrics metrics = aContext.getResources().getDisplayMetrics();
		float scaleFactor = metrics.density;
		// The result is rounded up, so small values never shrink to zero. For example, at density
		// 1.5, 10 dp gives 15 px and 3 dp gives ceil(4.5) = 5 px.
		int pixels = (int)Math.ceil(aDp * scaleFactor);
		
		return pixels;
	}
	
	/**
	 * Gets if a specific application is installed
	 * 
	 * @param aContext is current context
	 * @param aPackageName is the application's package name that is queried
	 * @return true if installed and false otherwise
	 */
	public static boolean isApplicationInstalled(Context aContext, String aPackageName) {
		
		boolean installed = false;
		try {
			// Flags of 0 request no extra data. An uninstalled package throws, which leaves the
			// result false.
			ApplicationInfo info = aContext.getPackageManager().getApplicationInfo(aPackageName, 0);
			if (info != null) {
				installed = true;
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			
		}
		return installed;
	}
	
	/**
	 * Gets the version name of an application that is identified by its package name
	 * 
	 * @param aContext is the current context
	 * @param aPackageName is the package name of application that is queried
	 * @return String that contains the version name of the package
	 */
	public static String getVersionName(Context aContext, String aPackageName) {
		
		// Null is returned when the package is missing. It is also null if the package declares no
		// version name.
		String version = null;
		try {
			PackageInfo info = aContext.getPackageManager().getPackageInfo(aPackageName, 0);
			version = info.versionName;		
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return version;
	}
	
	/**
	 * Returns UNKNOWN_PACKAGE_VERSION (-1) when the package is not installed.
	 */
	public static int getVersionCode(Context aContext, String aPackageName) {
		
		int version = UNKNOWN_PACKAGE_VERSION;
		try {
			PackageInfo info = aContext.getPackageManager().getPackageInfo(aPackageName, 0);
			version = info.versionCode;		
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return version;
	}
}
