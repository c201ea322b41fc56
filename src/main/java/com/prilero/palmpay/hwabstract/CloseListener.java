package com.prilero.palmpay.hwabstract;

/**
 * Told when the device was powered off after the boot check timed out.
 */
public interface CloseListener {
	void onClose();
}
