/*
 * Lists the software packages that a subclass supplies, and opens a dialog with a package's
 * license when its row is tapped. getView inflates its own row layout and fills in only the name.
 * Each row's click listener reads the name and license string ids from the item at that position.
 * It shows them in an AlertDialog whose OK button dismisses it.
 */
package com.brabevio.droid.ui.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brabevio.droid.utils.R;

public abstract class LicensesActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// ArrayAdapter requires a resource id, but getView below builds every row itself, so this
		// id is not used for list rows.
		final int defaultResource = -1;
		
		super.onCreate(savedInstanceState);

		ListAdapter adapter = new ArrayAdapter<SoftwarePackage>(this, defaultResource, getSoftware()) {
		
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated on every call; convertView is not reused.
				LinearLayout view = (LinearLayout)inflater.inflate(R.layout.license_list_item, null);
				TextView name = (TextView) view.findViewById(R.id.softwareName);
		        if (name != null) {
		        	name.setText(getItem(position).getName());
		        }
		        // Copied into a final local so the anonymous click listener can capture this row's
		        // position.
		        final int targetPosition = position;
		        
		        view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						AlertDialog.Builder aBuilder = new AlertDialog.Builder(LicensesActivity.this);
						aBuilder.setTitle(getItem(targetPosition).getName());
						aBuilder.setMessage(getItem(targetPosition).getLicense());
						aBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						
						aBuilder.show();
				   }
				});
		        return view;
			}
		};
		
		setListAdapter(adapter);
		setTitle(R.string.license_title);
	}
	
	/**
	 * Subclasses return the packages to list; the array is given to the adapter once, in onCreate.
	 */
	protected abstract SoftwarePackage[] getSoftware();
	
	/**
	 * A software package shown in the list, with string resource ids for its name and license text.
	 */
	public class SoftwarePackage {
		
		public SoftwarePackage(int aName, int aLicense) {
			fName = aName;
			fLicense = aLicense;
		}
		
		public int getName() {
			return fName;
		}
		public int getLicense() {
			return fLicense;
		}
		
		protected int fName;
		protected int fLicense;
	}
}
