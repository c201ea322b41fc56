/*
 * On click, focuses goCityView and opens AirPlaneActivity's city list with argument 0.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class FromCityClickListener implements View.OnClickListener {
	final AirPlaneActivity activity;

	FromCityClickListener(AirPlaneActivity aactivity) {
		activity = aactivity;
	}

	@Override
	public void onClick(View v) {
		activity.goCityView.requestFocus();
		activity.openCityList(0);
	}

}
