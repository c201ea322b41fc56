/*
 * Stores the string at the selected index of countOptions as the activity's buyCount, with no
 * conversion to a number.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.view.IndexSelectedListener;

class GameRechargeTypeListener implements IndexSelectedListener {
	final GameRechargeActivity activity;

	GameRechargeTypeListener (GameRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int index) {
		this.activity.buyCount = (String) activity.countOptions.get(index);
	}
}
