/*
 * Hides the popup text only when touchState is 0, so a popup still under touch stays visible.
 */
package com.talvatia.sxf.view;

import android.view.View;

class RightCharacterListHideTask implements Runnable {
	final RightCharacterListView listView;

	RightCharacterListHideTask(RightCharacterListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (this.listView.touchState == 0) {
			this.listView.popupText.setVisibility(View.INVISIBLE);
		}
	}
}
