package com.brabevio.droid.preferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Click listener for preferences that shows a website.
 * 
 */
public class ShowWebsiteClickListener implements Preference.OnPreferenceClickListener
{

    /** {@link Context} of the preferences activity. */
    protected Context fContext;

    /** Uniform Resource Identifier of website. */
    protected String fWebsite;

    /**
     * Create an instance of this object for given website.
     * 
     * @param aContext {@link Context} of the preferences activity.
     * @param webURI URL of website to view.
     */
    public ShowWebsiteClickListener(Context aContext, String webURI)
    {
        this.fContext = aContext;
        this.fWebsite = webURI;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent showMyWebsite = new Intent(android.content.Intent.ACTION_VIEW);
        // fWebsite is parsed as given. ACTION_VIEW opens whichever app handles that URI, and
        // startActivity throws ActivityNotFoundException when no app does.
        showMyWebsite.setData(Uri.parse(fWebsite));
        fContext.startActivity(showMyWebsite);

        // Returning true marks the click as handled.
        return true;
    }

}
