/*
 * Base for borderless dialogs without a title bar; subclasses call createView to make the window
 * background transparent.
 */
package com.brabevio.droid.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.brabevio.droid.utils.R;

public abstract class AbstractTransparentDialog extends Dialog {

	public AbstractTransparentDialog(Context aContext) {
		super(aContext, R.style.Theme_dialog_borderless);
		// Window features must be requested before content is added, hence here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		fContext = aContext;
		
	}

	protected void createView() {
		getWindow().setBackgroundDrawableResource(R.drawable.transparent_background);
	}
	
	protected Context fContext;
}
