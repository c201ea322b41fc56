/*
 * When the selected index falls within cardList, it stores that ListResult as the activity's
 * selectedCard. It then refreshes the card spinner from it and reports the index through
 * selectCard.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.view.IndexSelectedListener;

class BusinessCardSelectListener implements IndexSelectedListener {
	final EBusinessCardActivity activity;

	BusinessCardSelectListener (EBusinessCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int index) {
		// 长度一致过，才能取值,否则会导致异常
		if (this.activity.cardList.size() >= index + 1) {
			this.activity.selectedCard = (ListResult) this.activity.cardList.get(index);

			activity.setupCardSpinner(activity.selectedCard);

			this.activity.selectCard(index);
		}
	}
}
