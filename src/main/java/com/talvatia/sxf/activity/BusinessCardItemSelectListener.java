package com.talvatia.sxf.activity;

import com.talvatia.sxf.view.IndexSelectedListener;

class BusinessCardItemSelectListener implements IndexSelectedListener {
	final EBusinessCardActivity activity;

	BusinessCardItemSelectListener (EBusinessCardActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onIndexSelected(int index) {
		// setupAmounts runs for any index. Only the amount lookup below is bounds-checked.
		this.activity.setupAmounts(index);

		if (this.activity.cardAmounts.size() >= index + 1) {
			this.activity.calMoneyValues(this.activity.cardAmounts.get(index));
		}
	}
}
