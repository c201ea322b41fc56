/*
 * Handler that, for any message, runs DeviceController.checkDevice with the context of the
 * DeviceCheckThread it was built for.
 */
package com.talvatia.sxf.device.util;

import android.os.Handler;
import android.os.Message;

/**
 * 检测刷卡器的Handler
 **/
class CheckDeviceHandler extends Handler {
	final DeviceCheckThread thread;

	CheckDeviceHandler(DeviceCheckThread checkThread) {
		thread = checkThread;
	}

	public void handleMessage(Message msg) {
		DeviceController.checkDevice( thread.context);
	}
}
