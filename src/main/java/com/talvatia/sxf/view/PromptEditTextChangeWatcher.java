package com.talvatia.sxf.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the field dirty on any change, so the screen knows the user typed over the value it
 * filled in.
 */
class PromptEditTextChangeWatcher implements TextWatcher {

	final PromptEditText editText;

	PromptEditTextChangeWatcher(PromptEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		editText.dirty = true;
	}
}
