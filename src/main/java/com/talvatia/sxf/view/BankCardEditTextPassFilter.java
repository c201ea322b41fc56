/*
 * Accepts each change by returning the incoming source as it is, so edits go through as typed.
 */
package com.talvatia.sxf.view;

import android.text.InputFilter;
import android.text.Spanned;

class BankCardEditTextPassFilter implements InputFilter {
	final BankCardEditText editText;

	BankCardEditTextPassFilter(BankCardEditText editText) {
		this.editText = editText;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return source;
	}
}
