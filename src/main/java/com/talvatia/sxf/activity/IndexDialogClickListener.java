/*
 * When clicked, dismisses the message dialog handed in at construction and does nothing else,
 * leaving the index screen open.
 */
package com.talvatia.sxf.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.talvatia.sxf.dialog.MessageDialogHelper;

class IndexDialogClickListener implements OnClickListener {
	final IndexActivity activity;
	private final MessageDialogHelper dialog;

	IndexDialogClickListener (IndexActivity activity, MessageDialogHelper dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissMessage();
	}
}
