/*
 * Static checks on the saved ringtone preference. Each ringtone check reads the key, getting null
 * when it is absent, and compares the result with one constant, so a missing entry answers false
 * to all three checks. For vibration, the caller supplies the value to use when nothing is stored.
 */
package com.brabevio.droid.preferences.notifications;

import android.content.SharedPreferences;

/**
 * @summary Helper class to grab notification data out of shared preferences.
 */
public class NotificationSettingsHelper implements NotificationSettingsConstants {

	public static boolean isDefaultNotificationRingtoneSelected(SharedPreferences aPrefs) {
		String ringtone = aPrefs.getString(PREF_NOTIFICATION_RINGTONE, null);
		// Calling equals on the constant instead of the stored value means a null result returns
		// false rather than throwing.
		return PREF_RINGTONE_PREFERENCE_VALUE_NOTIFICATION_DEFAULT.equals(ringtone);
	}
	
	public static boolean isDefaultRingtoneSelected(SharedPreferences aPrefs) {
		String ringtone = aPrefs.getString(PREF_NOTIFICATION_RINGTONE, null);
		return PREF_RINGTONE_PREFERENCE_VALUE_RINGTONE_DEFAULT .equals(ringtone);
	}
	
	public static boolean isSilentRingtone(SharedPreferences aPrefs) {
		
		String ringtone = aPrefs.getString(PREF_NOTIFICATION_RINGTONE, null);
		return PREF_RINGTONE_PREFERENCE_VALUE_NOTIFICATION_SILENT.equals(ringtone);
	}
	
	public static boolean isVibrateEnabled(SharedPreferences aPrefs, boolean aDefaultSetting) {
		return aPrefs.getBoolean(PREF_SHOULD_VIBRATE, aDefaultSetting);
	}
}
