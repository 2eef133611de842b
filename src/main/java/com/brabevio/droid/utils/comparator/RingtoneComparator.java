/*
 * Orders ringtones by title with case-sensitive String.compareTo, so uppercase titles sort before
 * lowercase ones.
 */
package com.brabevio.droid.utils.comparator;

import com.brabevio.droid.utils.data.RingtoneInfo;

import java.util.Comparator;

public class RingtoneComparator implements Comparator<RingtoneInfo>
{
    @Override
    public int compare(RingtoneInfo object1, RingtoneInfo object2)
    {
        return object1.getTitle().compareTo(object2.getTitle());
    }
}
