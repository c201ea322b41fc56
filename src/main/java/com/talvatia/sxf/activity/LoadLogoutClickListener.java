/*
 * Dismisses the load activity's message, starts LogoutActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * the LOGOUT_FLAG extra, then ends the process. Unlike IndexLogoutClickListener, it clears no
 * session or device state first.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class LoadLogoutClickListener implements OnClickListener{
	final LoadActivity activity;

	LoadLogoutClickListener (LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialogHelper6.dismissMessage();

		Intent intent = new Intent(activity, LogoutActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("LOGOUT_FLAG", "LOGOUT_FLAG");
		activity.startActivityReorder(intent);
		System.exit(0);

		activity.finish();

	}
}
