/*
 * Both methods turn a number into the matching localized month or weekday name, read from the
 * string resources of the given Context. They are static and keep no state. Any number outside the
 * handled range returns an empty string, not null.
 */
package com.brabevio.droid;

import android.content.Context;

import com.brabevio.droid.utils.R;

/**
 * The DateStringFactory is one of the classes that provide a convenience to return the internationalized version 
 * of a date string (e.g. "Saturday") from the application's string resources.
 */
public class DateStringFactory {
	
	/**
	 * Months are 1-based here: aMonth 3 takes case 3 and returns month_March. A 0-based
	 * Calendar.MONTH value must be incremented first, or 0 falls to the default.
	 */
	public static String getMonthString(Context aContext, int aMonth)
	{
		String month;
		switch(aMonth){
			case 1:
				month = aContext.getString(R.string.month_January);
				break;
			case 2:
				month = aContext.getString(R.string.month_February);
				break;
			case 3:
				month = aContext.getString(R.string.month_March);
				break;
			case 4:
				month = aContext.getString(R.string.month_April);
				break;
			case 5:
				month = aContext.getString(R.string.month_May);
				break;
			case 6:
				month = aContext.getString(R.string.month_June);
				break;
			case 7:
				month = aContext.getString(R.string.month_July);
				break;
			case 8:
				month = aContext.getString(R.string.month_August);
				break;
			case 9:
				month = aContext.getString(R.string.month_September);
				break;
			case 10:
				month = aContext.getString(R.string.month_October);
				break;
			case 11:
				month = aContext.getString(R.string.month_November);
				break;
			case 12:
				month = aContext.getString(R.string.month_December);
				break;
			default:
				// An empty, non-null string lets callers display the result without a null check.
				month = new String();
		}
		return month;
	}
	
	/**
	 * Weekdays are numbered from 1 (Monday) to 7 (Sunday).
	 */
	public static String getWeekdayString(Context aContext, int aWeekday)
	{
		String weekday;
		// Monday is 1 here, whereas Calendar.DAY_OF_WEEK uses Sunday = 1 and Monday = 2, so such
		// values need remapping. For example, Calendar's 2 would otherwise return Tuesday.
		switch(aWeekday){
			case 1:
				weekday = aContext.getString(R.string.day_Monday);
				break;
			case 2:
				weekday = aContext.getString(R.string.day_Tuesday);
				break;
			case 3:
				weekday = aContext.getString(R.string.day_Wednesday);
				break;
			case 4:
				weekday = aContext.getString(R.string.day_Thursday);
				break;
			case 5:
				weekday = aContext.getString(R.string.day_Friday);
				break;
			case 6:
				weekday = aContext.getString(R.string.day_Saturday);
				break;
			case 7:
				weekday = aContext.getString(R.string.day_Sunday);
				break;
			default:
				weekday = new String();
		}
		return weekday;
	}
	
}
