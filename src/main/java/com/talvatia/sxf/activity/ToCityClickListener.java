/*
 * On click, focuses arrivalCityView and opens the city list with argument 1.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class ToCityClickListener implements View.OnClickListener {
	final AirPlaneActivity activity;

	ToCityClickListener(AirPlaneActivity aactivity) {
		activity = aactivity;
	}

	@Override
	public void onClick(View v) {
		activity.arrivalCityView.requestFocus();
		activity.openCityList(1);
	}

}
