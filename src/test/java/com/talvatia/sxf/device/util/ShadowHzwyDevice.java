package com.talvatia.sxf.device.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * HzwyDevice (the reader built into the ais_a8 model) loads libfactory_jni when its class loads
 * on that model; no such library exists here. Registered in robolectric.properties: the load is
 * skipped, and as no such reader is built in, its controller does not power on.
 */
@Implements(className = "com.nornelio.android.device.HzwyDevice", isInAndroidSdk = false)
public class ShadowHzwyDevice {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int cmdSt32PowerOn() {
		return -1;
	}
}
