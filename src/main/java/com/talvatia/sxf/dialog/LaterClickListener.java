/*
 * Cancel handler for the optional-update dialog: outside the splash flow it moves on to the index
 * screen, and it then closes the message.
 */
package com.talvatia.sxf.dialog;

import android.view.View;

class LaterClickListener implements View.OnClickListener {
	final UpdateChecker owner;
	LaterClickListener(UpdateChecker owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if (!owner.fromSplash)
			owner.goToIndex();
		owner.dialogs.dismissMessage();
	}
}
