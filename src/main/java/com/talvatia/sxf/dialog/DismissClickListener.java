/*
 * Click handler that cancels the owning helper's shared message dialog, so the confirm button only
 * closes it.
 */
package com.talvatia.sxf.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final MessageDialogHelper owner;
	DismissClickListener(MessageDialogHelper owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.messageDialog.cancel();
	}
}
