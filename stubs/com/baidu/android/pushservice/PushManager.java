/*
 * Stand-in for Baidu push's com.baidu.android.pushservice.PushManager (no registry serves the
 * Baidu SDK). Only the members PushInitializer calls. startWork binds the app the way the service
 * does: it works out the app's ids and hands them to the app's PushMessageReceiver in a bind answer
 * (broadcast ACTION_RECEIVE to the app's own package). The ids are stable: the app id follows from
 * the api key, the user and channel ids from the api key and this device.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {

	private static final String TAG = "PushManager";
	/** Error code of a bind whose api key is missing. */
	private static final int ERROR_NO_API_KEY = 10001;

	private static final Map<Integer, CustomPushNotificationBuilder> notificationBuilders =
			new HashMap<Integer, CustomPushNotificationBuilder>();

	/** This stand-in has no switch to turn push off, so push is always on. */
	public static boolean isPushEnabled(Context context) {
		return true;
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent answer = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		answer.setPackage(context.getPackageName());
		answer.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
		answer.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, Long.toString(System.currentTimeMillis()));
		if (TextUtils.isEmpty(apiKey)) {
			answer.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
		} else {
			String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			answer.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
			answer.putExtra(PushMessageReceiver.EXTRA_APP_ID, digits("app:" + apiKey, 7));
			answer.putExtra(PushMessageReceiver.EXTRA_USER_ID, digits("user:" + apiKey + ":" + device, 18));
			answer.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, digits("channel:" + apiKey + ":" + device, 19));
		}
		if (PushSettings.debugMode) {
			Log.d(TAG, "startWork loginType=" + loginType + " -> " + answer.getExtras());
		}
		context.sendBroadcast(answer);
	}

	/** Keeps the builder for notifications of the given id. */
	public static void setNotificationBuilder(Context context, int notificationBuilderId,
			CustomPushNotificationBuilder notificationBuilder) {
		notificationBuilders.put(notificationBuilderId, notificationBuilder);
	}

	/** A number of the given length derived from the text. */
	private static String digits(String text, int length) {
		UUID uuid = UUID.nameUUIDFromBytes(text.getBytes(Charset.forName("UTF-8")));
		String number = Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE)
				+ Long.toString(uuid.getLeastSignificantBits() & Long.MAX_VALUE);
		return number.substring(0, length);
	}
}
