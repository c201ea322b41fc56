/*
 * Custom-themed loading dialog whose text and icon views exist only after onCreate, which Dialog
 * runs on first show. show restarts the icon animation on each call and swallows exceptions thrown
 * while showing. The back key is consumed, and only the first press is forwarded to the listener,
 * when the listener is non-null.
 */
package com.talvatia.sxf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.sxf.R;

public class LoadingDialog extends Dialog {

	private TextView messageText;
	private ImageView iconView;
	public LoadingDialog(Context context) {
		super(context, R.style.Theme_CustomDialog);
	}

	public void setMessage(String message) {
		if (messageText != null)
			this.messageText.setText(message);
	}
	private  com.talvatia.sxf.dialog.OnBackListener listener;

	@Override
	public void cancel() {
		try {
			super.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.poseey_check_dialog);
		messageText = (TextView) this.findViewById(R.id.poseey_check_text);
		iconView = (ImageView) this.findViewById(R.id.poseey_dialog_id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(listener !=null)
				listener.onBack();
			
		}
		// Returning true for every key suppresses the default back handling, so back never
		// dismisses this dialog.
		return true;
	}

	@Override
	public void show() {
		// A dialog already on screen is dismissed and shown again, so the entry animation replays.
		if (this.isShowing()) {
			super.dismiss();
		}
		try {
			super.show();
			iconView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_dialog_show));
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/* The message view exists once shown, so the text is set after show(). */
	public void showWaiting(String message) {
		show();
		setMessage(message);
	}

	public void show(String message) {
		showWaiting(message);
	}
}
