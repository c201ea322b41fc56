/*
 * Blocks edits. A deletion (empty source) gets back the text being removed, keeping it, and any
 * typed text is replaced by nothing.
 */
package com.talvatia.sxf.view;

import android.text.InputFilter;
import android.text.Spanned;

class PromptEditTextFilter implements InputFilter {
	final PromptEditText editText;

	PromptEditTextFilter(PromptEditText editText) {
		this.editText = editText;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (source.length() < 1) {
			return dest.subSequence(dstart, dend);
		}
		return "";
	}
}
