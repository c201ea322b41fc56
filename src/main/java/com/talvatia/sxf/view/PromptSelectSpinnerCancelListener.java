/*
 * Cancel callback for a PromptSelectSpinner dialog. It does nothing, so cancelling leaves the
 * selection and shown text unchanged.
 */
package com.talvatia.sxf.view;

import android.content.DialogInterface;

class PromptSelectSpinnerCancelListener implements DialogInterface.OnCancelListener {
	final PromptSelectSpinner spinner;

	PromptSelectSpinnerCancelListener(PromptSelectSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
