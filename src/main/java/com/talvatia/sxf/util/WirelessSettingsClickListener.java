/*
 * Positive-button handler for the no-network dialog built in `InputValidator.checkNetwork`. It
 * dismisses the dialog first, then starts the system wireless settings screen through the stored
 * context so the user can turn a connection on.
 */
package com.talvatia.sxf.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvatia.sxf.dialog.MessageDialogHelper;

class WirelessSettingsClickListener implements View.OnClickListener {
	
	private final MessageDialogHelper dialog;
	private final Context context;

	WirelessSettingsClickListener(MessageDialogHelper messageDialogHelper,
			Context context) {
		this.dialog = messageDialogHelper;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissMessage();
		// This action string is the one `Settings.ACTION_WIRELESS_SETTINGS` holds.
		Intent wirelessSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
		this.context.startActivity(wirelessSettingsIntent);
	}
	
}
