/*
 * Shows a non-cancelable progress dialog that downloads a file from a URL on a background thread
 * and then hands it to the package installer. The constructor derives the save path from the URL.
 * onCreate builds the views and starts the thread, which streams the bytes and posts state codes 0
 * to 3 to the main thread through a DownloadHandler. The progress counters and views are package
 * fields so the handler can read them directly. The background button is shown only when the
 * update is not forced; it closes the dialog and finishes the activity without stopping the
 * download thread.
 */
package com.talvatia.sxf.dialog;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.config.LoadingHelper;
import com.talvatia.sxf.file.FileUtil;
import com.talvatia.sxf.util.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 软件版本升级下载对话框
 */
public class DownloadDialog extends Dialog implements android.view.View.OnClickListener {

	// 下载地址
	private String downloadUrl;
	// 存放下载的文件路径
	String downloadPath;

	// 显示文字对象
	private Button downloadButton;
	TextView percentText;
	TextView sizeText;
	ProgressBar progressBar;
	private LinearLayout downloadLayout;
	// 是否进行强制更新
	private boolean forced = false;
	private boolean exitRequested = false;
	
	String totalSizeText = null;
	/**
	 * Set from the response's content length on the download thread. It is at least 1 whenever
	 * state 0 or 1 is sent, and the handler's percent division relies on that.
	 */
	int totalBytes = 0;// 文件总大小(单位:Byte)
	int downloadedBytes = 0;// 文件已经下载的大小(单位:Byte)

	NotificationManager notificationManager;

	// 定义一个handler,在线程中经常需要操作界面上的某些控件.这些需要借助于handler来处理
	private Handler handler = new DownloadHandler(this);
	// 使用自定义的runnable
	private Thread downloadThread = new Thread(new DownloadRunnable(this));

	AbstractActivity activity;

	/**
	 * 构造函数,执行者仅仅需要把当前上下文与要下载的url地址传递过来即可
	 * 
	 * @param context
	 * @param downloadUrl
	 */
	public DownloadDialog(AbstractActivity context, String downloadUrl,
			boolean forced) {
		super(context, R.style.Theme_CustomDialog);
		this.forced = forced;
		this.activity = context;
		this.downloadUrl = downloadUrl;
		// Must come after downloadUrl is assigned, because the file name is taken from it.
		resolveSavePath();
		notificationManager = (NotificationManager) this.activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置当前对话框的cancel属性,不让使用者点击返回按钮后取消下载对话框
		this.setCancelable(false);
	}

	/**
	 * 初始化界面对象
	 */
	private void initViews() {
		// Runs from onCreate, so the views exist only once the dialog is first shown. Starting the
		// thread last means the handler always finds the progress bar and texts already set.
		this.setContentView(R.layout.download_layuot);

		downloadButton = (Button) this.findViewById(R.id.down_bt);
		// 后台下载按钮
		downloadButton.setOnClickListener(this);

		percentText = (TextView) findViewById(R.id.down_tv);
		progressBar = (ProgressBar) findViewById(R.id.down_pb);
		sizeText = (TextView) findViewById(R.id.download_tv);
		downloadLayout = (LinearLayout) findViewById(R.id.download_lynearLayout);
		LoadingHelper.setDialogBackground(downloadLayout);

		// 强制更新时隐藏后台下载按钮
		if (forced) {
			LogUtils.info("version", "强制更新");
			downloadButton.setVisibility(View.GONE);
		} else {
			LogUtils.info("version", "非强制更新");
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setText("后台下载");
		}
		// 开始下载任务
		this.startDownloadThread();
	}

	/**
	 * 通过handler发送消息,方便主线程中界面的处理...
	 * 
	 * @param state
	 */
	private void sendState(int state) {
		// Posting through the handler moves each state to the looper of the thread that built the
		// dialog, where DownloadHandler touches the views. The codes are 0 for ready with the size
		// known, 1 after each chunk, 2 for finished and 3 for failed.
		Message msg = new Message();
		msg.what = state;
		handler.sendMessage(msg);
	}

	/**
	 * 下载apk
	 */
	final void downloadFile() {

		InputStream is = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(downloadUrl);
			URLConnection ucon = url.openConnection();
			ucon.connect();

			// 以流的形式下载到手机
			is = ucon.getInputStream();
			// getContentLength returns -1 when the server sends no length, so such a response
			// takes the failure path below, as does a missing stream.
			totalBytes = ucon.getContentLength();
			if (totalBytes < 1 || null == is) {
				// 下载失败
				this.sendState(3);
				return;
			}

			// 下载准备
			this.sendState(0);

			out = new FileOutputStream(downloadPath);
			// Each read returns at most 1024 bytes. For a 2,500-byte file the loop writes 1024,
			// 1024 and 452 bytes and sends state 1 three times, with downloadedBytes at 1024, 2048
			// and 2500.
			byte[] buffer = new byte[1024];
			// 每次读取的字节长度
			int length = 0;
			// 循环逐个下载
			while ((length = is.read(buffer)) != -1) {

				out.write(buffer, 0, length);
				// 下载过程
				out.flush();
				// Accumulates across the whole run; the handler resets it to 0 on completion or
				// failure.
				downloadedBytes += length;
				this.sendState(1);
			}

			// 下载完成
			this.sendState(2);

			// The streams are closed here and again in finally; closeQuietly logs any IOException
			// from the second close.
			is.close();
			out.close();

		} catch (Exception e) {
			// Any exception, from a malformed URL to a write error, becomes state 3, which makes
			// the handler end the process.
			this.sendState(3);
			e.printStackTrace();
		} finally {
			closeQuietly(is);
			closeQuietly(out);
		}
	}

	/**
	 * Tolerates null so the finally block works whether or not each stream was opened.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取保存的文件路径
	 */
	private void resolveSavePath() {

		try {

			// The file name is whatever follows the last slash, so a URL ending in /pkg/app.apk
			// saves to the download dir plus /app.apk. If this lookup throws, downloadPath stays
			// null.
			String tempdir = FileUtil.ensureDownloadDir(activity);
			downloadPath = tempdir + File.separator
					+ downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动下载进程
	 */
	private void startDownloadThread() {
		// Thread.start may be called only once, so each dialog instance runs a single download.
		downloadThread.start();
	}

	/**
	 * 显示安装的通知提示
	 */
	final void showInstallNotification() {

		Notification notification = new Notification();
		// 设置defaults
		// 声音提醒
		notification.defaults |= Notification.DEFAULT_SOUND;
		//振动提醒
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		
		// 通知图标
		notification.icon = R.drawable.lanucher_logo;
		// * 状态栏上现实的提示文字
		notification.tickerText = "随心富下载完成";
		// * 是否自动删除 自动删除：FLAG_AUTO_CANCEL 不自动删除：FLAG_ONGOING_EVENT
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;

		// Tapping the notification opens the saved file with the package-archive MIME type, the
		// same intent the handler fires directly.
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setDataAndType(
				Uri.parse("file://" + downloadPath),
				"application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(this.activity,
				0, notificationIntent, 0);
		notification.setLatestEventInfo(this.activity, "下载提示",
				"随心富已经下载完成,点击安装", contentIntent);

		// Id 1 is the id DownloadHandler cancels after launching the installer.
		notificationManager.notify(1, notification);

	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.down_bt:
			// The flag stops a second tap from running cancel and finish again.
			if (!this.exitRequested) {
				this.exitRequested = true;
				// 后台下载
				this.cancel();
				activity.finish();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views and the download are set up on first show, not in the constructor.
		this.initViews();
	}

	@Override
	public void show() {
		super.show();
	}

}
