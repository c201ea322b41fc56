/*
 * Completion callback that copies the pinboard's pin into the field and moves the cursor to its
 * end.
 */
package com.talvatia.sxf.view.pinboard;

class PinEditTextUpdater implements PinCompleteListener {
	final PinEditText pinEditText;

	PinEditTextUpdater(PinEditText pinEditText) {
		this.pinEditText = pinEditText;
	}

	public void onPinComplete(String pin) {
		pinEditText.setText(pin);
		pinEditText.setSelection(pin.length());
	}
}
