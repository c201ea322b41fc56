/*
 * Reruns push setup on every broadcast it receives, without checking the intent's action.
 */
package com.talvatia.sxf.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushInitializer.initPush(context);
	}
}
