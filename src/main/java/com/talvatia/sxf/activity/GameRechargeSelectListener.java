/*
 * For an index inside gameTypes, it loads the price list for that game's name and records the name
 * in gameName; loadPrices runs before gameName changes.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.model.Game;
import com.talvatia.sxf.view.IndexSelectedListener;

class GameRechargeSelectListener implements IndexSelectedListener {
	final GameRechargeActivity activity;

	GameRechargeSelectListener (GameRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int index) {
		if (activity.gameTypes.size() > index) {
			activity.loadPrices(((Game) this.activity.gameTypes.get(index)).getGameName());
			activity.gameName = ((Game) this.activity.gameTypes.get(index)).getGameName();
		}
	}
}
