/*
 * Copies the game code and price of the entry at the selected index in priceList into the
 * activity's productCode and faceValue.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.model.Game;
import com.talvatia.sxf.view.IndexSelectedListener;

class GameRechargeItemListener implements IndexSelectedListener {
	final GameRechargeActivity activity;

	GameRechargeItemListener (GameRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int index) {
		this.activity.productCode = ((Game) this.activity.priceList.get(index)).getGameCode();
		this.activity.faceValue = ((Game) this.activity.priceList.get(index)).getGamePrice();
	}
}
