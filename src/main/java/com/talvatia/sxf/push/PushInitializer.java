/*
 * Starts the push service and installs a custom notification layout for its messages. Both steps
 * run only when the push SDK reports push as enabled, and initPush starts the service before
 * configuring notifications. setBindFlag is independent of the other two and stores a boolean as
 * the string OK or NOT under bind_flag.
 */
package com.talvatia.sxf.push;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.talvatia.sxf.util.PreferenceUtils;

public class PushInitializer {

	public static void initPush(Context context) {
		// If push is off nothing runs, so neither the service nor the notification builder is set
		// up.
		if (!PushManager.isPushEnabled(context)) {
			return;
		}
		startPushService(context);
		configureNotification(context);
	}

	public static void setBindFlag(Context context, boolean boo) {
		String flag = "NOT";
		if (boo) {
			flag = "OK";
		}
		PreferenceUtils.putString(context, "bind_flag", flag);
	}

	private static void startPushService(Context context) {
		PushManager.startWork(context.getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
	}

	private static void configureNotification(Context context) {
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		// Resource ids are looked up by name at run time; getIdentifier returns 0 for any name the
		// package lacks, and the builder receives that 0 unchanged.
		int view_layoutId = resources.getIdentifier("notification_custom_builder", "layout", packageName);
		int view_iconId = resources.getIdentifier("notification_icon", "id", packageName);
		int view_titleId = resources.getIdentifier("notification_title", "id", packageName);
		int view_textId = resources.getIdentifier("notification_text", "id", packageName);
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context.getApplicationContext(),
				view_layoutId, view_iconId, view_titleId, view_textId);

		// Notification.FLAG_AUTO_CANCEL 通知被点击后自动消失
		builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		// 指定最顶层状态栏小图标
		builder.setStatusbarIcon(context.getApplicationInfo().icon);
		// 设定声音和震动
		builder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		// 指定内置的Notification Layout
		builder.setLayoutDrawable(resources.getIdentifier("simple_notification_icon", "drawable", packageName));

		// 应用Notification Builder
		PushManager.setNotificationBuilder(context, 1, builder);
	}
}
