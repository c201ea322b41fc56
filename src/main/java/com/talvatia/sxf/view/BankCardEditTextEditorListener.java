/*
 * Hides the soft keyboard when the editor reports IME_NULL, the action id sent for the Enter key,
 * using the owning BankCardEditText's window token.
 */
package com.talvatia.sxf.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talvatia.sxf.SuiXinFuApplication;

class BankCardEditTextEditorListener implements TextView.OnEditorActionListener {
	final BankCardEditText editText;

	BankCardEditTextEditorListener(BankCardEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL) {
			SuiXinFuApplication.getInputMethodManager()
					.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
		}
		// Returning false leaves the action unconsumed, so the default editor handling still runs.
		return false;
	}

}
