package com.brabevio.droid.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabevio.droid.utils.R;

/**
 * Click listener for preferences that shows a basic dialog when clicked.
 * 
 */
public class ShowBasicDialogClickListener implements Preference.OnPreferenceClickListener
{

    /** Resource ID of the text shown in the dialog of this preference. */
    protected int fStringResource;

    /** Resource ID for title of dialog to show when this preference is clicked. */
    protected int fTitleStringResource;

    /** {@link Context} of the preferences activity. */
    protected Context fContext;

    /**
     * Create an instance of this object for given string resource.
     * 
     * @param aContext {@link Context} of the preferences activity.
     * @param title Title of dialog.
     * @param string Resource of the string to show.
     */
    public ShowBasicDialogClickListener(Context aContext, int title, int string)
    {
        // title and string are resource IDs, not text; they are resolved only when the dialog is
        // built.
        this.fContext = aContext;
        this.fTitleStringResource = title;
        this.fStringResource = string;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // Construct the dialog and apply title to it
        AlertDialog.Builder basicDialog = new AlertDialog.Builder(this.fContext);
        basicDialog.setTitle(fTitleStringResource);

        // Add the close button
        basicDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            // The OK button only closes the dialog.
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });

        // Get the layout
        LayoutInflater li = (LayoutInflater) fContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ScrollView basicDialogView = (ScrollView) li.inflate(R.layout.prefs_dialog_layout, null);
        TextView basicDialogTextView = (TextView) basicDialogView.findViewById(R.id.prefs_basic_dialog);

        // Apply the dialog
        basicDialog.setView(basicDialogView);
        // The text must be set before Linkify, which scans the current text and turns web
        // addresses, email addresses, phone numbers and map addresses into links.
        basicDialogTextView.setText(fStringResource);
        // Add in the links
        Linkify.addLinks(basicDialogTextView, Linkify.ALL);
        // Show the dialog
        basicDialog.show();

        // Returning true marks the click as handled.
        return true;
    }

}
