/*
 * Holds a ringtone's display title and Uri, set once in the constructor and read through two
 * getters.
 */
package com.brabevio.droid.utils.data;

import android.net.Uri;

public class RingtoneInfo
{
    protected String fTitle;
    protected Uri fURI;
    
    public RingtoneInfo(String title, Uri uri)
    {
        fTitle = title;
        fURI = uri;
    }
    
    public String getTitle()
    {
        return fTitle;
    }
    
    public Uri getURI()
    {
        return fURI;
    }
}
