/*
 * Sets up notification preferences. build stores the system default notification sound URI under
 * the ringtone key when no value is saved yet, then runs a vibration step whose body is empty in
 * this class. The context and the two preference objects are kept for subclasses; build itself
 * reads only the SharedPreferences it is given.
 */
package com.brabevio.droid.preferences.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.RingtonePreference;

public class NotificationSettingsBuilder implements NotificationSettingsConstants {

	protected NotificationSettingsBuilder() {
		
	}
	
	
	public NotificationSettingsBuilder(Context aContext, RingtonePreference aNotifyRingtone, CheckBoxPreference aNotifyVibrate) {
		this.fNotifyRingtone = aNotifyRingtone;
		this.fNotifyVibrate = aNotifyVibrate;
		this.fContext = aContext;
	}
	
	public void build(SharedPreferences aPrefs) {
		
		buildRingtonePreference(aPrefs);
		buildVibrationPreference();
	}
	
	protected void buildRingtonePreference(SharedPreferences aPrefs) {
		
		String ringtone = aPrefs.getString(PREF_NOTIFICATION_RINGTONE, null);
		// A saved silent choice is a non-null string, so only a missing entry is replaced.
		if (ringtone == null) {
			
			SharedPreferences.Editor editor = aPrefs.edit();
			editor.putString(PREF_NOTIFICATION_RINGTONE, PREF_RINGTONE_PREFERENCE_VALUE_NOTIFICATION_DEFAULT);
			editor.commit();
			
		}
	}
	
	protected void buildVibrationPreference() {
		
	}
	
	protected Context fContext;
	
	protected RingtonePreference fNotifyRingtone = null;
	
	protected CheckBoxPreference fNotifyVibrate = null;
}
