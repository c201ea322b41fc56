/*
 * Downloads one of four fixed companion apps, chosen by a title string resource, and shows a
 * progress notification that ends in an install action. The constructor resolves the file name,
 * icon, URL and target path. showInstallDialog asks the user, and DownloadClickListener then calls
 * startDownload. startDownload posts notification 0 and starts DownloadThread. The thread and
 * DownloadHandler share this object's byte counters and notification fields, and the thread
 * reports to the handler through the status codes of sendStatus.
 */
package com.talvatia.sxf.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.file.FileUtil;

import java.io.File;


public class AppDownloader {
	/**
	 * Install prompt built once per downloader; both dialog listeners dismiss it through this
	 * field.
	 */
	MessageDialogHelper dialog;
	NotificationManager notificationManager;
	/**
	 * Set only by startDownload and afterwards changed in place by DownloadHandler, which re-posts
	 * it under id 0.
	 */
	Notification notification;
	PendingIntent pendingIntent;
	Context context;

	String downloadUrl;
	String filePath;
	private String fileName;
	private int iconRes;
	private int titleRes;
	/**
	 * Created in the field initializer, so it is bound to the Looper of the thread that constructs
	 * this object; messages sent from DownloadThread are handled on that thread.
	 */
	private Handler handler = new DownloadHandler(this);
	/**
	 * Written by DownloadThread and read by DownloadHandler to compute the percentage; the handler
	 * resets both byte counters to 0 after completion or an error.
	 */
	int totalBytes = 0;
	int downloadedBytes = 0;
	/**
	 * Throttle used only by DownloadThread; it grows by 10 with each progress message sent.
	 */
	int lastReportedPercent = 0;
	String appName;

	public AppDownloader(Context context,int titleRes) {
		this.context = context;
		// Default icon, replaced by applyAppConfig for the four known titles.
		iconRes = R.drawable.logo;
		this.titleRes = titleRes;
		appName = context.getString(titleRes);
		dialog = new MessageDialogHelper(this.context);
		// applyAppConfig must run before initialize because setFilePath appends fileName; for any
		// other titleRes, fileName and downloadUrl stay null and the icon stays the logo.
		applyAppConfig(titleRes);
		initialize();
	}

	private void applyAppConfig(int titleRes) {
		switch (titleRes) {
		case R.string.szm1:
			fileName = "szlife.spk";
			iconRes = R.drawable.szm1;
			break;
		case R.string.szm2:
			fileName = "139yd.apk";
			iconRes = R.drawable.szm2;
			break;
		case R.string.szm3:
			fileName = "139cx.apk";
			iconRes = R.drawable.szm3;
			break;
		case R.string.szm4:
			fileName = "wxcs.apk";
			iconRes = R.drawable.szm4;
			break;
		}
	}

	private void initialize() {
		setDownloadUrl();
		setFilePath();
	}

	/**
	 * Codes are 0 for started (the handler has no case for it), 1 for progress, 2 for finished and
	 * 3 for failed; DownloadThread calls this, and the Message is handled on the handler's thread.
	 */
	final void sendStatus(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	private void setDownloadUrl() {
		switch (titleRes) {
		case R.string.szm1:
			// In each case the sxf.server system property, when set, replaces the default host and
			// keeps the app-specific path.
			downloadUrl = System.getProperty("sxf.server", "http://wap.139sz.cn") + "/g?i=103";
			break;
		case R.string.szm2:
			downloadUrl = System.getProperty("sxf.server", "http://xq.139life.com") + "/xqw.apk";
			break;
		case R.string.szm3:
			downloadUrl = System.getProperty("sxf.server", "http://wap.139sz.cn") + "/cx/download.php?id=1";
			break;
		case R.string.szm4:
			downloadUrl = System.getProperty("sxf.server", "http://suzhou.wap.wxcs.cn") + "/bcp-server/ajax/downClient?pt=1&id=wxcs_android&areaName=suzhou&jumpType=1";
			break;
		}
		
	}

	final void startDownload() {
		// An Intent with no action or data is the tap action until DownloadHandler replaces
		// pendingIntent with an install intent on completion.
		pendingIntent = PendingIntent.getActivity(
				SuiXinFuApplication.currentActivity, 0, new Intent(), 0);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = iconRes;
		notification.tickerText = appName + "开始下载";
		notification.contentView = new RemoteViews(context.getPackageName(),R.layout.notifi_view);
		notification.contentIntent = pendingIntent;
		// Every update, completion and cancel in DownloadHandler uses id 0, so at most one
		// download notification is shown at a time, even across downloaders.
		notificationManager.notify(0, notification);
		new DownloadThread(this).start();
	}
    
	private void setFilePath() {
		try {
			filePath = FileUtil.ensureDownloadDir(context) + File.separator
					+ fileName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The positive button starts the download through DownloadClickListener, and the negative one
	 * only closes the prompt, which is made non-cancelable.
	 */
	public void showInstallDialog() {
		dialog.setMessage("您尚未安装该应用,点击确定进行下载").setConfirmText("下载")
				.setDialogCancelable(false).showMessageDialog(2)
				.setPositiveListener(new DownloadClickListener(this))
				.showLoading("取消")
				.setNegativeListener(new DownloadCancelListener(this)).show();
	}
}
