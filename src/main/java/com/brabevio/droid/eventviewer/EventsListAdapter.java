package com.brabevio.droid.eventviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.droid.utils.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter between event viewer list views and its events.
 * 
 */
public class EventsListAdapter extends ArrayAdapter<EventInfo>
{

    /** Object used to render log date objects into String. */
    protected final static SimpleDateFormat LOG_DATE = new SimpleDateFormat("MMMM d, yyyy 'at' HH:mm:ss");

    /** List of events to show. */
    protected List<EventInfo> fEvents;

    /**
     * Create a new adapter with given events.
     * 
     * @param context Application context.
     * @param textViewResourceId Int representing the underyling text resource for this adapter.
     * @param objects Event information objects that will be used to populate the list view.
     */
    public EventsListAdapter(Context context, int textViewResourceId, List<EventInfo> objects)
    {
        // fEvents is the same list handed to ArrayAdapter, so getView reads the items the adapter
        // counts.
        super(context, textViewResourceId, objects);
        this.fEvents = objects;
    }

    /**
     * Retrieve a {@link View} for the event at given index.
     * 
     * @param position Position of event.
     * @param convertView {@link View} to use to show event.
     * @param parent Where new view will eventually be.
     * @return {@link View} that will be used to show the desired object.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is a recycled row. It is reused when present, and a new row is inflated only
        // when it is null.
        View v = convertView;

        // Create the view if we don't have one yet
        if (v == null)
        {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.event_viewer_item, null);
        }

        // Grab the event details
        final EventInfo event = fEvents.get(position);
        if (event != null)
        {
            // Render the event into the list items
            TextView logDetails = (TextView) v.findViewById(R.id.EV_logEntry);
            if (logDetails != null)
            {
                logDetails.setText(event.getLog());
            }
            TextView logDate = (TextView) v.findViewById(R.id.EV_logTime);
            if (logDate != null)
            {
                // LOG_DATE renders the full month name, the day and year, then a 24-hour time with
                // seconds.
                logDate.setText(LOG_DATE.format(event.getTimestamp().getTime()));
            }
            TextView component = (TextView) v.findViewById(R.id.EV_component);
            // Set for every event, so a reused row of an event without a component shows none.
            if (component != null)
            {
                component.setText(event.getComponent());
            }
            ImageView severityFill = (ImageView) v.findViewById(R.id.EV_severity);
            // Codes 0 to 3 match EventViewerImpl. Any other value, such as -1 for an unknown
            // severity, clears the image, so a reused row keeps no other event's icon.
            switch (event.getSeverity())
            {
                case EventViewer.SEVERITY_DEBUG:
                    severityFill.setImageResource(R.drawable.ev_debug);
                    break;
                case EventViewer.SEVERITY_INFO:
                    severityFill.setImageResource(R.drawable.ev_info);
                    break;
                case EventViewer.SEVERITY_WARNING:
                    severityFill.setImageResource(R.drawable.ev_warn);
                    break;
                case EventViewer.SEVERITY_ERROR:
                    severityFill.setImageResource(R.drawable.ev_error);
                    break;
                default:
                    severityFill.setImageDrawable(null);
                    break;
            }
        }

        return v;
    }

}
