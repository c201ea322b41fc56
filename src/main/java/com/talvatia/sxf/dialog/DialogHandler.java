/*
 * Handler owned by ConfirmDialog that copies a stored field to its view for codes 1 and 3 to 7,
 * while other codes change nothing. It reads the dialog's fields when the message is handled, so
 * the latest value set wins.
 */
package com.talvatia.sxf.dialog;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
	final ConfirmDialog dialog;

	DialogHandler(ConfirmDialog dialog ) {
		this.dialog = dialog;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dialog.titleView.setText(dialog.title);
			break;
		case 3:
			dialog.messageView.setText(dialog.message);
			break;
		case 4:
			dialog.confirmButton.setText(dialog.confirmText);
			break;
		case 5:
			dialog.cancelButton.setText(dialog.cancelText);
			break;
		case 6:
			dialog.updateButtons();
			break;
		case 7:
			dialog.setCancelable(dialog.cancelable);
			break;
		}

		super.handleMessage(msg);
	}
}
