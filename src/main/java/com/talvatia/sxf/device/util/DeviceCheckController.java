/*
 * Singleton that checks only the first reader of a DeviceQueue. prepareCheck selects that reader,
 * sets successStep and starts checkDevice, and start then runs a CheckStartTask.
 * CheckResultHandler and RetryRunnable share the static counters, paused flag and appContext to
 * retry or stop. stop tears everything down and drops the instance, so the next getInstance
 * rebuilds it with fresh counters.
 */
package com.talvatia.sxf.device.util;

import android.content.Context;
import android.os.Handler;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.BalanceFirstActivity;

import java.util.Map;
import java.util.Timer;

public class DeviceCheckController {
	private static DeviceCheckController instance;
	static CheckStartTask task;
	static Timer timer = null;
	static Handler handler = new CheckResultHandler();

	static boolean paused;

	static int checkStep;
	static int successStep;
	static int retryCount;
	static int maxRetries;

	static Context appContext;

	private DeviceCheckController(Context context) {
		appContext = context;
		retryCount = 1;
		maxRetries = 2;

		paused = false;
	}

	public static DeviceCheckController getInstance(Context context) {
		if (instance == null) {
			createInstance(context);
		}

		return instance;
	}

	/**
	 * Re-tests instance under the class lock, so a caller that loses the race keeps the instance
	 * the first one built.
	 */
	private synchronized static void createInstance(Context context) {
		if (instance == null) {
			instance = new DeviceCheckController(context);
		}
	}

	// 准备检测队列和各个步骤
	final void prepareCheck() {
		// 重置检测步骤、记录等
		checkStep = 0;

		DeviceQueue deviceQueue = new DeviceQueue(appContext);

		// Only entry 0 is used: the saved reader if one is stored, otherwise the magnetic reader.
		Map.Entry<Integer, Integer> entry = deviceQueue.getEntry(0);

		// 设定当前设备
		DeviceController.setDeviceType(entry.getKey());

		// 计算检测一般结束所需的durations
		successStep = entry.getValue() + 3;

		DeviceController.checkDevice(appContext);
	}

	// 开始流程，依次检测设备
	public void start() {
		prepareCheck();

		task = new CheckStartTask(this);
		task.execute(new Void[0]);
	}

	// 结束流程
	public void stop() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		SuiXinFuApplication.getInstance().finishActivity(BalanceFirstActivity.class);

		paused = true;
		// Clearing instance makes the next getInstance run the constructor again, which resets
		// retryCount to 1, maxRetries to 2 and paused to false.
		instance = null;
	}

}
