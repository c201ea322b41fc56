/*
 * Hides the soft keyboard when the editor reports IME_NULL, the Enter-key action id, using the
 * PromptTextView's window token.
 */
package com.talvatia.sxf.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talvatia.sxf.SuiXinFuApplication;

class PromptTextViewEditorListener implements TextView.OnEditorActionListener {
	final PromptTextView textView;

	PromptTextViewEditorListener(PromptTextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL) {
			SuiXinFuApplication.getInputMethodManager()
					.hideSoftInputFromWindow(this.textView.getWindowToken(), 0);
		}
		// Returning false leaves the action unconsumed, so default editor handling still runs.
		return false;
	}

}
