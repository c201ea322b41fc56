/*
 * Negative-button handler for the no-network dialog built in `InputValidator.checkNetwork`; a
 * click only dismisses that dialog.
 */
package com.talvatia.sxf.util;

import android.view.View;

import com.talvatia.sxf.dialog.MessageDialogHelper;

class NoNetworkDismissListener implements View.OnClickListener {

	private final MessageDialogHelper dialog;

	NoNetworkDismissListener(MessageDialogHelper messageDialogHelper) {
		this.dialog = messageDialogHelper;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissMessage();
	}

}
