package com.brabevio.droid.preferences.changelog;

import android.app.Dialog;
import android.content.Context;
import android.preference.Preference;

/**
 * Click listener for preferences that shows the most recent change log.
 * 
 */
public class ShowChangeLogClickListener implements Preference.OnPreferenceClickListener
{

    /** {@link Dialog} that will show the changelog. */
    protected Dialog fChangeLogDialog;

    /** {@link Context} of the preferences activity. */
    protected Context fContext;

    /**
     * Create an instance of this object for given dialog.
     * 
     * @param aContext {@link Context} of the preferences activity.
     * @param changeLogDialog Dialog view to show when this action is clicked.
     */
    public ShowChangeLogClickListener(Context aContext, Dialog changeLogDialog)
    {
        this.fContext = aContext;
        // The same Dialog instance is shown on every click; nothing is rebuilt here.
        this.fChangeLogDialog = changeLogDialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        fChangeLogDialog.show();
        // Returning true marks the click as handled.
        return true;
    }
}
