/*
 * Holds the shared preference keys for notification settings, the default for vibration, and the
 * ringtone values. The two default ringtone values are the system notification and ringtone URIs,
 * turned into strings when the interface is initialized.
 */
package com.brabevio.droid.preferences.notifications;

import android.provider.Settings;

public interface NotificationSettingsConstants {

	static final String PREF_NOTIFICATION_RINGTONE = "Shared_NotifyRingtone";
	
	static final String PREF_SHOULD_VIBRATE = "Shared_VibrateOnNotify";
	
	static final String PREF_NOTIFICATION_RINGTONE_DEFAULT = "DefaultRingtone";
	static final String PREF_NOTIFICATION_RING_VALUE_DEFAULT = "DefaultRingtone";
	static final String PREF_NOTIFICATION_RING_VALUE_SILENT = "SilentRingtone";
	
	static final boolean PREF_SHOULD_VIBRATE_DEFAULT = true;
	
	static final String PREF_RINGTONE_PREFERENCE_VALUE_NOTIFICATION_SILENT = "";
	static final String PREF_RINGTONE_PREFERENCE_VALUE_NOTIFICATION_DEFAULT = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
	static final String PREF_RINGTONE_PREFERENCE_VALUE_RINGTONE_DEFAULT = Settings.System.DEFAULT_RINGTONE_URI.toString();
}
