/*
 * Accepts each change by returning the incoming source as it is, so edits go through as typed.
 */
package com.talvatia.sxf.view;

import android.text.InputFilter;
import android.text.Spanned;

class PromptTextViewPassFilter implements InputFilter {
	final PromptTextView textView;

	PromptTextViewPassFilter(PromptTextView textView) {
		this.textView = textView;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return source;
	}
}
