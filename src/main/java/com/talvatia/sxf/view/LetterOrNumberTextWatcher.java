package com.talvatia.sxf.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps only letters and digits (A-Z, a-z, 0-9) in the field it watches; anything else typed or
 * pasted is removed at once.
 */
class LetterOrNumberTextWatcher implements TextWatcher {

	final View view;

	LetterOrNumberTextWatcher(View view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		for (int i = s.length() - 1; i >= 0; i = Math.min(i, s.length()) - 1) {
			char c = s.charAt(i);
			if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
				s.delete(i, i + 1);
			}
		}
	}
}
