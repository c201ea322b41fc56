/*
 * Callback passed to BaseDevice.cancelMsrRequest, which reports the cancel outcome as an int
 * event.
 */
package com.talvatia.sxf.device.util;

public interface OnCancelListener {
	
	void onCancel(int event);
	
}
