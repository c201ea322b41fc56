/*
 * Turns a media-button key release into message 100 for mediaHandler, carrying the key code and
 * how long the key was held.
 */
package com.talvatia.sxf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

public class ButtonReceiver extends BroadcastReceiver {

	private Handler mediaHandler;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!Intent.ACTION_MEDIA_BUTTON.equals(action)) {
			return;
		}

		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null) {
			return;
		}

		if (event.getAction() != KeyEvent.ACTION_UP) {
			return;
		}

		int keyCode = event.getKeyCode();
		// Time between key down and key up in milliseconds, stored under "event_time".
		long interval = event.getEventTime() - event.getDownTime();
		Message msg = Message.obtain();
		msg.what = 100;
		Bundle data = new Bundle();
		data.putInt("key_code", keyCode);
		data.putLong("event_time", interval);
		msg.setData(data);
		if (mediaHandler != null) {
			mediaHandler.sendMessage(msg);
		}
		// Stops further delivery of the ordered broadcast even when no handler is set, so other
		// receivers never see the press.
		abortBroadcast();
	}
}
