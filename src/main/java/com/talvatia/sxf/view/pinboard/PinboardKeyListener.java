/*
 * Key callback that edits a Pinboard's pin by grid position. Position 7 deletes the last digit, 11
 * dismisses the board, and any other position appends the key while fewer than six digits are set.
 */
package com.talvatia.sxf.view.pinboard;

class PinboardKeyListener implements PinKeyListener {
	final Pinboard pinboard;

	PinboardKeyListener(Pinboard pinboard) {
		this.pinboard = pinboard;
	}

	public void onKeyInput(int keyCode, String key) {
		if (keyCode == 7) {
			if (pinboard.pin.length() > 0) {
				pinboard.pin = pinboard.pin.substring(0,
						pinboard.pin.length() - 1);
			}
		} else if (keyCode == 11) {
			pinboard.dismiss();
		} else {
			if (pinboard.pin.length() < 6) {
				pinboard.pin += key;
			}
		}
		// Only the star mask is refreshed here. Unlike Pinboard.onClick, no PinCompleteListener is
		// called.
		pinboard.pinInfo.setText("******".substring(0, pinboard.pin.length()));
	}
}
