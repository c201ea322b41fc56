/*
 * Timer tick that posts dotCount to the wait dialog's handler and then advances it, wrapping 4
 * back to 1, so the sequence runs 1, 2, 3, 1.
 */
package com.talvatia.sxf.dialog;

import java.util.TimerTask;

class WaitDialogTask extends TimerTask {
	final WaitDialog owner;
	WaitDialogTask(WaitDialog owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.dotCount > 3)
			owner.dotCount = 1;
		owner.handler.sendEmptyMessage(owner.dotCount);
		owner.dotCount++;
	}
}
