package com.talvatia.sxf.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.talvatia.sxf.util.InputValidator;

/**
 * Shows a card number in groups of four while it is typed ("6222 0212 3456"). The cursor stays
 * after the same character it followed before the spaces moved.
 */
class FormatTextWatcher implements TextWatcher {

	final View view;

	FormatTextWatcher(View view) {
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
		String shown = s.toString();
		String formatted = InputValidator.formatCardGrouping(shown).trim();
		if (formatted.equals(shown)) {
			return;
		}
		// Characters other than spaces before the cursor, found again in the new text.
		int cursor = Selection.getSelectionEnd(s);
		if (cursor < 0 || cursor > shown.length()) {
			cursor = shown.length();
		}
		int kept = shown.substring(0, cursor).replace(" ", "").length();
		int position = 0;
		while (position < formatted.length() && kept > 0) {
			if (formatted.charAt(position) != ' ') {
				kept--;
			}
			position++;
		}
		// Replacing calls this watcher again; the text is then already grouped.
		s.replace(0, s.length(), formatted);
		Selection.setSelection(s, Math.min(position, s.length()));
	}
}
