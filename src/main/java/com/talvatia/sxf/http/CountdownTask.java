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
		// The count as it was before the decrement is sent. The button shows 60 down to 1, and the 0
		// message ends it.
		int seconds = activity.countdownSeconds--;
		activity.countdownHandler.sendMessage(Message.obtain(
				activity.handler, seconds, button));
	}

}
