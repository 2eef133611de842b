/*
 * Dialog button listener that dismisses its dialog, whatever button was pressed.
 */
package com.brabevio.droid.ui.dialogs;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}

}
