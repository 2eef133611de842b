package com.brabevio.droid.preferences.changelog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brabevio.droid.DateStringFactory;
import com.brabevio.droid.ui.dialogs.AbstractTransparentDialog;
import com.brabevio.droid.utils.R;

import java.util.Calendar;
import java.util.List;

/**
 * Dialog that shows how the application has changed since the last install.
 * 
 */
public class ChangeLogDialog1 extends AbstractTransparentDialog
{

    /**
     * Title of the dialog.
     */
    protected String fTitle;
    /**
     * Change log data to show in content area of dialog.
     */
    protected List<ChangeLogData> fChangeLogs;

    /**
     * @param context Is your activity context.
     * @param title How would you like to title this dialog?
     * @param changeLogs Changes to show in the dialog, in the order they are listed.
     */
    public ChangeLogDialog1(Context context, String title, List<ChangeLogData> changeLogs)
    {
        super(context);
        fTitle = title;
        this.fChangeLogs = changeLogs;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // createView runs last because it reads fTitle and fChangeLogs, which must be assigned
        // first.
        createView();
    }

    /**
     * @return Layout of the dialog.
     */
    protected View getLayout()
    {
        LayoutInflater li = (LayoutInflater) fContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.changelog_dialog1_layout, null);
        return view;
    }

    /**
     * Helper method for creating a custom view.
     */
    @Override
    protected void createView()
    {
        super.createView();
        final FrameLayout view = (FrameLayout) getLayout();
        /** Click listeners */
        // When user clicks on the root view acts as clicking away
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks on the root frame dismiss the dialog; the button below does the same.
                if (v == view)
                {
                    dismiss();
                }
            }
        });

        /** Variables */
        TextView title = (TextView) view.findViewById(R.id.changelogDialogTitle);
        TextView content = (TextView) view.findViewById(R.id.changelogDialogContent);
        TextView button = (TextView) view.findViewById(R.id.changelogDialogDismiss);

        /** Setup */
        title.setText(fTitle);
        // Passing null with BOLD gives the default typeface in its bold style.
        title.setTypeface(null, Typeface.BOLD);
        // Setup button for close action
        button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Show content of changelog
        content.setText(getContent());
        // Add in the links
        Linkify.addLinks(content, Linkify.ALL);

        setContentView(view);
    }

    /**
     * Builds the text in list order. Entries are separated by a line break, and each shows a bold
     * "Version X", the date in brackets, a line break and then the details. An empty list gives
     * empty text.
     */
    protected CharSequence getContent()
    {
        CharSequence currentSpannable = new SpannableString(new String());

        boolean firstItem = true;
        for (ChangeLogData data : fChangeLogs)
        {
            if (!firstItem)
            {
                currentSpannable = TextUtils.concat(currentSpannable,
                                                    Html.fromHtml("<br/>"));
            }
            else
            {
                firstItem = false;
            }
            // Spannable version
            currentSpannable = TextUtils.concat(currentSpannable,
                                                Html.fromHtml("<b>Version " + data.getVersion() + "</b>"));
            // Calendar.MONTH is zero-based, with January as 0, so adding 1 passes 1 to 12. getDate
            // must not be null here.
            String releaseDate = DateStringFactory.getMonthString(fContext,
                                                                  data.getDate().get(Calendar.MONTH)
                                                                          + 1)
                    + " "
                    + data.getDate().get(Calendar.DAY_OF_MONTH)
                    + ", "
                    + data.getDate().get(Calendar.YEAR);

            currentSpannable = TextUtils.concat(currentSpannable, Html.fromHtml("&nbsp;(" + releaseDate + ")<br/>"));
            // TextUtils.concat keeps any spans that the details carry.
            currentSpannable = TextUtils.concat(currentSpannable, data.getDetailsString());
        }
        return currentSpannable;
    }
}
