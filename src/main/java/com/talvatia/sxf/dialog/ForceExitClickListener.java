/*
 * Cancel handler for the forced-update dialog: it ends the process unless launched from the splash
 * flow, where it only dismisses the message.
 */
package com.talvatia.sxf.dialog;

import android.view.View;

class ForceExitClickListener implements View.OnClickListener {
	
	final UpdateChecker owner;
	
	ForceExitClickListener(UpdateChecker owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if(!owner.fromSplash)
			System.exit(0);
		owner.dialogs.dismissMessage();
	}
}
