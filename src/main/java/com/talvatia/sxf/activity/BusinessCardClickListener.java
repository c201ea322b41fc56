/*
 * Forwards the selected index unchanged to the business card activity's selectQuantity, adding no
 * checks of its own.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.view.IndexSelectedListener;

class BusinessCardClickListener implements IndexSelectedListener {
	final EBusinessCardActivity activity;

	BusinessCardClickListener (EBusinessCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int id) {
		this.activity.selectQuantity(id);
	}
}
