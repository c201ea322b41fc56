/*
 * Runnable that does nothing but call finish() on the BaseCheckTermActivity it was built with.
 */
package com.talvatia.sxf.activity;

class FinishActivityRunnable implements Runnable {

	final BaseCheckTermActivity activity;
	
	FinishActivityRunnable(BaseCheckTermActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
		
	}

}
