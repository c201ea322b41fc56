package com.talvatia.sxf.util;

import android.view.View;

import com.talvatia.sxf.dialog.MessageDialogHelper;

/**
 * Negative button of the no-network dialog. It only dismisses it and does not retry the network
 * check.
 */
class DismissClickListener2 implements View.OnClickListener {

	private final MessageDialogHelper dialog;

	DismissClickListener2(MessageDialogHelper messageDialogHelper) {
		this.dialog = messageDialogHelper;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissMessage();
	}

}
