/*
 * Non-cancelable wait dialog that animates trailing dots after its message. show schedules a
 * WaitDialogTask every second on a Timer. The task cycles dotCount through 1 to 3 and posts it to
 * WaitDialogHandler, which rewrites the text on the handler's thread. cancel stops the timer and
 * restores the default message, so a custom message lasts for one showing only.
 */
package com.talvatia.sxf.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.activity.AbstractActivity;

import java.util.Timer;

public class WaitDialog extends Dialog {
	private RelativeLayout animLayout;
	
	private Timer timer = null;


	TextView messageText;

	int dotCount = 1;
	

	String message = "正在通讯中，请稍候";
	Handler handler = new WaitDialogHandler(this);
	private AbstractActivity activity;
	

	public WaitDialog(AbstractActivity activity) {
		super(activity, R.style.Theme_CustomDialog);
		this.activity = activity;
	}

	// 带提示信息的等待
	public void showWithMessage(String message) {
		if (this.isShowing()) {
			this.cancel();
		}
		// Must come after the cancel above, because cancel resets message to the default.
		this.message = message;
		this.show();
	}

	public void setMessageText(String message) {
		this.message = message;
	}

	@Override
	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		try {
			super.cancel();
		} catch (Exception ex) {
			message = "正在通讯中，请稍候";
			ex.printStackTrace();
		}
		message = "正在通讯中，请稍候";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_activity);
		this.setCancelable(false);
		messageText = (TextView) findViewById(R.id.my_dialog_textview);
		animLayout = (RelativeLayout) findViewById(R.id.load_dialog_layout);
		// The timer for the first show is made here; show makes another only after cancel has set
		// it to null.
		timer = new Timer();

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

		}
		// Returns true for every key, so back never dismisses the dialog.
		return true;
	}

	@Override
	public void show() {
		if (this.isShowing()) {
			this.cancel();
		}
		try {
			super.show();
			animLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_dialog_show));
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		if (timer == null)
			timer = new Timer();
		// The first tick fires immediately, then one every 1000 ms.
		timer.schedule(new WaitDialogTask(this), 0, 1000);
	}

	/* Names the callers use for showWithMessage and setMessageText. */
	public void showWithText(String message) {
		showWithMessage(message);
	}

	public void showLoading(String message) {
		showWithMessage(message);
	}

	public void showProgress(String message) {
		showWithMessage(message);
	}

	public void showWaiting(String message) {
		showWithMessage(message);
	}

	public void setMessage(String message) {
		setMessageText(message);
	}

	public void setMsg(String message) {
		setMessageText(message);
	}

}
