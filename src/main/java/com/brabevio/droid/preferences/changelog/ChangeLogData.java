package com.brabevio.droid.preferences.changelog;

import java.util.Calendar;

/**
 * All data related to changes made to given version of an application.
 * 
 * 
 */
public class ChangeLogData
{

    /** Version number of the change log. */
    protected String fVersion;
    /** {@link Calendar} of release date of this version. */
    protected Calendar fDate;
    /** Details of the changelog. */
    protected CharSequence fDetailsString;

    /**
     * Create a new change log.
     * 
     * @param versionNumber Version number for change log.
     */
    public ChangeLogData(String versionNumber)
    {
        // Only the version is set here. The date and details stay null until their setters run,
        // and ChangeLogDateComparator and ChangeLogDialog1 both need a date.
        this.fVersion = versionNumber;
    }

    /**
     * @return String representing the version of this change log.
     */
    public String getVersion()
    {
        return fVersion;
    }

    /**
     * @return The date that this change log was released.
     */
    public Calendar getDate()
    {
        return fDate;
    }

    /**
     * Set the new release date for this change log
     * 
     * @param fDate New release date.
     */
    public void setDate(Calendar fDate)
    {
        // The parameter shadows the field, so this. is required to assign it.
        this.fDate = fDate;
    }

    /**
     * @return Details of this change log.
     */
    public CharSequence getDetailsString()
    {
        return fDetailsString;
    }

    /**
     * Set details for this change log.
     * 
     * @param details Details to use.
     */
    public void setDetailsString(CharSequence details)
    {
        this.fDetailsString = details;
    }
}
