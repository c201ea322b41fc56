/*
 * Timer task that cancels itself and hides the helper's loading dialog once its delay elapses.
 */
package com.talvatia.sxf.dialog;

import java.util.TimerTask;

class HideMessageTask extends TimerTask {
	final MessageDialogHelper owner;
	HideMessageTask( MessageDialogHelper owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		this.cancel();
		owner.dismissLoading();
	}
}
