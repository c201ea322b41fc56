/*
 * Handles the version-check response for an UpdateChecker. A responseCode of "0000" stores ggNum,
 * records the download URL and server extra, and shows the update dialog for the given type.
 * "5163" shows a blocking dialog whose only button exits. Any other code opens TransFailedActivity
 * in the splash flow, or goes to the index screen otherwise.
 */
package com.talvatia.sxf.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvatia.sxf.R;
import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.activity.TransFailedActivity;
import com.talvatia.sxf.request.VersionCallback;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.PreferenceUtils;

class UpdateCheckCallback implements VersionCallback {

	final UpdateChecker updater;

	UpdateCheckCallback(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void onVersionResult(String responseCode, String responseInfo,
			String extra, String upgradeInfo, String upgradeType,
			String remoteUrl, String ggNum, String server) {
		if (updater.fromSplash)
			updater.waitDialog.cancel();
		// 版本请求成功
		if ("0000".equals(responseCode)) {
			// An empty ggNum is stored as 0. A non-numeric ggNum, or a non-numeric upgradeType
			// below, throws NumberFormatException out of this callback.
			ggNum = TextUtils.isEmpty(ggNum) ? "0" : ggNum;
			PreferenceUtils.putInt(updater.activity,
					"local_gg_num", Integer.parseInt(ggNum));
			// Must be set before showUpdateDialog, because its click handlers build the
			// DownloadDialog from this URL.
			updater.downloadUrl = remoteUrl;
			LogUtils.info("version", "获取版本成功：" + responseInfo);
			int type = Integer.valueOf(upgradeType);
			updater.showUpdateDialog(type, upgradeInfo);
			UpdateChecker.serverExtra = server;
		} else if ("5163".equals(responseCode)) {
			updater.dialogs.showInfoDialog("客户端非法", "当前客户端非法").setConfirmText("退出")
					.setCancelable2(false).setButtonMode(1)
					.setConfirmListener(new ExitClickListener(this)).show();
		} else {
			LogUtils.error("version", "获取版本失败:" + responseInfo);
			// 检测版本启动时检测
			if (updater.fromSplash) {
				Intent it = new Intent(updater.activity,
						TransFailedActivity.class);
				Bundle b = new Bundle();
				AbstractActivity.titleResId = R.string.check_version;
				b.putString("FAILED_INFO", responseInfo);
				b.putString("response_code", responseCode);
				b.putString("result_title", "检测版本失败");
				it.putExtras(b);
				updater.activity.startActivityReorder(it);
			} else {
				updater.goToIndex();
			}
		}
	}

}
