/*
 * Click handler for one cell of the PinKeyboardAdapter grid. It reports the cell's position and
 * label to the adapter's PinKeyListener.
 */
package com.talvatia.sxf.view.pinboard;

import android.view.View;
import android.widget.Button;

class PinKeyClickListener implements View.OnClickListener {
	final PinKeyboardAdapter adapter;
	private final int position;
	private final View view;

	PinKeyClickListener(PinKeyboardAdapter adapter, int position, View view) {
		this.adapter = adapter;
		this.position = position;
		this.view = view;
	}

	public void onClick(View v) {
		// Clicks are ignored while the adapter has no listener.
		if (adapter.listener != null) {
			// Positions 7 and 11 are the delete and done icons, which have no text label, so they
			// report a null key.
			if (position != 7 && position != 11) {
				adapter.listener.onKeyInput(position, ((Button) view)
						.getText().toString());
			} else
				adapter.listener.onKeyInput(position, null);
		}
	}
}
