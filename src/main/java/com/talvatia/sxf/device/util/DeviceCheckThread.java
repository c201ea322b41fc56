/*
 * Worker thread that walks the DeviceQueue and gives each reader as many one-second ticks as its
 * queue value before moving on. Each tick raises the shared event counter and calls
 * waitThenSelect, and selectDevice switches DeviceController to the next type and asks
 * CheckDeviceHandler to check it. Calling finishCheck from outside, or running past the end of the
 * queue, pushes event past maxEvent so the loop stops. A failure reaches CheckFailHandler.
 */
package com.talvatia.sxf.device.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.BalanceFirstActivity;
import com.talvatia.sxf.util.LogUtils;

import java.util.Map;

/**
 * 检测设备线程
 **/
public class DeviceCheckThread extends Thread {

	private DeviceQueue deviceList;
	final Context context;
	private Handler checkHandler;
	private Handler failHandler;

	/**
	 * These are static and shared by every instance. start() resets them, and only the thread it
	 * starts keeps looping.
	 */
	private static Integer deviceIndex = 0;
	private static Integer checkTimes = 0;
	private static Integer maxTimes = 0;

	/**
	 * With the default queue the ticks add up to 7 + 5 + 10 = 22, matching maxEvent, so tick 23
	 * runs past the queue and fails.
	 */
	private static Integer maxEvent = 22;
	private static final Integer EVENT_FAIL = maxEvent + 1;
	private static final Integer EVENT_SUCCESS = maxEvent + 2;
	public static final int CHECK_FAIL = 1;
	public static final int CHECK_SUCCESS = 0;
	private static Integer event = 0;
	/**
	 * The thread started last. An older one that wakes after a restart ends instead of running on
	 * the reset counters.
	 */
	private static volatile DeviceCheckThread current;

	
	public DeviceCheckThread(Context context) {
		this.context = context;
		deviceList = new DeviceQueue(context);
		for (int i = 0; i < deviceList.size(); i++) {
			Map.Entry entry = deviceList.getEntry(i);
			LogUtils.debug("check", "deviceList index:" + i + " is:" + entry.getKey() + "@" + entry.getValue());
		}

		initHandlers();
	}

	/**
	 * Both handlers are created here, so their messages run on the thread that constructed this
	 * object, not on this worker.
	 */
	private void initHandlers() {
		checkHandler = new CheckDeviceHandler( this);
		failHandler = new CheckFailHandler(this);
	}

	private void selectDevice(Integer index) {
		if (index >= deviceList.size()) {

			finishCheck(CHECK_FAIL);
		} else {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) deviceList.get(index);
			Integer deviceType = (Integer) entry.getKey();

			// Index 0 leaves the previous reader open; each later index closes the reader selected
			// before it.
			if (DeviceController.getDeviceType() != DeviceController.DEVICE_NONE && index != 0){
				DeviceController.closeDevice();
			}

			DeviceController.setDeviceType(deviceType);

			checkHandler.sendEmptyMessage(0);

			maxTimes = (Integer) entry.getValue();
			checkTimes = 0;

			deviceIndex = deviceIndex + 1;
		}
	}

	private void waitThenSelect(Integer deviceIndex2) {
		// Example with queue MAGNETIC=7, NEWLAND=5, ISC=10: tick 1 selects MAGNETIC, checkTimes
		// reaches 7 after tick 7 so tick 8 selects NEWLAND, tick 13 selects ISC, and tick 23 calls
		// selectDevice(3), which fails.
		if (checkTimes == maxTimes || deviceIndex2 == 0) {
			try {
				sleep(300);
			} catch (Exception e) {
			}

			selectDevice(deviceIndex2);
		}

		// Counts every tick, including the one that just selected a reader after resetting
		// checkTimes to 0.
		checkTimes = checkTimes + 1;
	}

	public void finishCheck(int result) {
		// run re-tests event inside this same lock, so once this sets it past maxEvent no further
		// tick starts.
		synchronized (DeviceCheckThread.class) {
			switch (result) {
			case CHECK_FAIL:
				event = EVENT_FAIL;
				break;
			case CHECK_SUCCESS:
				event = EVENT_SUCCESS;
				break;
			}
		}

		SuiXinFuApplication.getInstance().finishActivity(BalanceFirstActivity.class);
		LogUtils.debug("check", "checkThred stop..........");
	}

	@Override
	public void run() {
		Looper.prepare();
		// DeviceController.status 2, or a newer started thread, also stops this loop.
		while (event <= maxEvent&&DeviceController.status!=2&&current==this) {
			synchronized (DeviceCheckThread.class) {
				if (event > maxEvent) {
					break;
				}
				event = event + 1;
			}

			// 检测设备
			waitThenSelect(deviceIndex);
			LogUtils.debug("check", "" + event + ">>passed");

			try {
				sleep(1000);

			} catch (InterruptedException e) {
				LogUtils.error("check", "检测刷卡器线程出现异常。。。。" + e.getMessage());
				return;
			}

			// EVENT_FAIL (23) sends the failure message; EVENT_SUCCESS (24) ends the loop quietly
			// at the next test.
			if (event >= EVENT_FAIL&&event!=EVENT_SUCCESS) {
				failHandler.sendEmptyMessage(0);
				return;
			}
		}
		LogUtils.debug("check", "end***************");
		// The looper is quit first, so loop() returns at once and the thread ends.
		Looper.myLooper().quit();
		Looper.loop();
	}

	public synchronized void start() {
		deviceIndex = 0;
		checkTimes = 0;
		maxTimes = 0;
		event = 0;
		current = this;

		super.start();
	}

}
