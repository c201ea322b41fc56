/*
 * Click handler that opens the pinboard for a PinEditText, starting from the field's current text.
 */
package com.talvatia.sxf.view.pinboard;

import android.view.View;
import android.widget.EditText;

class PinClickListener implements View.OnClickListener {
	final PinEditText pinEditText;

	PinClickListener(PinEditText pinEditText) {
		this.pinEditText = pinEditText;
	}

	public void onClick(View view) {
		// The clicked view must be an EditText, because its text is cast out as the starting pin.
		pinEditText.showPinboard(((EditText) view).getText().toString());
	}
}
