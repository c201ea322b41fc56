/*
 * Callback through which a BaseDevice reports its boot result; DeviceController.setBootListenerAll
 * sets one on every reader.
 */
package com.talvatia.sxf.device.util;

public interface OnBootListener {
	void onBoot(byte pinLength,byte[] ksn,byte ksnLength,byte cardType,byte encrypMode,byte result);
}
