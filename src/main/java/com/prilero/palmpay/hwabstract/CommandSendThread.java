/*
 * Loop thread that writes the head command each time sendReady is set, until cancelTimer clears
 * running or the queue is empty.
 */
package com.prilero.palmpay.hwabstract;

class CommandSendThread extends Thread {
	final CommandManager manager;
	
	CommandSendThread(CommandManager manager) {
		this.manager = manager;
	}
	
	public void run() {
		// Checks the flags without sleeping between passes.
		do {
			if (manager.sendReady) {
				manager.sendReady = false;
				if (manager.cmdList.size() > 0) {
					manager.audio.writeFrameAsync((byte[]) manager.cmdList.get(0),
							((byte[]) manager.cmdList.get(0)).length,
							manager.firstSend);
					// Only the first write after sendHead carries the flag.
					manager.firstSend = false;
				} else {
					break;
				}

			}

		} while (manager.running);
	}

}
