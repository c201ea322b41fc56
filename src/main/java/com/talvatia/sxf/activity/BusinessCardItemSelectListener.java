/*
 * Reacts to a card amount selection by telling the activity which index was chosen. When the index
 * is within cardAmounts, it then sets up the quantity from the PayParams stored at that index.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.model.PayParams;
import com.talvatia.sxf.view.IndexSelectedListener;

class BusinessCardItemSelectListener implements IndexSelectedListener {
	final EBusinessCardActivity activity;

	BusinessCardItemSelectListener (EBusinessCardActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onIndexSelected(int index) {
		// selectCardAmount runs for any index. Only the amount lookup below is bounds-checked.
		this.activity.selectCardAmount(index);

		if (this.activity.cardAmounts.size() >= index + 1) {
			this.activity.setupQuantity((PayParams) this.activity.cardAmounts.get(index));
		}
	}
}
