/*
 * Base activity for the app's screens. onCreate registers the activity with the application and
 * creates the handler and dialog helpers; onResume marks it current, checks the session, shows the
 * agreement line and rebuilds helpers; onPause, finish and onDestroy release the wake lock and
 * dialogs. Its startActivity override sends navigation to the logon screen while the session
 * cookie isn't locked, keeping the intended destination in "from_activity", and can block
 * navigation with a card-reader low-battery notice. The static fields titleResId, businessCode and
 * operable are shared by every screen. It also offers helpers for result screens, the card bank
 * line, the agreement check and the network check.
 */
package com.talvatia.sxf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.config.ServiceCodes;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.device.util.PreCheckState;
import com.talvatia.sxf.fragment.MenuFragment;
import com.talvatia.sxf.model.CardBin;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.NetworkUtils;
import com.talvatia.sxf.util.PreferenceUtils;
import com.talvatia.sxf.util.SystemUtil;

public abstract class AbstractActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Static, so the last screen to set it decides the default agreement title and whether
	 * startActivity first finishes an open logon screen.
	 */
	public static int titleResId = R.string.app_name;
	/**
	 * Read by showAgreement; the values "b02" and "noCardPay" replace the default agreement title.
	 */
	public static String businessCode = null;
	/** Cleared by a screen just before it sends a request, set again when the screen is ready. */
	public static boolean operable = true;
	private static boolean initialFlag = true;
	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;
	public Handler handler;
	public MessageDialogHelper dialogHelper;
	protected WaitDialog loadingDialog;
	protected TextView titleView;
	protected CheckBox agreeCheckBox;
	protected ActionCallback callback;
	protected boolean paused = false;
	private boolean helpersReady = false;
	protected boolean agreementAccepted = false;
	protected long exitDelayMillis = 2000L;
	protected Toast toast = null;
	protected String agreementTitle = "";
	/**
	 * Set by showTransFailed: it stays IndexActivity unless the given class name loads.
	 */
	Class targetClass = null;

	/**
	 * Rebuilds helpers that cleanupDialog set to null, so a screen resumed after finish still has
	 * a dialog helper and a wait dialog.
	 */
	private void ensureHelpers() {
		if (dialogHelper == null) {
			dialogHelper = new MessageDialogHelper(this);
		}
		if (loadingDialog == null) {
			loadingDialog = new WaitDialog(this);
		}
	}

	/**
	 * Strips "%" and spaces before parsing, e.g. "15%" gives 15, which is below 20, so true; "85%"
	 * gives false. Null or non-numeric text throws and also yields false, so a bad reading never
	 * blocks navigation.
	 */
	private static boolean isBatteryLow(String text) {
		try {
			return Integer.parseInt(text.replace("%", "").trim()) < 20;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isDemoCode(String code) {
		if (TextUtils.isEmpty(code))
			return false;
		// Null or empty codes are rejected first; otherwise the code must equal this fixed value
		// exactly.
		return "5098".equals(code);
	}

	public static boolean isValidInput(String code) {
		if (TextUtils.isEmpty(code))
			return false;
		// True only when the code is one of ServiceCodes.airServiceCodes.
		return InputValidator.isOneOf(code, ServiceCodes.airServiceCodes);
	}

	public static String toFriendlyError(String error) {
		// Null becomes "" so the contains and equals checks below can't throw.
		if (error == null) error = "";
		// Any error containing one of these substrings, e.g. "Connection refused", becomes the
		// unstable-network message.
		String[] keywords = {"hostname", "refused", "Timeout", "host", "404"};
		for (String k : keywords) {
			if (error.contains(k)) {
				error = "网络不稳定，请检验您的网络连接！";
				// The first match is enough, since the message is already replaced.
				break;
			}
		}
		// Only an exact match gets the added "please log in again" wording.
		if (error.equals("登录超时")) {
			error = "登录超时,请您重新登录。";
		}

		// These two exact host strings are also mapped to the network message.
		if (error.equals("www-1.service.example") || error.equals("m.service.example")) {
			error = "网络不稳定，请检验您的网络连接！";
		}
		return error;
	}

	/**
	 * 设置标题
	 */
	protected void setupTitleBar(int lid, int id, String title) {
		// requestWindowFeature must run before setContentView or Android throws, and setFeatureInt
		// only works after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(lid);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, id);
		// The title layout must contain R.id.trans_title, or the next line fails on null.
		titleView = (TextView) findViewById(R.id.trans_title);
		titleView.setText(title);
	}

	/**
	 * Like startActivity, except it first finishes any open UserManagerActivity and builds a new
	 * logon intent instead of retargeting the original. It also skips the reorder flag and the
	 * tidBindState handling.
	 */
	public void redirectIfNotLoggedIn(Intent intent) {
		if (null != UserManagerActivity.instance) {
			UserManagerActivity.instance.finish();
		}
		String destClassName = null;
		if (intent.getComponent() != null) {
			destClassName = intent.getComponent().getClassName();
		}
		// When the cookie isn't locked, only poseeyToLogon ("right" only), PAYMENT_TYPE and the
		// destination class are carried over to the logon screen.
		if (!UserSession.isCookieLocked()) {
			String poseeyToLogon = intent.getStringExtra("poseeyToLogon");
			int payment_type = intent.getIntExtra("PAYMENT_TYPE", -1);
			intent = new Intent(this, UserLogonActivity.class);
			if (poseeyToLogon != null && poseeyToLogon.equals("right")) {
				intent.putExtra("poseeyToLogon", poseeyToLogon);
			}

			if (payment_type != -1) {
				intent.putExtra("PAYMENT_TYPE", payment_type);
			}
			intent.putExtra("from_activity", destClassName);
		} else {
			if (!SuiXinFuApplication.activityClassNames.contains(destClassName)) {
				// Blocks only when the destination isn't a known activity, loading is shown,
				// counter is 1 or 2, the reader reports under 20% and the device type is 2. The
				// notice then shows for two seconds and no screen opens.
				if (SuiXinFuApplication.showLoading && SuiXinFuApplication.counter > 0 && SuiXinFuApplication.counter < 3
						&& isBatteryLow(SuiXinFuApplication.progressText)
						&& DeviceController.getDeviceType() == 2) {
					dialogHelper.showLoadingFor("刷卡器电量不足,请充电后使用", 2000L);
					return;
				}
			}
		}
		super.startActivity(intent);
	}

	protected void bindTransRecord(TextView textView, CardBin item) {
		if (item != null) {
			textView.setVisibility(View.VISIBLE);
			textView.setTag(item.getBankName());
			// Shows the bank name and card type separated by two tabs, and keeps the bank name as
			// the view's tag.
			textView.setText(new StringBuilder(String.valueOf(item.getBankName())).append("\t\t").append(item.getCardType()).toString());
		} else {
			// A null record hides the line and clears any earlier text.
			textView.setVisibility(View.GONE);
			textView.setText(null);
		}
	}

	protected void bindTransRecordById(TextView textView, String cardNo) {
		// The card number is looked up in the application's data store; no match hides the line.
		CardBin item = SuiXinFuApplication.getDataStore().findCardBin(cardNo);
		bindTransRecord(textView, item);
	}

	protected void setTitleText(String title) {
		titleView.setText(title);
	}

	protected String normalizeText(String value) {
		// Returns the value unchanged unless a subclass overrides it; the PIN helper names route
		// here.
		return value;
	}

	public void onResumeHook() {
	}

	/* Hook for a payment screen to clear its entered card data after a failed request. */
	protected void resetForm() {
	}

	public void startActivityDirect(Intent intent) {
		super.startActivity(intent);
	}

	protected final void showTransFailed(String resultCode, String classname) {
		MessageDialogHelper messageDialogHelper = new MessageDialogHelper(this);
		targetClass = IndexActivity.class;
		try {
			// A null or unknown name makes forName throw, so targetClass keeps the IndexActivity
			// default.
			targetClass = Class.forName(classname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		messageDialogHelper.createDialog().setButtonCount(2).setDismissible(false).setTitleRes(R.string.trans_fail)
				.setContentText(resultCode).setSecondButtonText("返回首页").setFirstButtonText("重新支付")
				.setSecondButtonListener(new GoIndexClickListener(this, messageDialogHelper))
				.setFirstButtonListener(new StartActivityClickListener(this, messageDialogHelper)).show();
	}

	/**
	 * A card payment's answer: "0000" opens the success screen with this info; a code that
	 * isValidInput accepts offers to pay again from retryClassname; any other code opens the
	 * failure screen, which says the request was accepted when it timed out.
	 */
	final void showTransResult(String responseCode, String desc, String resultTitle, String successInfo,
			String retryClassname) {
		if ("0000".equals(responseCode)) {
			Intent intent = new Intent(this, TransSuccessActivity.class);
			intent.putExtra("result_title", resultTitle + "成功");
			intent.putExtra("success_info", successInfo);
			startActivity(intent);
			// finish makes the result screen replace this one in the stack.
			finish();
		} else if (isValidInput(responseCode)) {
			// 特定错误码弹出对话框，可重新支付
			showTransFailed(desc, retryClassname);
		} else {
			Intent intent = new Intent(this, TransFailedActivity.class);
			Bundle bundle = new Bundle();
			String failedTitle = resultTitle + "失败";
			// 交易超时时提示请求已受理
			if (isDemoCode(responseCode)) {
				desc = getString(R.string.trade_time_out);
				failedTitle = resultTitle + "请求已受理";
			}
			bundle.putString("FAILED_INFO", desc);
			bundle.putString("response_code", responseCode);
			bundle.putString("result_title", failedTitle);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}

	protected boolean ensureDevice(byte deviceType) {
		boolean checkDevice = SystemUtil.showCardError(this, deviceType);
		// Any failed device check also runs stopDevice, which calls PreCheckState.countBrush.
		if (!checkDevice) {
			stopDevice();
		}
		return checkDevice;
	}

	protected boolean showEncryptResult(int encryptResult) {
		boolean flag = false;
		// Only 1 counts as success; -1 shows an encryption-failed toast, and any other value
		// returns false with no message.
		switch (encryptResult) {
		case 1:
			flag = true;
			break;
		case -1:
			Toast.makeText(AbstractActivity.this, "加密失败", Toast.LENGTH_SHORT).show();
			break;
		}
		return flag;
	}

	protected boolean isVisible(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	protected void markAgreementAccepted() {
		agreementAccepted = true;
	}

	public void powerOffDevice() {
		DeviceController.unregisterMediaReceiver(getApplicationContext());
	}

	protected void stopDevice() {
		PreCheckState.countBrush();
	}

	@Override
	public void finish() {
		cleanupDialog();
		super.finish();
	}

	public void acquireWakeLock() {
		if (wakeLock == null) {
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Created once and reused; each call acquires it again.
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "suixinfu");
		}
		wakeLock.acquire();
	}

	public void showToast(String text) {
		// A single toast is reused, so a new message replaces the text on screen instead of
		// queueing another toast.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public void startActivityReorder(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		super.startActivity(intent);
	}

	public void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			// Set to null so the next acquireWakeLock builds a fresh lock.
			wakeLock = null;
		}
	}

	protected final void saveAppModel(String gdNum) {
		String[] toBeStored = null;
		String appModelNo = PreferenceUtils.getString2(this, "app_model_gdNum");
		// A new non-empty value that differs from the stored one is split on "&" for the menu and
		// flags the index for refresh. For example, stored "a" and new "a&b" give {"a","b"}.
		if (!TextUtils.isEmpty(gdNum)) {
			if (!appModelNo.equals(gdNum)) {
				toBeStored = gdNum.split("&");
				PreferenceUtils.putBoolean(this, "is_need_refresh_index", true);
			}
		} else {
			// An empty value flags a refresh only if something was stored before, and is saved as
			// "".
			if (!TextUtils.isEmpty(appModelNo))
				PreferenceUtils.putBoolean(this, "is_need_refresh_index", true);
			gdNum = "";
		}
		PreferenceUtils.putString(this, "app_model_gdNum", gdNum);
		// Called with null when the value is unchanged or empty.
		SystemUtil.initMenuItems(toBeStored);
		if (callback != null) {
			callback.onDone();
		}
	}

	protected void cleanupDialog() {
		if (dialogHelper != null) {
			dialogHelper.dismissLoading();
			dialogHelper.dismissMessage();
		}
		// Set to null even when it already was, so ensureHelpers creates a new one on the next
		// resume.
		dialogHelper = null;
	}

	public void showAgreement() {
		View viewOne = findViewById(R.id.explain_layout);
		View viewTwo = findViewById(R.id.yishua_explain);
		agreeCheckBox = (CheckBox) findViewById(R.id.read_talvatia_xieyi);
		// Does nothing unless the layout has both agreement views.
		if (viewOne != null && viewTwo != null) {
			viewOne.setVisibility(View.VISIBLE);
			TextView textView = (TextView) viewTwo;
			// The title is built only once: titleResId gives the default, and businessCode "b02"
			// or "noCardPay" replaces it, followed by the "read and agree" prefix. When
			// agreementTitle is already set, only the title is shown in grey.
			if (TextUtils.isEmpty(agreementTitle)) {
				agreementTitle = "《" + getString(titleResId) + "业务说明》";
				if ("b02".equals(businessCode)) {
					agreementTitle = "《转账业务说明及收费规则》";
				}
				if ("noCardPay".equals(businessCode)) {
					agreementTitle = "《恒通快捷支付服务协议》";
				}
				String content = "<font color='#666666'>已阅读并同意</font>"
						+ "<font color='#2076ba'><U>" + agreementTitle + "</U></font>";
				textView.setText(Html.fromHtml(content));
			} else {
				textView.setText(Html.fromHtml("<font color='#666666'>" + agreementTitle + "</font>"));
			}
			textView.setOnClickListener(new AbstractActivityExplainClickListener(this));
		}
	}

	/**
	 * Relies on agreeCheckBox found by showAgreement during onResume. An unchecked box shows an
	 * error naming the agreement title.
	 */
	protected final boolean checkAgreement() {
		if (!agreeCheckBox.isChecked()) {
			dialogHelper.showErrorDialog("请先阅读" + agreementTitle);
		}
		return agreeCheckBox.isChecked();
	}

	public boolean checkNetwork() {
		boolean flag = true;
		// A network type of -1 shows a two-button dialog that can't be dismissed, and the method
		// returns false so the caller can stop.
		if (-1 == NetworkUtils.getNetworkType()) {
			dialogHelper.showMessageDialog(R.string.no_netwrok).setButtonCount(2).setDismissible(false)
					.setSecondButtonListener(new WirelessSettingsClickListener(this))
					.setFirstButtonListener(new HideDialogClickListener(this)).show();
			flag = false;
		}
		return flag;
	}

	protected final void finishBrushActivities() {
		// Finishes the swipe and confirm screens through their static instances, if any are alive.
		if (ShowBrushActivity.instance != null) {
			ShowBrushActivity.instance.finish();
		}
		if (TransInfoConfirmActivity.instance != null) {
			TransInfoConfirmActivity.instance.finish();
		}
	}

	protected final boolean checkSessionTimeout() {
		boolean timedout = false;
		// An expired session clears the menu's user data and every entry in the session
		// preferences; onResume then opens the logon screen.
		if (UserSession.isSessionExpired()) {
			MenuFragment.clearUserData();
			android.content.SharedPreferences.Editor edit = UserSession.prefs.edit();
			edit.clear().commit();
			showToast("登录超时，请重新登录");
			timedout = true;
		}
		return timedout;
	}

	protected void bindNavButtons() {
		// Layouts without these buttons are allowed; each listener is attached only if the view
		// exists.
		if (findViewById(R.id.back_btn) != null) {
			findViewById(R.id.back_btn).setOnClickListener(this);
		}
		if (this.findViewById(R.id.home_btn) != null) {
			findViewById(R.id.home_btn).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			// Reorder brings an existing index screen to the front instead of stacking a new one.
			startActivityReorder(new Intent(this, IndexActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.info("AbstractActivity", "AbstractActivity--onCreate");
		// Registered here and removed by class in onDestroy.
		SuiXinFuApplication.getInstance().addActivity(this);
		handler = new Handler();
		dialogHelper = new MessageDialogHelper(this);
		loadingDialog = new WaitDialog(this);
		// Only the first activity is set here; onResume updates it on every resume.
		if (SuiXinFuApplication.currentActivity == null) {
			SuiXinFuApplication.currentActivity = this;
		}
	}

	@Override
	protected void onDestroy() {
		if (dialogHelper != null) {
			dialogHelper.dismissLoading();
			dialogHelper.dismissMessage();
		}
		SuiXinFuApplication.getInstance().finishActivity(this.getClass());
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (no repeats) closes dialogs and finishes; the event still goes
		// to super.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			cleanupDialog();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		releaseWakeLock();
		if (dialogHelper != null) {
			dialogHelper.dismissLoading();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		LogUtils.info("AbstractActivity", "AbstractActivity--onResume");
		SuiXinFuApplication.currentActivity = this;
		super.onResume();
		// The session is checked after super.onResume, and a timeout opens the logon screen.
		if (checkSessionTimeout()) {
			startActivity(new Intent(this, UserLogonActivity.class));
		}
		showAgreement();
		ensureHelpers();

	}

	@Override
	public void startActivity(Intent intent) {
		String targetClassName = null;
		if (intent.getComponent() != null) {
			targetClassName = intent.getComponent().getClassName();
		}
		if (!UserSession.isCookieLocked()) {
			String poseeyToLogon = intent.getStringExtra("poseeyToLogon");
			int payment_type = intent.getIntExtra("PAYMENT_TYPE", -1);
			// When the shared title is the logon title, the open logon screen is finished so a
			// second one isn't stacked.
			if (titleResId == R.string.user_logon) {
				SuiXinFuApplication.getInstance().finishActivity(UserLogonActivity.class);
			}
			// setClass keeps the original intent's extras while retargeting it to the logon
			// screen.
			intent.setClass(this, UserLogonActivity.class);
			if (poseeyToLogon != null && poseeyToLogon.equals("right")) {
				intent.putExtra("poseeyToLogon", poseeyToLogon);
			}
			if (payment_type != -1) {
				intent.putExtra("PAYMENT_TYPE", payment_type);
			}
			// A logon destination is recorded as IndexActivity, so after logging in the user isn't
			// sent back to the logon screen.
			intent.putExtra("from_activity", UserLogonActivity.class.getName().equals(targetClassName) ? IndexActivity.class.getName() : targetClassName);
		} else {
			if (!SuiXinFuApplication.activityClassNames.contains(targetClassName)) {
				if (SuiXinFuApplication.showLoading && SuiXinFuApplication.counter > 0 && SuiXinFuApplication.counter < 3
						&& isBatteryLow(SuiXinFuApplication.progressText)
						&& DeviceController.getDeviceType() == 2) {
					dialogHelper.showLoadingFor("刷卡器电量不足,请充电后使用", 2000L);
					return;
				}
			}
		}
		String login_ok = intent.getStringExtra("tidBindState");
		// Any intent carrying tidBindState is replaced by an index intent carrying only that
		// extra.
		if (login_ok != null) {
			intent = new Intent(AbstractActivity.this, IndexActivity.class);
			intent.putExtra("tidBindState", login_ok);
		}
		// Every launch through this method reorders an existing instance to the front.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		super.startActivity(intent);
	}

	/* Names the screens call for setupTitleBar. */
	protected void setContentLayout(int lid, int id, String title) {
		setupTitleBar(lid, id, title);
	}

	protected void setContentWithTitle(int lid, int id, String title) {
		setupTitleBar(lid, id, title);
	}

	protected void setLayout(int lid, int id, String title) {
		setupTitleBar(lid, id, title);
	}

	protected void setupLayout(int lid, int id, String title) {
		setupTitleBar(lid, id, title);
	}

	/* Names the screens call for startActivityReorder (the home button's way back to the index). */
	public void jumpTo(Intent intent) {
		startActivityReorder(intent);
	}

	public void jump(Intent intent) {
		startActivityReorder(intent);
	}

	public void startPage(Intent intent) {
		startActivityReorder(intent);
	}

	public void launch(Intent intent) {
		startActivityReorder(intent);
	}

	/* Names the screens call for bindTransRecordById (the swiped card's bank line). */
	protected void showCardFrom(TextView textView, String cardNo) {
		bindTransRecordById(textView, cardNo);
	}

	protected void showCardBank(TextView textView, String cardNo) {
		bindTransRecordById(textView, cardNo);
	}

	protected void setCardText(TextView textView, String cardNo) {
		bindTransRecordById(textView, cardNo);
	}

	/* Names the screens call for normalizeText on the PIN block before it is sent. */
	protected String convertPin(String value) {
		return normalizeText(value);
	}

	protected String encodeData(String value) {
		return normalizeText(value);
	}

	protected String buildPinBlock(String value) {
		return normalizeText(value);
	}

	/* The wait dialog, shown once while a page loads and closed when it is done. */
	protected void showLoadingDialog() {
		// The isShowing check stops a second show while the dialog is already open.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// Cancelled only while it is showing.
			loadingDialog.cancel();
		}
	}

}
