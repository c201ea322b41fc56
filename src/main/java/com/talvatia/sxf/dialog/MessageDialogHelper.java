/*
 * Owns one ConfirmDialog and one LoadingDialog per context and offers screen-facing calls for
 * toasts, messages, error prompts and a timed loading dialog. Most show variants funnel into
 * showToast, showQuitDialog or showErrorDialog. The message dialog is reconfigured in place on
 * each call, so any setting one caller does not set again carries over from the previous caller. A
 * single lazily created Timer hides the loading dialog after a delay, and dismissLoading discards
 * it.
 */
package com.talvatia.sxf.dialog;

import android.content.Context;
import android.widget.Toast;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.util.SystemUtil;

import java.util.Timer;

/**
 * 用户提示对话框工具类
 * 
 */
public class MessageDialogHelper {
	
	
	/** Message对话框 **/
	ConfirmDialog messageDialog;
	private LoadingDialog loadingDialog;
	private Context context;
	private Timer hideTimer;

	public MessageDialogHelper(Context context) {
		this.context = context;
		messageDialog = new ConfirmDialog(this.context);
		loadingDialog = new LoadingDialog(this.context);
	}

	/**
	 * Returns null when there is no context, so callers get null text instead of an exception.
	 */
	private String getString(int resId) {
		if (context != null)
			return context.getString(resId);
		return null;
	}
	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}
	/**
	 * Only configures the message; the caller must call show on the returned dialog.
	 */
	public ConfirmDialog showMessageDialog(int messageResId) {
		setMessage(getString(messageResId));
		return messageDialog;
	}

	public ConfirmDialog showInfoDialog(String title, String message) {
		if (messageDialog != null) {
			messageDialog.setButtonMode(1).setTitleText(title).setMessage(message);
		}
		return messageDialog;
	}

	public void showToast(int type, String message) {
		// Type 2 opens the error dialog; 1 and every other value show a short toast.
		switch (type) {
		case 1:
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			this.showErrorDialog(message);
			break;
		default:
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public void showLoading(String message) {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing())
				this.dismissLoading();
			// For device kind 3, a toast on the current activity replaces the dialog.
			if(SystemUtil.getDeviceKind() == 3){
				Toast.makeText(SuiXinFuApplication.currentActivity, message, Toast.LENGTH_SHORT).show();
			}else{
				loadingDialog.show();
				loadingDialog.setMessage(message);
			}
		}
	}
	
	/**
	 * secs goes straight to Timer.schedule, which takes milliseconds, so showDeviceError's 2000
	 * hides the dialog after two seconds. Repeat calls queue more tasks on the same timer until
	 * dismissLoading cancels them all.
	 */
	public void showLoadingFor(String message, long secs) {
		showLoading(message);
		if (hideTimer == null) {
			hideTimer = new Timer();
		}
		hideTimer.schedule(new HideMessageTask(this), secs);
	}

	public void setCancelable(boolean cancel) {
		messageDialog.setCancelable(cancel);
		messageDialog.setCanceledOnTouchOutside(cancel);
		messageDialog.setCancelable2(cancel);
	}

	public ConfirmDialog setMessage(String message) {
		if (messageDialog != null)
			return messageDialog.setButtonMode(1).setMessage(message);
		return null;
	}

	

	/**
	 * Cancelling and dropping the timer discards any pending HideMessageTask, and the next
	 * showLoadingFor creates a fresh timer. HideMessageTask itself calls this from the timer's
	 * thread.
	 */
	public void dismissLoading() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}
	
	public void showQuitDialog(String message, String confirmText) {
		if (messageDialog != null) {
			// Button mode 1 with DismissClickListener makes the single confirm button just close
			// the dialog.
			messageDialog.setButtonMode(1).setConfirmText(confirmText)
					.setConfirmListener(new DismissClickListener(this))
					.setMessage(message).show();
		}
	}

	public void showDeviceError() {
		showLoadingFor(getString(R.string.device_not_exists_msg), 2000);
	}
	
	public void showErrorDialog(String message) {
		showQuitDialog(message,
				getString(R.string.dialog_quit_ok));
	}

	public ConfirmDialog getMessageDialog() {
		return messageDialog;
	}


	public void dismissMessage() {
		if(messageDialog != null)
			messageDialog.cancel();
	}

	/* Names the screens call; each stands for one of the methods above. */
	public ConfirmDialog createDialog() {
		return getMessageDialog();
	}

	public ConfirmDialog builder() {
		return getMessageDialog();
	}

	public void showMessage(String message) {
		showErrorDialog(message);
	}

	public void showDialog(String message) {
		showErrorDialog(message);
	}

	public void showError(String message) {
		showErrorDialog(message);
	}

	public void showPrompt(String message) {
		showErrorDialog(message);
	}

	public void showAlert(String message) {
		showErrorDialog(message);
	}

	public void showMessage(int type, String message) {
		showToast(type, message);
	}

	public void show(int type, String message) {
		showToast(type, message);
	}

	public void showDialogOfType(int type, String message) {
		showToast(type, message);
	}

	public void showMessage(String message, String confirmText) {
		showQuitDialog(message, confirmText);
	}

	public void showAlert(String message, String confirmText) {
		showQuitDialog(message, confirmText);
	}
}
