/*
 * Input filter that freezes a field's text by rejecting every insertion or replacement and undoing
 * deletions.
 */
package com.talvatia.sxf.view.pinboard;

import android.text.InputFilter;
import android.text.Spanned;

class DisabledInputFilter implements InputFilter {
	final PromptPinEditText promptPinEditText;

	DisabledInputFilter(PromptPinEditText promptPinEditText) {
		this.promptPinEditText = promptPinEditText;
	}

	public CharSequence filter(CharSequence s, int start, int end,
			Spanned dest, int dstart, int dend) {
		// An empty source means a deletion, and returning the replaced range from dest keeps the
		// old characters in place.
		if (s.length() < 1) {
			return dest.subSequence(dstart, dend);
		}
		return "";
	}
}
