package com.talvatia.sxf.http;

import android.os.Message;
import android.widget.Button;

import java.util.TimerTask;

/* 倒计时任务 */
class CountdownTask extends TimerTask {
	final HttpRequestActivity activity;
	private final Button button;

	CountdownTask(HttpRequestActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void run() {
		// The current count is sent before the decrement. The button shows 60 down to 1, and the 0
		// message ends it.
		activity.countdownHandler.sendMessage(Message.obtain(
				activity.handler, activity.countdownSeconds, button));
		--activity.countdownSeconds;
	}

}
