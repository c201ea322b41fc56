package com.talvatia.sxf.device.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * AudioIO (the ISC reader's audio link) loads the native codec libaudiobit when its class loads;
 * no such library exists here. Registered in robolectric.properties: the load is skipped, and the
 * codec has nothing to encode or decode (no ISC reader is in the jack).
 */
@Implements(className = "com.prilero.palmpay.hwabstract.AudioIO", isInAndroidSdk = false)
public class ShadowAudioIO {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected void audcom_init(int bufsize) {
	}

	@Implementation
	protected short[] audcom_encode(byte[] data, int size) {
		return new short[0];
	}

	@Implementation
	protected byte[] audcom_decode(short[] data, int size) {
		return null;
	}
}
