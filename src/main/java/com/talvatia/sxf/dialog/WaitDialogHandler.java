/*
 * Turns dot counts 1 to 3 from WaitDialogTask into the message followed by one, two or three dots,
 * each suffix padded to five characters; any other code leaves the text blank.
 */
package com.talvatia.sxf.dialog;

import android.os.Handler;
import android.os.Message;

class WaitDialogHandler extends Handler {
	final WaitDialog owner;
	WaitDialogHandler(WaitDialog owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		owner.messageText.setText(null);
		switch (msg.what) {
		case 1:
			owner.messageText.setText(owner.message + ".    ");
			break;
		case 2:
			owner.messageText.setText(owner.message + ". .  ");
			break;
		case 3:
			owner.messageText.setText(owner.message + ". . .");
			break;
 		}
		super.handleMessage(msg);
	}
}
