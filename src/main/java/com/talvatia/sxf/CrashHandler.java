/*
 * A process-wide crash handler. init installs it as the default uncaught-exception handler and
 * keeps the previous one. On a crash it shows a toast on its own thread and adds package and Build
 * fields to the shared deviceInfo map. It then writes that map and the stack traces to a
 * timestamped log file, waits three seconds, finishes the tracked activities and kills the
 * process. On a later start, uploadPendingLogs sends the first matching log through UploadLogTask.
 * A "0000" result in onResult deletes the whole crash directory.
 */
package com.talvatia.sxf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.talvatia.sxf.request.BugInfoCallback;
import com.talvatia.sxf.request.BugInfoUploadRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.ImageFileUtils;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements BugInfoCallback,
		UncaughtExceptionHandler {
	/**
	 * Built once at class load from the external storage path.
	 */
	private static final String crashDir = Environment
			.getExternalStorageDirectory().getPath() + "/suixinfu/crash/";
	/**
	 * Created eagerly; the constructor registers it as the uploader's callback.
	 */
	private static CrashHandler instance = new CrashHandler(); // CrashHandler实例
	Context context;
	private UncaughtExceptionHandler defaultHandler;

	private Map<String, String> deviceInfo = new HashMap<String, String>();
	/**
	 * File names have one-second resolution, so a second crash within the same second and on the
	 * same device reuses the same name.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); // 用于格式化日期,作为日志文件名的一部分
	/**
	 * Filled by UploadLogTask just before each upload.
	 */
	Map<String, String> uploadParams;
	BugInfoUploadRequest uploader = new BugInfoUploadRequest();

	private CrashHandler() {
		uploader.setCallback(this);
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Installs this handler for every thread of the process; the previous handler is kept for
	 * throwables handleException does not take.
	 */
	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}


	/**
	 * Returns false only for a null throwable; any other throwable is handled here and never
	 * passed on to the previous handler.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		ex.printStackTrace();
		new ToastThread(this).start();
		collectDeviceInfo(context);
		saveCrashLog(ex);
		return true;
	}

	/**
	 * Returns the log file name, or null if building the name or writing the file throws. Nothing
	 * is written when external storage is not mounted.
	 */
	private String saveCrashLog(Throwable ex) {

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Walks the cause chain until getCause returns null.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());


		String fileName = null;
		try {
			String time = dateFormat.format(new Date());
			fileName = "sxfcrash-"
					+ SystemUtil.getDeviceId2(context) + "-" + time + ".log";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = new File(crashDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(crashDir + fileName);
				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			LogUtils.error("check", "an error occured while writing file...");
			fileName = null;
		}
		return fileName;
	}


	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
				deviceInfo.put("loginId", UserSession.getLoginId());
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.error("check",
					"an error occured when collect package info");
		}


		// Copies every static field of Build by reflection. A field whose value is null throws on
		// toString, and the catch skips it so the remaining fields are still collected.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				LogUtils.debug("check", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				LogUtils.error("check", "an error occured when collect crash info");
			}
		}
	}

	@Override
	public void onResult(String code, String responseDesc) {
		// Success removes every file in the crash directory, not just the uploaded one.
		if ("0000".equals(code)) {
			ImageFileUtils.deleteFilesRecursively(new File(crashDir));
		}
	}

	public void uploadPendingLogs() {
		File crash = new File(crashDir);
		// Only the first file found is considered, and it must be named sxfcrash-… with a .log
		// extension.
		String filePath = ImageFileUtils.getFirstFilePath(crash);
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
				filePath.length());
		if (fileName.startsWith("sxfcrash-")
				&& ImageFileUtils.getFileExtension(filePath).equals(".log")) {
			new UploadLogTask(this).execute(filePath);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The default handler runs only for a null throwable. Otherwise, or when no previous
		// handler exists, the process is shut down, e.g. a null throwable with no saved handler
		// also reaches the else branch.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Keeps the process alive for three seconds so the toast thread can show its
				// message before the kill.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				LogUtils.error("check", "error : ");
			}
			SuiXinFuApplication currApp = SuiXinFuApplication.getInstance();
			currApp.clearActivities();
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}
}
