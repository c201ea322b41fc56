/*
 * Runs on the activity's thread and turns each countdown tick into button text. A count at or
 * below zero re-enables the button, cancels and clears the timer, and resets the count to 60.
 */
package com.talvatia.sxf.http;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/* 倒计时handler */
class CountdownHandler extends Handler {
	final HttpRequestActivity activity;

	CountdownHandler(HttpRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what <= 0) {
			// 定时任务取消
			((Button) msg.obj).setEnabled(true);
			((Button) msg.obj).setText("获取验证码");
			activity.countdownTimer.cancel();
			activity.countdownTimer = null;
			activity.countdownSeconds = 60;
		} else {
			((Button) msg.obj).setEnabled(false);
			((Button) msg.obj).setText(msg.what + "秒后重新获取验证码");
		}
		super.handleMessage(msg);
	}
}
