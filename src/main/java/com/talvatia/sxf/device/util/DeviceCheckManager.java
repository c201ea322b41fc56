/*
 * Singleton entry point for reader checks. startCheck chooses between DeviceCheckController, which
 * checks one reader, and a new DeviceCheckThread that tries every queued reader in turn. stopCheck
 * ends both paths, closes every reader and clears the reader type.
 */
package com.talvatia.sxf.device.util;

import android.content.Context;
import android.text.TextUtils;

import com.talvatia.sxf.util.PreferenceUtils;

/**
 * 设备检测管理者
 **/
public class DeviceCheckManager {

	private static DeviceCheckManager instance;
	private Context context;
	private DeviceCheckThread checkThread;

	private DeviceCheckManager(Context context) {
		this.context = context;
	}

	public static DeviceCheckManager getInstance(Context context) {
		if (instance == null) {
			createInstance(context);
		}

		return instance;
	}

	private synchronized static void createInstance(Context context) {
		if (instance == null) {
			instance = new DeviceCheckManager(context);
		}
	}

	/**
	 * 开始检测设备
	 */
	public void startCheck() {
		// The controller path needs exactly one recorded plug-in and a non-empty saved reader key;
		// otherwise every reader in the queue is tried.
		if (PreCheckState.isPluggedOnce() && !TextUtils.isEmpty(PreferenceUtils.getString2(context, "talvatia_checked_device_key"))) {
			DeviceCheckController.getInstance(context).start();
			checkThread = null;
		} else {
			checkThread = new DeviceCheckThread(context);
			checkThread.start();
		}
	}

	/**
	 * 停止检测设备
	 */
	public void stopCheck() {
		// Marking the thread successful ends its loop without sending the failure message.
		if (checkThread != null)
			checkThread.finishCheck(DeviceCheckThread.CHECK_SUCCESS);

		DeviceCheckController.getInstance(context).stop();
		DeviceController.closeAllDevices();
		DeviceController.setDeviceType(DeviceController.DEVICE_NONE);
	}

}
