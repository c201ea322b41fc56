/*
 * Button handler that terminates the process with System.exit; it backs the rejected-client
 * dialog.
 */
package com.talvatia.sxf.dialog;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final UpdateCheckCallback owner;
	ExitClickListener(UpdateCheckCallback owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View arg0) {
		System.exit(0);
	}
}
