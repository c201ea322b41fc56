/*
 * Runs once per second on a timer thread and counts boot seconds on the shared device. It stops
 * the timer once boot succeeds, or posts the close message (what 10) once bootTimeout is reached.
 */
package com.prilero.palmpay.hwabstract;

import java.util.TimerTask;

class BootCheckTask extends TimerTask {
	final PsamMsrDevice outer;
	BootCheckTask(PsamMsrDevice outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		PsamMsrDevice device = this.outer;
		device.bootElapsed += 1;
		Logger.debug("palmpay", "开机" + this.outer.bootElapsed + "秒");
		if (PsamMsrDevice.bootSuccess) {
			Logger.error("palmpay", "开机检查成功");
			this.outer.cancelBootTimer();
		} else if (this.outer.bootElapsed >= PsamMsrDevice.bootTimeout) {
			// The timer keeps firing after this; the close case in DeviceMessageHandler cancels
			// it.
			this.outer.handler.sendEmptyMessage(10);
			Logger.debug("palmpay", "开机" + this.outer.bootElapsed + "秒,已经超时了");
			Logger.error("palmpay", "开机检查超时");
		}

	}
}
