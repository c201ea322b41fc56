package com.prilero.palmpay.hwabstract;

import java.util.TimerTask;

/**
 * Fires 3 seconds after startDevice. With no boot reply yet, the phone volume moves to the next
 * entry of the volume table for the boot command the CommandManager keeps repeating, and the wait
 * starts again; the index that works is saved to poseey.ini when the reply comes. The boot timer
 * ends the attempts.
 */
class ResponseTimeoutTask extends TimerTask {
	final PsamMsrDevice device;

	ResponseTimeoutTask(PsamMsrDevice device) {
		this.device = device;
	}

	@Override
	public void run() {
		if (PsamMsrDevice.bootSuccess) {
			return;
		}
		device.cancelTimeout();
		PsamMsrDevice.volumeIndex = (byte) ((PsamMsrDevice.volumeIndex + 1) % PsamMsrDevice.volumeTable.length);
		device.setVolume(true, PsamMsrDevice.volumeTable[PsamMsrDevice.volumeIndex]);
		device.startTimeout();
	}
}
