/*
 * Handler that judges a check step for DeviceCheckController. Status 2 stops the controller at
 * once. A step at or past successStep closes the reader and then either schedules a RetryRunnable
 * after 2 s or, once retries are used up, reports failure and stops.
 */
package com.talvatia.sxf.device.util;

import android.os.Handler;
import android.os.Message;

import com.talvatia.sxf.SuiXinFuApplication;

class CheckResultHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (DeviceController.status == 2)
		{
			DeviceCheckController.getInstance(DeviceCheckController.appContext).stop();
			return;
		}
		if (msg.what >= DeviceCheckController.successStep) {
			DeviceController.closeDevice();

			// arg1 is compared with maxRetries (2): 0 or 1 schedules another try, 2 or more ends
			// the check.
			if (msg.arg1 < DeviceCheckController.maxRetries) {
				DeviceCheckController.paused = true;

				// The new Handler posts to the looper of the thread handling this message, and
				// paused stays true until the retry runs.
				new Handler().postDelayed(new RetryRunnable(this), 2000);
			} else {
				SuiXinFuApplication.currentActivity.dialogHelper.showLoadingFor("刷卡器检测失败，请重试", 1000);
				SuiXinFuApplication.showLoading = false;
				DeviceCheckController.getInstance(DeviceCheckController.appContext).stop();
			}
		}

		super.handleMessage(msg);
	}
}
