/*
 * When clicked, opens the system wireless settings screen through the load activity's
 * startActivityDirect, so the user can change network settings.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

class LoadWirelessSettingsClickListener implements OnClickListener {
	final LoadActivity activity;

	LoadWirelessSettingsClickListener (LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivityDirect(intent);
	}
}
