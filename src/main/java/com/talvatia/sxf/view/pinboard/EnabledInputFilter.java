/*
 * Pass-through input filter used when a PromptPinEditText is editable. Returning the source
 * unchanged accepts every edit as typed.
 */
package com.talvatia.sxf.view.pinboard;

import android.text.InputFilter;
import android.text.Spanned;

class EnabledInputFilter implements InputFilter {
	final PromptPinEditText promptPinEditText;

	EnabledInputFilter(PromptPinEditText promptPinEditText) {
		this.promptPinEditText = promptPinEditText;
	}

	public CharSequence filter(CharSequence s, int start, int end,
			Spanned dest, int dstart, int dend) {
		return s;
	}
}
