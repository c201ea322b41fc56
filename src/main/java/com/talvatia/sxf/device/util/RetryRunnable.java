/*
 * Delayed retry posted by CheckResultHandler: it reruns DeviceCheckController.prepareCheck on the
 * same first reader, counts the retry and lifts the pause.
 */
package com.talvatia.sxf.device.util;

class RetryRunnable implements Runnable {
	final CheckResultHandler handler;

	RetryRunnable( CheckResultHandler checkResultHandler) {
		handler = checkResultHandler;
	}

	public void run() {
		DeviceCheckController.getInstance(DeviceCheckController.appContext).prepareCheck();

		// 检测失败次数
		DeviceCheckController.retryCount++;

		DeviceCheckController.paused = false;
	}

}
