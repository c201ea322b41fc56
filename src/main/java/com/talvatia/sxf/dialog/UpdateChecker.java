/*
 * Drives the version check. The constructor fills a VersionCheckRequest from session and system
 * values and registers an UpdateCheckCallback, and checkUpdate submits the request once. The
 * callback sets downloadUrl and calls showUpdateDialog, whose buttons move on, exit or open a
 * DownloadDialog. fromSplash, set through setFromSplash before checkUpdate, chooses between
 * branches such as showing a wait dialog, showing a message, navigating or exiting.
 */
package com.talvatia.sxf.dialog;

import android.content.Intent;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.request.VersionCallback;
import com.talvatia.sxf.request.VersionCheckRequest;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.SystemUtil;

/**
 * 版本检查
 * 
 */
public class UpdateChecker {

	private VersionCheckRequest versionChecker = null;

	private DownloadDialog downloadDialog;
	private boolean checking = false;
	boolean fromSplash = false;
	MessageDialogHelper dialogs;
	WaitDialog waitDialog;
	AbstractActivity activity;
	String downloadUrl;
	public static String serverExtra = "";

	public UpdateChecker(AbstractActivity activity, MessageDialogHelper dialogs) {
		this.activity = activity;
		this.dialogs = dialogs;

		versionChecker = new VersionCheckRequest();
		// callback is a field initialiser, which Java runs before the constructor body, so it is
		// already set here.
		versionChecker.setCallback(callback);
		initParams();
		fromSplash = false;
		waitDialog = new WaitDialog(activity);
	}

	private VersionCallback callback = new UpdateCheckCallback(this);

	final void showUpdateDialog(int updateType, String updateInfo) {
		// Splitting on & puts each segment on its own line, so "a&b" becomes "a\nb\n"; a null
		// updateInfo leaves the description empty.
		String infos[];
		StringBuilder descs = new StringBuilder();
		if (updateInfo != null) {
			infos = updateInfo.split("&");
			for (String string : infos) {
				descs.append(string + "\n");
			}
		}
		// Type 0 shows no update prompt. 1 offers an optional update whose cancel moves on, and 2
		// a forced one whose cancel may exit. Any other value shows nothing.
		switch (updateType) {
		case 0:
			if (fromSplash) {
				dialogs.showErrorDialog("当前已经是最新的版本了");
			} else {
				goToIndex();
			}
			LogUtils.error("version", "当前已经是最新的版本了");
			break;
		case 1:
			dialogs.showInfoDialog("版本更新提示",
					activity.getString(R.string.app_name) + "有新版本，是否更新?\n" + descs.toString())
					.setConfirmText("升级").setCancelable2(false)
					.setButtonMode(2).setConfirmListener(new UpdateClickListener(this))
					.setCancelText("取消").setCancelListener(new LaterClickListener(this)).show();
			break;
		case 2:
			dialogs.showInfoDialog("版本更新提示",
					activity.getString(R.string.app_name) + "有新版本需要更新?\n" + descs.toString())
					.setConfirmText("升级").setCancelable2(false)
					.setButtonMode(2).setConfirmListener(new ForceUpdateClickListener(this))
					.setCancelText("取消").setCancelListener(new ForceExitClickListener(this)).show();
			break;
		}
	}

	private void initParams() {
		versionChecker.setLid(UserSession.isCookieLocked() ? UserSession.getLoginId() : null);
		versionChecker.setTid(versionChecker.getErrorInfo());
		versionChecker.setVersion(SystemUtil.versionName);
		versionChecker.setVersionId(SystemUtil.versionCode + "");
		versionChecker.setExtraRemark(SystemUtil.getDeviceDesc());
		versionChecker.setRemark(SuiXinFuApplication.loginName);
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		// Only the first call submits, because checking is set and nothing here resets it; later
		// calls just close the message dialog.
		if (!checking) {
			if (fromSplash)
				waitDialog.showWithMessage("正在检测最新版本");
			versionChecker.submit();
			checking = true;
		} else {
			dialogs.dismissMessage();
		}

	}

	public void setFromSplash(boolean fromSplash) {
		this.fromSplash = fromSplash;
	}

	public void goToIndex() {
		activity.startActivityReorder(new Intent(activity, IndexActivity.class));
		activity.finish();
	}

	/**
	 * 显示下载对话框
	 * 
	 * @param forced
	 *            是否为强制性更新
	 */
	public void showDownloadDialog(boolean forced) {
		// Only the first call creates a dialog, so a second click cannot start a second download.
		// If show throws, the dialog is cancelled but kept, so later calls do nothing.
		if (downloadDialog == null) {
			downloadDialog = new DownloadDialog(activity, downloadUrl, forced);
			try {
				downloadDialog.show();
			} catch (Exception e) {
				downloadDialog.cancel();
				e.printStackTrace();
			}
		}
	}

}
