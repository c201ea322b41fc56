/*
 * Dismisses the share menu dialog when that dialog is cancelled.
 */
package com.talvatia.sxf.util;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
	
}
