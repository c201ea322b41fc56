package com.talvatia.sxf.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.talvatia.sxf.util.PreferenceUtils;

/**
 * Receives the push service's answer to PushManager.startWork and stores the ids it hands out
 * under the bd_push_* keys that PushUserRequest reports after logon.
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		// 0 means bound; a failed bind keeps the ids of an earlier one.
		if (errorCode == 0) {
			PreferenceUtils.putString(context, "bd_push_app_id", appid);
			PreferenceUtils.putString(context, "bd_push_user_id", userId);
			PreferenceUtils.putString(context, "bd_push_CHANNEL_id", channelId);
		}
		PushInitializer.setBindFlag(context, errorCode == 0);
	}
}
