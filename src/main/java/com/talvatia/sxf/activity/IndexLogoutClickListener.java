/*
 * Logs the user out and exits the app. After a 100 ms pause it closes the device, clears the
 * session preferences and finishes the tracked activities. It then starts LogoutActivity with a
 * logout flag and ends the process.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.request.UserSession;

class IndexLogoutClickListener implements OnClickListener{
	final IndexActivity activity;

	IndexLogoutClickListener (IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 退出APP
		try {
			Thread.sleep(100); // 休眠100ms
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		DeviceController.closeDevice();
		// commit writes the cleared preferences synchronously, so they are on disk before
		// System.exit stops the process.
		UserSession.prefs.edit().clear().commit();
		SuiXinFuApplication.getInstance().clearActivities();
		Intent intent = new Intent(activity, LogoutActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("LOGOUT_FLAG", "LOGOUT_FLAG");
		activity.startActivityReorder(intent);
		System.exit(0);

		activity.finish();

	}
}
