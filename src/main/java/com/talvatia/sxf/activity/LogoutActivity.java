/*
 * Either closes itself, when started with a LOGOUT_FLAG extra equal to "LOGOUT_FLAG", or sends the
 * user on to LoadActivity. In both cases it records the current time as the session's last active
 * time.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.request.UserSession;

public class LogoutActivity extends AbstractActivity {

	private Bundle extras = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the empty default bundle and may be null, which is why onResume checks for
		// null.
		extras = this.getIntent().getExtras();
	}

	@Override
	protected void onResume() {
		if (extras != null && "LOGOUT_FLAG".equals(extras.getString("LOGOUT_FLAG"))) {
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(LogoutActivity.this, LoadActivity.class);
			startActivityReorder(intent);
		}
		UserSession.setLastActiveTime(System.currentTimeMillis() + "");
		super.onResume();

	}
}
