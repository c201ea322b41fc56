/*
 * Stand-in for Baidu push's com.baidu.android.pushservice.CustomPushNotificationBuilder (no
 * registry serves the Baidu SDK): how push notifications should look (the app's layout with its
 * icon/title/text views, flags, defaults, status-bar icon). Only the members PushInitializer calls;
 * PushManager keeps it under its id.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {

	private final Context context;
	private final int layoutId;
	private final int iconViewId;
	private final int titleViewId;
	private final int textViewId;
	private int notificationFlags;
	private int statusbarIcon;
	private int notificationDefaults;
	private int layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId,
			int textViewId) {
		this.context = context;
		this.layoutId = layoutId;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}

	public void setNotificationFlags(int flags) {
		this.notificationFlags = flags;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setNotificationDefaults(int defaults) {
		this.notificationDefaults = defaults;
	}

	/** The picture shown in the layout's icon view. */
	public void setLayoutDrawable(int drawable) {
		this.layoutDrawable = drawable;
	}
}
