package com.brabevio.droid.eventviewer;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.brabevio.droid.utils.R;

import java.util.List;

/**
 * <b>AbstractEventViewerActivity</b> provides a skeletal implementation of a simple 
 * event viewer.
 * <p>
 * All you need to do is derive your activity from <b>AbstractEventViewerActivity</b> and implement
 * <code>getDefaultFilter()</code>.
 */
public abstract class AbstractEventViewerActivity
	extends ListActivity
{

	/// \cond com.brabevio.droid.eventviewer: The current filter setting as set by the user.
	
	/**
	 * The <code>EventViewer.FILTER_*</code> value that specifies the minimum event severity 
	 * that should be shown.
	 * 
	 * @see EventViewer#FILTER_SHOW_ALL
	 * @see EventViewer#FILTER_SHOW_ALL_INCLUDING_DEBUG
	 * @see EventViewer#FILTER_SHOW_ONLY_ERRORS
	 * @see EventViewer#FILTER_SHOW_WARNINGS_AND_ERRORS
	 * @see EventViewer#FILTER_UNKNOWN
	 * @see #getDefaultFilter()
	 */
	protected int fFilter = EventViewer.FILTER_UNKNOWN;
	
	/**
	 * The <code>EventViewer.SORT_*</code>  that specifies whether to sort 
	 * ascending or descending.
	 * 
	 * @see EventViewer#SORT_ASCENDING
	 * @see EventViewer#SORT_DESCENDING
	 * @see #getDefaultSort()
	 */
	protected int fSort = EventViewer.SORT_UNKNOWN;
	
	/// \endcond

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_viewer);
		
		// Get persisted filter state
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Saved preferences win over the defaults. getDefaultFilter is abstract and is called
		// here, inside super.onCreate, so a subclass must be able to answer it before its own
		// onCreate code runs.
		fFilter = prefs.getInt(EventViewerConstants.PREFS_FILTER, getDefaultFilter());
		fSort = prefs.getInt(EventViewerConstants.PREFS_SORT, getDefaultSort());
	}
	
	/**
	 * Called when the user has just resumed this activity or toggled back to this activity. 
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// Reloading on every resume picks up events logged while the activity was in the
		// background.
		refreshEventsList();
	}
	
	/**
	 * Repopulates the event list after modifying the data inside the list.
	 */
	protected void refreshEventsList()
	{
		// The settings are pushed to the viewer first because getEvents applies the viewer's
		// current filter and sort.
		setFilterAndSortSettings();
		// At most 1000 events are shown. A null result leaves the previous adapter in place.
		List<EventInfo> allEvents = EventViewerFactory.getEventViewer().getEvents(this, 1000);
		if(allEvents != null)
		{
			setListAdapter(new EventsListAdapter(this, R.layout.event_viewer, allEvents));
		}
	}
	
	/**
	 * Called when a list item is selected.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		EventsListAdapter listAdapter = (EventsListAdapter)getListAdapter();
		EventInfo selectedEvent = listAdapter.getItem(position);
		Toast.makeText(this, selectedEvent.getLog(), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Creates the options menu with the sort, filter and delete items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.event_viewer_menu, menu);
	    return true;
	}
	
	/**
	 * Handler for Event Viewer activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle button selected within the Event Viewer activity.
	    if(item.getItemId()==R.id.EV_sort)
	    {
	    	showSortDialog();
	    }
	    else if(item.getItemId()==R.id.EV_filter)
	    {
	    	showFilterDialog();
	    }
	    else if(item.getItemId()==R.id.EV_delete)
	    {
	    	// This drops all stored events, then reloads the list so the empty state is shown.
	    	EventViewerFactory.getEventViewer().clearDatabase(this);
	    	refreshEventsList();
	    }
    	// Every menu item is reported as handled, including ids that match none of the branches
    	// above.
    	return true;
	}
	
	/**
	 * Shows the dialog window that allows users to set the "filter by" parameters.
	 */
	protected void showFilterDialog()
	{
		// AlertDialogs are created by the builder, not directly instantiated.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.EV_menu_filter);
		// getSelectedFilter() returns -1 when the current filter has no dialog entry, e.g.
		// FILTER_UNKNOWN, and -1 leaves nothing checked.
		builder.setSingleChoiceItems(getFilterChoices(), getSelectedFilter(), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				fFilter = getSelectedFilter(which);
				
				// Persist the current filter setting
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AbstractEventViewerActivity.this);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt(EventViewerConstants.PREFS_FILTER, fFilter);
				// commit writes synchronously, so the preference is saved before the list reloads.
				edit.commit();
				refreshEventsList();
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Shows the dialog window that allows user to set the "sort by" parameters.
	 */
	protected void showSortDialog()
	{
		String[] choices = new String[] {
			getString(R.string.EV_sort_descending), getString(R.string.EV_sort_ascending)};
		
		// -1 leaves no choice checked when fSort holds neither known value.
		int selected = -1;
		if(fSort == EventViewer.SORT_DESCENDING)
		{
			selected = 0;
		}
		else if(fSort == EventViewer.SORT_ASCENDING)
		{
			selected = 1;
		}
		
		// Launch the sort dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.EV_menu_sort);
		builder.setSingleChoiceItems(choices, selected, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Index 0 is descending, matching the order of the choices array; any other index
				// means ascending.
				if(which == 0)
				{
					fSort = EventViewer.SORT_DESCENDING;
				}
				else
				{
					fSort = EventViewer.SORT_ASCENDING;
				}
				
				// Persist the current sort setting
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AbstractEventViewerActivity.this);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt(EventViewerConstants.PREFS_SORT, fSort);
				edit.commit();
				refreshEventsList();
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Sets the event viewer's filter and sort settings.
	 */
	protected void setFilterAndSortSettings()
	{
		// FILTER_UNKNOWN and SORT_UNKNOWN are never passed to the viewer; the subclass defaults
		// stand in for them.
		EventViewerFactory.getEventViewer().setFilter(fFilter == EventViewer.FILTER_UNKNOWN ? getDefaultFilter() : fFilter);
		EventViewerFactory.getEventViewer().setSort(fSort == EventViewer.SORT_UNKNOWN ? getDefaultSort() : fSort);
	}
	
	/**
	 * Gets the possible "filter by" values. 
	 * @return The possible "filter by" values, for display in the filter dialog.
	 */
	protected String[] getFilterChoices()
	{
		// Entry order must match the indices used by both getSelectedFilter methods.
		return new String[]{getString(R.string.EV_filter_all),
			getString(R.string.EV_filter_warning),
			getString(R.string.EV_filter_error),
			getString(R.string.EV_filter_debug)};
	}
	
	/**
	 * Maps the current filter setting to its index in the filter dialog, or -1 if none matches.
	 */
	protected int getSelectedFilter()
	{
		int selected = -1;
		if(fFilter == EventViewer.FILTER_SHOW_ALL) 
		{
			selected = 0;
		}
		else if(fFilter == EventViewer.FILTER_SHOW_WARNINGS_AND_ERRORS)
		{
			selected = 1;
		}
		else if(fFilter == EventViewer.FILTER_SHOW_ONLY_ERRORS)
		{
			selected = 2;
		}
		else if(fFilter == EventViewer.FILTER_SHOW_ALL_INCLUDING_DEBUG)
		{
			selected = 3;
		}
		return selected;
	}
	
	/**
	 * Maps an index in the filter dialog to its filter setting.
	 */
	protected int getSelectedFilter(int selectedFilter)
	{
		if(selectedFilter == 0) 
		{
			return EventViewer.FILTER_SHOW_ALL;
		}
		else if(selectedFilter == 1)
		{
			return EventViewer.FILTER_SHOW_WARNINGS_AND_ERRORS;
		}
		else if(selectedFilter == 2)
		{
			return EventViewer.FILTER_SHOW_ONLY_ERRORS;
		}
		else if(selectedFilter == 3)
		{
			return EventViewer.FILTER_SHOW_ALL_INCLUDING_DEBUG;
		}
		return EventViewer.FILTER_UNKNOWN;
	}
	
	/**
	 * The default filter setting if the user has not yet set one.
	 */
	protected abstract int getDefaultFilter();
	
	/**
	 * Used when no sort preference has been saved; subclasses may override it.
	 */
	protected int getDefaultSort()
	{
		return EventViewer.SORT_DESCENDING;
	}
}
