package com.brabevio.droid.preferences.changelog;

import java.util.Comparator;

/**
 * Compare two {@link ChangeLogData} and compare based on date. This comparator can only sort in
 * ascending order.
 * 
 */
public class ChangeLogDateComparator implements Comparator<ChangeLogData>
{

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(ChangeLogData object1, ChangeLogData object2)
    {
        // Ascending by release date; throws NullPointerException if either date is null.
        return object1.getDate().compareTo(object2.getDate());
    }

}
