/*
 * Accepts each change by returning the incoming source as it is, so edits go through as typed.
 */
package com.talvatia.sxf.view;

import android.text.InputFilter;
import android.text.Spanned;

class PromptEditTextPassFilter implements InputFilter {
	final PromptEditText editText;

	PromptEditTextPassFilter(PromptEditText editText) {
		this.editText = editText;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return source;
	}
}
