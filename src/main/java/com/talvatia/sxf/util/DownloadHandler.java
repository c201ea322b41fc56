/*
 * Applies status messages from DownloadThread to the owner's notification, on the thread that owns
 * this handler. Code 1 refreshes the percentage text and bar. Code 2 turns the notification into a
 * tap-to-install entry. Code 3 shows an error toast and removes the notification. Code 0 and any
 * other value pass through without effect.
 */
package com.talvatia.sxf.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;

import java.io.File;

class DownloadHandler extends Handler {
	final AppDownloader owner;

	DownloadHandler(AppDownloader appDownloader) {
		owner = appDownloader;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// The long cast keeps the product from overflowing int for files over about 21 MB; for
			// example, 512000 of 2048000 bytes gives 25.
			int rate = (int) ((long) owner.downloadedBytes * 100 / owner.totalBytes);
			owner.notification.contentView.setTextViewText(
					R.id.content_view_text1, owner.appName + "正在下载　　" + rate + "%");
			owner.notification.contentView.setProgressBar(
					R.id.content_view_progress, 100, rate, false);
			owner.notificationManager.notify(0, owner.notification);
			break;
		case 2:
			owner.downloadedBytes = 0;
			owner.totalBytes = 0;
			owner.notification.defaults = Notification.DEFAULT_SOUND;
			Toast.makeText(owner.context, "下载完成", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(new File(owner.filePath)),
					"application/vnd.android.package-archive");
			owner.pendingIntent = PendingIntent.getActivity(
					SuiXinFuApplication.currentActivity, 0, intent, 0);
			// Replaces the custom progress view with a plain title, text and the install
			// PendingIntent, then re-posts it under id 0.
			owner.notification.setLatestEventInfo(owner.context, owner.appName,
					"下载完成,点击安装。", owner.pendingIntent);
			owner.notificationManager.notify(0, owner.notification);
			break;
		case 3:
			Toast.makeText(owner.context, "下载出错", Toast.LENGTH_SHORT).show();
			owner.downloadedBytes = 0;
			owner.totalBytes = 0;
			// Removes the progress notification so no stalled bar is left behind.
			owner.notificationManager.cancel(0);
			break;
		}
	}
}
