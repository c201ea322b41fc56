/*
 * Handler for DeviceCheckThread's failure message: on code 0 it shows the failure notice for 1000
 * ms, clears the loading flag and counts one failed check in PreCheckState.
 */
package com.talvatia.sxf.device.util;

import android.os.Handler;
import android.os.Message;

import com.talvatia.sxf.SuiXinFuApplication;

/**
 * 检测失败的Handler
 **/
class CheckFailHandler extends Handler {
	final DeviceCheckThread thread;

	CheckFailHandler(DeviceCheckThread checkThread) {
		thread = checkThread;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Any other message code is ignored.
		case 0:
			SuiXinFuApplication.currentActivity.dialogHelper.showLoadingFor("刷卡器检测失败，请重试", 1000);
			SuiXinFuApplication.showLoading = false;
			PreCheckState.countCheck();// 记录失败一次，达2次则设置预检标志
			break;
		}
	}
}
