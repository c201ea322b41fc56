/*
 * Cancel callback for a SelectSpinner dialog. It does nothing, so the current selection stays as
 * it was.
 */
package com.talvatia.sxf.view;

import android.content.DialogInterface;

class SelectSpinnerCancelListener implements DialogInterface.OnCancelListener {
	final SelectSpinner spinner;

	SelectSpinnerCancelListener(SelectSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
