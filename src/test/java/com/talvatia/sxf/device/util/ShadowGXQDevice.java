package com.talvatia.sxf.device.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GXQDevice (the reader built into the s68/s67 models) loads libTalvatiaPsam when its class
 * loads; no such library exists here. Registered in robolectric.properties: the load is skipped,
 * and as no such reader is built in, every operation ends with status 10 (PSAM卡没有响应) and no
 * data (the other natives return null).
 */
@Implements(className = "com.talrator.newthinkingpsam.GXQDevice", isInAndroidSdk = false)
public class ShadowGXQDevice {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected int getOperationResultStatus() {
		return 10;
	}
}
