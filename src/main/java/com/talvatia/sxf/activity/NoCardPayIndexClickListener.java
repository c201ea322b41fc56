/*
 * On click, dismisses the given message dialog, starts IndexActivity through startActivityReorder
 * and finishes the no-card payment activity, so the user lands back on the index screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talvatia.sxf.dialog.MessageDialogHelper;

class NoCardPayIndexClickListener implements OnClickListener{
	final AbsNoCardPayActivity activity;
	private final MessageDialogHelper dialog;

	NoCardPayIndexClickListener (AbsNoCardPayActivity activity, MessageDialogHelper dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissMessage();
		activity.startActivityReorder(new Intent(activity, IndexActivity.class));
		activity.finish();
	}
}
