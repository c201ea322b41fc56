/*
 * The application class, which holds global static state shared across the app. onCreate publishes
 * itself as instance and appContext and creates the message request with itself as listener. It
 * then loads version and user data, registers sharing, installs the crash handler, starts
 * uploading old crash logs and sets up push. Activities are tracked in a list for finishActivity
 * and clearActivities. initPush submits the message request, and onRange stores the results in
 * preferences before notifying the caller's ResultCallback.
 */
package com.talvatia.sxf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.baidu.android.pushservice.PushSettings;
import com.baidu.frontia.FrontiaApplication;
import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.activity.ChangeLogonPassActivity;
import com.talvatia.sxf.activity.DeviceBindActivity;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.TransFailedActivity;
import com.talvatia.sxf.activity.TransSuccessActivity;
import com.talvatia.sxf.activity.UserManagerActivity;
import com.talvatia.sxf.database.DataAccess;
import com.talvatia.sxf.database.DatabaseAccess;
import com.talvatia.sxf.model.MessageGroupModel;
import com.talvatia.sxf.request.BetRangeRequest;
import com.talvatia.sxf.request.RangeListener;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.NetworkUtils;
import com.talvatia.sxf.util.PreferenceUtils;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.util.WeChatShare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SuiXinFuApplication extends Application implements RangeListener {

	/**
	 * Cached after the first lookup, which needs currentActivity to be set.
	 */
	private static InputMethodManager inputMethodManager;
	public static AbstractActivity currentActivity;

	private static SuiXinFuApplication instance;
	private static DataAccess dataStore;
	public static Context appContext;
	public static byte appType = 33;
	public static String loginName = "";
	public static int counter = 0;
	public static String progressText = "100%";
	public static boolean showLoading = false;
	public static boolean isBackground = false;
	public static String sessionId = null;
	public static List pendingMessages = new ArrayList();
	public static int messageCount = 0;
	public static boolean isNoticeShown = false;
	private List messages;
	private ResultCallback listener;
	private BetRangeRequest pushService;

	/**
	 * Arrays.asList returns a fixed-size list, so add or remove on it throws
	 * UnsupportedOperationException.
	 */
	public static List activityClassNames = Arrays
			.asList(new String[] { UserManagerActivity.class.getName(),
					IndexActivity.class.getName(),
					DeviceBindActivity.class.getName(),
					TransFailedActivity.class.getName(),
					TransSuccessActivity.class.getName(),
					ChangeLogonPassActivity.class.getName() });

	public static InputMethodManager getInputMethodManager() {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) currentActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		return inputMethodManager;
	}

	/**
	 * Returns the lazily created shared instance.
	 * 
	 * @return Application
	 */
	public static synchronized SuiXinFuApplication getInstance() {
		// onCreate replaces this with the framework-created instance. An object made here before
		// that has no application context.
		if (instance == null) {
			instance = new SuiXinFuApplication();
		}
		return instance;
	}

	public static DataAccess getDataStore() {
		// Uses appContext, so it must run after onCreate has set it.
		if (dataStore == null) {
			dataStore = new DatabaseAccess(appContext);
		}
		return dataStore;
	}

	public static String getAppType() {
		return "2";
	}

	/**
	 * 当前网络连接类型：-1 不可用，0 cmwap，1 其他移动网络，2 wifi
	 */
	public static String getConnectInfo() {
		return String.valueOf(NetworkUtils.getNetworkType());
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	private List activities = new ArrayList();

	/**
	 * Each call replaces the listener, so only the most recent caller gets onComplete.
	 */
	public void initPush(ResultCallback listener) {
		if (pushService == null) {
			pushService = new BetRangeRequest();
			pushService.setListener(this);
		}
		this.listener = listener;
		// Sets the show_message flag before the request runs.
		PreferenceUtils.putBoolean(appContext, "show_message", true);
		pushService.setTid(sessionId);
		pushService.setVer(SystemUtil.versionName);
		pushService.setLid(UserSession.getLoginId());
		pushService.setUk("1");
		pushService.setBNum("1");
		pushService.setENum("10");
		pushService.clearResult();
		pushService.submit();
	}

	/**
	 * Finishes every tracked activity whose class name matches, including duplicates; the list
	 * entries themselves stay in place.
	 */
	public void finishActivity(Class cls) {
		for (int i = 0; i < activities.size(); i++) {
			if (((Activity) activities.get(i)).getClass().getName()
					.equals(cls.getName())) {
				if ((Activity) activities.get(i) != null
						&& !((Activity) activities.get(i))
								.isFinishing()) {
					((Activity) activities.get(i)).finish();
				}
			}
		}
	}

	@Override
	public void onRange(String code, String message, MessageGroupModel model) {
		if ("0000".equals(code)) {
			messages = model.getList();
			// For example, 3 self and 2 system messages store 5 under all_message_count.
			// show_message is only set again when the list is non-empty and the count is positive.
			int count = model.getSelfCount() + model.getSystemCount();
			if (null != messages && messages.size() > 0 && count > 0) {
				PreferenceUtils.putBoolean(SuiXinFuApplication.appContext,
						"show_message", true);
			}
			PreferenceUtils.putInt(SuiXinFuApplication.appContext,
					"all_message_count", count);
		}

		// Runs whether the request succeeded or not.
		if (null != listener) {
			listener.onComplete();
		}

	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	public void clearActivities() {

		for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
			Activity activity = (Activity) iterator.next();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Empties the list after finishing each live activity, so finished activities are not
		// kept.
		activities.clear();
	}

	public List getMessages() {
		return messages;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.error("SuiXinFuApplication", "SuiXinFuApplication---onCreate");
		// Set before the calls below, which read appContext and instance.
		appContext = this;
		instance = this;

		pushService = new BetRangeRequest();
		pushService.setListener(this);

		SystemUtil.initVersionInfo(getApplicationContext());
		UserSession.loadUserInfo();

		WeChatShare.init(this, "YOUR_WECHAT_APP_ID");

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		// Runs after init, so a crash during the upload is already caught; the upload itself runs
		// on an AsyncTask.
		crashHandler.uploadPendingLogs();

		FrontiaApplication.initFrontiaApplication(getApplicationContext());

		PushSettings.enableDebugMode(this, false);
	}

}
