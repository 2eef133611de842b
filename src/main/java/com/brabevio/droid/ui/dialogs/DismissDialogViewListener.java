/*
 * View click listener that dismisses the dialog given at construction, whichever view is clicked.
 */
package com.brabevio.droid.ui.dialogs;

import android.app.Dialog;
import android.view.View;

public class DismissDialogViewListener implements View.OnClickListener {

	protected Dialog fDialog;

	public DismissDialogViewListener(Dialog aDialogToDismiss) {
		fDialog = aDialogToDismiss;
	}
	
	@Override
	public void onClick(View aView) {
		fDialog.dismiss();
	}

}
