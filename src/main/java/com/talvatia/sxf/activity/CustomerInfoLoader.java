package com.talvatia.sxf.activity;

import com.talvatia.sxf.request.ContactInfoCallback;
import com.talvatia.sxf.model.ListResult;

class CustomerInfoLoader implements ContactInfoCallback {

	final AirPlaneActivity activity;

	CustomerInfoLoader(AirPlaneActivity aactivity) {
		activity = aactivity;
	}

	@Override
	public void onContactInfo(boolean success, ListResult info) {
		// fromIndex ends false only when contact info came back with code "000000". The loading
		// dialog is left open on that path.
		if (success) {
			if (info != null && info.getCode().equals("000000")) {
				activity.cityStore = info;
				activity.fromIndex = false;
			} else {
				activity.loadingDialog6.cancel();
				activity.fromIndex = true;
			}
		} else {
			activity.loadingDialog6.cancel();
			activity.fromIndex = true;
		}
	}

}
