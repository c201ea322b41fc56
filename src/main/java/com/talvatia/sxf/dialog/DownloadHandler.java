/*
 * Runs on the dialog's looper thread and turns the download thread's state codes into UI updates.
 * State 0 sets the bar maximum, and 1 refreshes the bar, the percent text and the size text. State
 * 2 closes the dialog, posts the notification, launches the installer and ends the process; 3
 * shows an error toast and ends the process.
 */
package com.talvatia.sxf.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.file.FileUtil;
import com.talvatia.sxf.util.LogUtils;

class DownloadHandler extends Handler {
	final DownloadDialog owner;
	DownloadHandler(DownloadDialog owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 下载准备
		case 0:
			
			Toast.makeText(owner.activity, "下载准备",
					Toast.LENGTH_SHORT).show();
			owner.progressBar.setVisibility(View.VISIBLE);
			// 更新ui,设置下载文件的大小,以及累计到进度条
			LogUtils.error("DownloadDialog", "一共:" + owner.totalBytes);
			owner.progressBar.setMax(owner.totalBytes);
			// Formatted once, so each progress update only formats the downloaded size.
			owner.totalSizeText = FileUtil.formatSize(owner.totalBytes);
			break;

		// 正在下载
		case 1:
			LogUtils.error("DownloadDialog", "已下载:" + owner.downloadedBytes);
			// 更新已经下载的文件大小
			owner.progressBar.setProgress(owner.downloadedBytes);
			// The long multiply keeps large counts from overflowing int. For example, 30,000,000
			// of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50. totalBytes is at least 1
			// here, because downloadFile returns before any progress message when it is below 1.
			int percent = (int) ((owner.downloadedBytes * 100L) / owner.totalBytes);
			owner.percentText.setText(percent + "%");
			owner.sizeText.setText(FileUtil.formatSize(owner.downloadedBytes) + "/" + owner.totalSizeText);
			break;

		// 下载完成
		case 2:
			owner.downloadedBytes = 0;
			owner.totalBytes = 0;
			owner.cancel();
			// 显示安装通知
			owner.showInstallNotification();
			Toast.makeText(owner.activity, "下载完成",
					Toast.LENGTH_SHORT).show();
			Intent it = new Intent(Intent.ACTION_VIEW);

			it.setDataAndType(Uri.parse("file://" + owner.downloadPath),
					"application/vnd.android.package-archive");
			// Starts the installer directly, then cancels the notification posted above and clears
			// the tracked activities before the process exits.
			owner.activity.startActivityReorder(it);
			owner.notificationManager.cancel(1);
			SuiXinFuApplication.getInstance().clearActivities();
			System.exit(0);
			break;

		// 下载失败
		case 3:

			Toast.makeText(owner.activity, "下载出错",
					Toast.LENGTH_SHORT).show();
			owner.downloadedBytes = 0;
			owner.totalBytes = 0;
			System.exit(0);
			break;

		}
		super.handleMessage(msg);
	}

}
