/*
 * Timer task that marks the manager ready on each period, so the head command is sent again.
 */
package com.prilero.palmpay.hwabstract;

import java.util.TimerTask;

class CommandTimeoutTask extends TimerTask {
	final CommandManager manager;
	
	CommandTimeoutTask(CommandManager manager) {
		this.manager = manager;
	}
	
	public void run() {
		manager.sendReady = true;
	}
	
}
