/*
 * Callback that receives a status byte and track bytes from BaseDevice.getMsrDesRequest.
 */
package com.talvatia.sxf.device.util;

public interface OnMsrDataListener {
	void onMsrData(byte status,byte[] trackInfo);
}
