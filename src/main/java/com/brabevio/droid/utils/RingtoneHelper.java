package com.brabevio.droid.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.brabevio.droid.utils.comparator.RingtoneComparator;
import com.brabevio.droid.utils.data.RingtoneInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper class to get all ringtones of different types: notifications, alarms, ringers
 */
public class RingtoneHelper
{
    /**
     * Returns a sorted list (based on the title) of all notification sounds on the device
     * 
     * @param c The context
     * @return A sorted List of RingtoneInfo objects
     */
    public static List<RingtoneInfo> getAllNotificationRingtones(Context c)
    {
        RingtoneManager rm = new RingtoneManager(c);
        
        /**
         * Constant RingToneManager.TYPE_NOTIFICATION specifies notification sounds
         */
        rm.setType(RingtoneManager.TYPE_NOTIFICATION);
        // The type must be set before the cursor is requested, because the cursor only lists
        // sounds of that type.
        List<RingtoneInfo> list = getAllRingtonesFromManager(c, rm);
        
        /**
         * Sort the list by title
         */
        Collections.sort(list, new RingtoneComparator());
        
        return list;
    }
    
    /**
     * Returns a sorted list (based on the title) of all ringer sounds on the device
     * 
     * @param c The context
     * @return A sorted List of RingtoneInfo objects
     */
    public static List<RingtoneInfo> getAllRingerRingtones(Context c)
    {
        RingtoneManager rm = new RingtoneManager(c);
        
        /**
         * Constant RingToneManager.TYPE_RINGTONE specifies ringer sounds
         */
        rm.setType(RingtoneManager.TYPE_RINGTONE);
        List<RingtoneInfo> list = getAllRingtonesFromManager(c, rm);
        
        /**
         * Sort the list by title
         */
        Collections.sort(list, new RingtoneComparator());
        
        return list;
    }
    
    /**
     * Returns a sorted list (based on the title) of all alarm sounds on the device
     * 
     * @param c The context
     * @return A sorted List of RingtoneInfo objects
     */
    public static List<RingtoneInfo> getAllAlarmRingtones(Context c)
    {
        RingtoneManager rm = new RingtoneManager(c);
        
        /**
         * Constant RingToneManager.TYPE_ALARM specifies alarm sounds
         */
        rm.setType(RingtoneManager.TYPE_ALARM);
        List<RingtoneInfo> list = getAllRingtonesFromManager(c, rm);
        
        /**
         * Sort the list by title
         */
        Collections.sort(list, new RingtoneComparator());
        
        return list;
    }
    
    /**
     * Returns a sorted list (based on the title) of all ringtones on the device
     * 
     * @param c The context
     * @return A sorted List of RingtoneInfo objects
     */
    public static List<RingtoneInfo> getAllRingtones(Context c)
    {
        // TYPE_ALL covers notification, ringer and alarm sounds together.
        RingtoneManager rm = new RingtoneManager(c);
        
        /**
         * Constant RingToneManager.TYPE_ALL specifies all sounds
         */
        rm.setType(RingtoneManager.TYPE_ALL);
        List<RingtoneInfo> list = getAllRingtonesFromManager(c, rm);
        
        /**
         * Sort the list by title
         */
        Collections.sort(list, new RingtoneComparator());
        
        return list;
    }
    
    /**
     * Get all ringtones from RingtoneManager
     * 
     * @param c The context
     * @param rm RingtoneManager object specifying the type of ringtones (alarm, ringer, etc)
     * @return A List, unsorted, of all ringtones 
     */
    protected static List<RingtoneInfo> getAllRingtonesFromManager(Context c, RingtoneManager rm)
    {
        // Callers get an empty list, never null, when the manager has no sounds.
        List<RingtoneInfo> list = new ArrayList<RingtoneInfo>();
        
        /**
         * We should be getting a Cursor to the Ringtones on the database
         */
        Cursor cursor = rm.getCursor();
        String title;
        Uri uri;
        
        if(cursor.getCount() == 0)
            return list;
        
        /**
         * Loop through cursor to obtain all sounds
         */
        cursor.moveToFirst();
        // One RingtoneInfo is added per row, in cursor order; sorting is left to the callers.
        while(!cursor.isAfterLast())
        {
            title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            // The URI column holds only the table's Uri; the manager adds this row's id to it.
            uri = rm.getRingtoneUri(cursor.getPosition());
            
            list.add(new RingtoneInfo(title, uri));
            cursor.moveToNext();
        }
        
        // Called only after every row has been read, since the data is released afterwards.
        cursor.deactivate();
        
        return list;
    }
    
    /**
     * Use RingtoneManager to obtain a Ringtone, used to play the audio (without storing it to a file)
     * 
     * @param c The context
     * @param uri Uri of the ringtone
     * @return The Ringtone object
     */
    public static Ringtone getRingtoneFromURI(Context c, Uri uri)
    {
        return RingtoneManager.getRingtone(c, uri);
    }
    
    /**
     * Get Uri of default ringtone (of type TYPE_NOTIFICATION)
     * 
     * @param c The context
     * @return The Uri of default ringtone
     */
    public static Uri getDefaultRingtoneForNotification(Context c)
    {
        // The returned Uri points at the default-notification setting, so playing it follows later
        // changes to that setting. The context is not used.
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
}
