/*
 * Drives card-reader detection and binding for the screens that extend it. checkDevice does one of
 * three things: reports the reader ready, asks the server for its status, or starts hardware
 * detection. The reader's boot callback arrives in onBoot and is posted through messageHandler to
 * handleMessage, which stores the hex session id and moves on to the status check. onResult and
 * onCardResult turn server answers into dialogs, bind steps or a failure screen, and call the
 * subclass's onDeviceReady on success. SuiXinFuApplication.counter is the shared progress marker:
 * 2 once a boot is detected, 3 once binding is confirmed, after which checkDevice goes straight to
 * onDeviceReady.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.device.util.DeviceCheckManager;
import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.device.util.OnBootListener;
import com.talvatia.sxf.device.util.PreCheckState;
import com.talvatia.sxf.http.HttpRequestActivity;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.request.BankCardInfoRequest;
import com.talvatia.sxf.request.CardCallback;
import com.talvatia.sxf.request.RegisterCallback;
import com.talvatia.sxf.request.TerminalRegisterRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.Md5Util;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.PreferenceUtils;
import com.talvatia.sxf.util.SystemUtil;

public abstract class BaseCheckTermActivity extends HttpRequestActivity implements Handler.Callback, OnBootListener,
		RegisterCallback, CardCallback {

	/**
	 * Submitted by startStatusCheck with the login id, session id and app version; its callback is
	 * set to this screen in onStart only.
	 */
	private TerminalRegisterRequest checkFlow = new TerminalRegisterRequest();
	/**
	 * Carries the card UK chosen in a bind dialog; onCardResult reads getCardUk and getErrorInfo
	 * back from this same object, so it must be the one startTermCheck submitted.
	 */
	private BankCardInfoRequest bindFlow = new BankCardInfoRequest();
	/**
	 * Built with this activity as the callback and no looper argument, so messages are handled on
	 * the thread that constructed the activity; this lets onBoot be called from any thread.
	 */
	private Handler messageHandler = new Handler(this);
	/**
	 * Set by checkDevice(boolean); when true, scheduleRecheck posts the delayed
	 * FinishActivityRunnable.
	 */
	private boolean checkRequested = false;
	/**
	 * Gates onStart: while false, this screen registers neither the request callbacks nor the boot
	 * listener.
	 */
	private boolean deviceListening = false;

	// Finishes this screen unless the current menu tag is the closing tag or the index screen.
	private void ensureHelpers() {
		if (MenuConfig.tag.equals(MenuConfig.closeTag)) {
			return;
		}
		if (MenuConfig.tag.equals("IndexActivity")) {
			return;
		}

		finish();
	}

	/**
	 * Dismisses the message dialog on the given screen, shows its loading dialog, then submits
	 * bindFlow; the int cardUk is sent as text, so 1 becomes "1", the value onCardResult compares
	 * against.
	 */
	private void startTermCheck(AbstractActivity activity, int cardUk) {
		activity.dialogHelper.dismissMessage();
		activity.loadingDialog.showWithMessage("正在通讯中.");

		bindFlow.setCardUk("" + cardUk);
		bindFlow.setLid(UserSession.getLoginId());
		bindFlow.setTid(SuiXinFuApplication.sessionId);

		bindFlow.submit();
	}

	/**
	 * Adds a battery suffix only for device type 2, built from progressText set in handleMessage;
	 * for example "45%" gives ",电量:45%". Other device types get an empty string, so their messages
	 * end at the success text.
	 */
	private String getBatteryText() {
		if (DeviceController.getDeviceType() == 2) {
			return "," + "电量:" + SuiXinFuApplication.progressText;
		}
		return "";
	}

	/**
	 * Shows the device error on this screen, creating the helper first if none exists, then lets
	 * scheduleRecheck decide whether the screen closes.
	 */
	private void startDeviceCheck() {
    		if (dialogHelper == null) {
			dialogHelper = new MessageDialogHelper(this);
		}
		dialogHelper.showDeviceError();
		scheduleRecheck();
	}
	
	private void scheduleRecheck(){
		// Posts on a new Handler of the calling thread with a 1000 ms delay; when checkRequested
		// is false nothing is scheduled.
		if (checkRequested) {
			FinishActivityRunnable r = new FinishActivityRunnable(this);
			Handler h = new Handler();
			h.postDelayed(r, 1000);
		}
	}

	/* Reached by the CheckTerm* dialog listeners of this screen. */
	static void startTermCheck(BaseCheckTermActivity checkTermActivity, AbstractActivity activity, int cardUk) {
		checkTermActivity.startTermCheck(activity, cardUk);
	}

	static void startDeviceCheck(BaseCheckTermActivity checkTermActivity) {
		checkTermActivity.startDeviceCheck();
	}

	static void scheduleRecheck(BaseCheckTermActivity checkTermActivity) {
		checkTermActivity.scheduleRecheck();
	}

	@Override
	public void onBoot(byte status, byte[] sessionId, byte power, byte volSend, byte volRecv,
			byte terminalType) {
		// Copies every boot value into a Bundle whose keys must match the ones handleMessage
		// reads; the session id travels under "cardNum" and the terminal type under
		// "deviceVersion".
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putByte("status", status);
		b.putByteArray("cardNum", sessionId);
		b.putByte("battery", power);
		b.putByte("sendVolume", volSend);
		b.putByte("recvVolume", volRecv);
		b.putByte("deviceVersion", terminalType);
		msg.setData(b);
		messageHandler.sendMessage(msg);
		LogUtils.info("BaseCheckTermActivity", " 刷卡器自动开机成功检测");
	}

	@Override
	protected void onSuccess(ResultMap rs) {
	}

	@Override
	public void onCardResult(String resp, String err, String tid) {
		// Works on whichever screen the application marks as current, which need not be this
		// activity; that screen's loading dialog is cancelled before either branch.
		AbstractActivity currentActivity = SuiXinFuApplication.currentActivity;
		currentActivity.loadingDialog.cancel();

		// On "0000" the reader counts as bound: the app model is saved for tid, the bind state is
		// refreshed and onDeviceReady runs. Card UK "1" shows the connect message and "3" the
		// replace message, both setting counter to 3; any other value skips the message and
		// terminal number but still saves and reports ready.
		if ("0000".equals(resp)) {
			currentActivity.dialogHelper.dismissLoading();

			if (bindFlow.getCardUk().equals("1")) {
				SuiXinFuApplication.counter = 3;
				currentActivity.dialogHelper.showLoadingFor("刷卡器连接成功" + getBatteryText(), 2000);
				// The terminal number comes from bindFlow's error info, not from tid.
				SystemUtil.setTerminalNo(bindFlow.getErrorInfo());

				// markAgreementAccepted is called only when this screen is not finishing and the
				// current screen is paused.
				if(!isFinishing() && currentActivity.paused) {
					currentActivity.markAgreementAccepted();
				}
				
			} else if (bindFlow.getCardUk().equals("3")) {
				SuiXinFuApplication.counter = 3;
				currentActivity.dialogHelper.showLoadingFor("刷卡器替换成功" + getBatteryText(), 2000);
				SystemUtil.setTerminalNo(bindFlow.getErrorInfo());

				if(!isFinishing() && currentActivity.paused) {
					currentActivity.markAgreementAccepted();
				}
			}
			saveAppModel(tid);
			SystemUtil.updateBindState();
			onDeviceReady();
		} else {
			// Any other code opens the failure screen with err and resp under a bind-failure
			// title, then finishes this screen.
			Intent it = new Intent(this, TransFailedActivity.class);
			Bundle b = new Bundle();
			b.putString("FAILED_INFO", err);
			b.putString("response_code", resp);
			b.putString("result_title", "绑定失败");
			it.putExtras(b);
			startActivity(it);
			finish();
		}

		// Runs on both branches, including after finish on the failure path.
		currentActivity.onResumeHook();
	}	

	public void setDeviceListening(boolean useIt) {
		deviceListening = useIt;
	}

	/**
	 * Maps the server response code to the next step. "0000" reports success and calls
	 * onDeviceReady; 5148, 5149, 5150 and 5147 set SystemUtil.bindState to 1, 4, 3 and 5 and show
	 * the matching dialog, with two buttons where the user must choose and one where they can only
	 * acknowledge. Any other code opens the failure screen and may schedule the finish.
	 * isBackground becomes true on every path.
	 */
	@Override
	public void onResult(String resp, String err) {
		AbstractActivity currentActivity = SuiXinFuApplication.currentActivity;
		currentActivity.dialogHelper.dismissLoading();
		currentActivity.dialogHelper.dismissMessage();
		loadingDialog.cancel();

		// After the old dialogs are dismissed above, a fresh helper bound to this activity
		// replaces the current screen's helper before any dialog is built.
		currentActivity.dialogHelper = new MessageDialogHelper(this);
		
		if ("0000".equals(resp)) {
			currentActivity.dialogHelper.showLoadingFor("连接成功" + getBatteryText(), 2000);
			SuiXinFuApplication.counter = 3;

			if(!currentActivity.isFinishing() && currentActivity.paused) {
				currentActivity.markAgreementAccepted();
			}
			onDeviceReady();
		} else if ("5148".equals(resp)) {
			// 选项① 该用户和当前刷卡器未绑定,是否进行绑定?
			SystemUtil.bindState = 1;
			currentActivity.dialogHelper.setMessage("该用户和当前刷卡器未绑定,是否进行绑定?")
					.showMessageDialog(2)
					.setPositiveListener(new CheckTermOptionOneListener(this, currentActivity))
					.setNegativeListener(new CheckTermConfirmListener(this, currentActivity)).show();
		} else if ("5149".equals(resp)) {
			// 选项④ 该刷卡器与其他用户绑定,请先解绑 
			SystemUtil.bindState = 4;
			currentActivity.dialogHelper.setMessage("该刷卡器与其他用户绑定,请先解绑,详情请联系400-000-0000")
					.showMessageDialog(1)
					.setPositiveListener(new CheckTermCancelListener(this, currentActivity)).show();
		} else if ("5150".equals(resp)) {
			// 选项③ 该用户与其他刷卡器绑定，是否切换为当前刷卡器绑定? 
			SystemUtil.bindState = 3;
			currentActivity.dialogHelper.setMessage("该用户与其他刷卡器绑定，是否切换为当前刷卡器绑定?")
					.showMessageDialog(2)
					.setPositiveListener(new CheckTermOptionThreeListener(this, currentActivity))
					.setNegativeListener(new CheckTermRetryListener(this, currentActivity)).show();
		} else if ("5147".equals(resp)) {
			// 选项⑤ 该刷卡器状态不正确
			SystemUtil.bindState = 5;
			currentActivity.dialogHelper.setMessage("该刷卡器状态不正确,如需帮助,请拨打400-000-0000")
					.showMessageDialog(1)
					.setPositiveListener(new CheckTermSubmitListener(this, currentActivity)).show();
		}else {
			Intent it = new Intent(this,TransFailedActivity.class);
			Bundle b = new Bundle();
			// Unlike onCardResult, this failure path adds the check_term_bind text and does not
			// finish this screen directly; scheduleRecheck closes it after a second only when
			// checkRequested is true.
			b.putString("checkTerm", BaseCheckTermActivity.this.getString(R.string.check_term_bind));	
			b.putString("FAILED_INFO", err);
			b.putString("response_code", resp);
			it.putExtras(b);
			scheduleRecheck();
			startActivity(it);
		}

		SuiXinFuApplication.isBackground = true;
	}

	// Runs the device check again without the delayed finish on failure.
	public void restartDevice() {
		checkDevice(false);
	}

	/* The name the card screens call for restartDevice. */
	public void recheckDevice() {
		restartDevice();
	}

	/* The plain check the card screens call: a failed check finishes the screen. */
	public void checkDevice() {
		checkDevice(true);
	}

	/**
	 * Stores n as checkRequested for any later failure. A device type other than -1 goes to
	 * DeviceController for a hardware check, unless counter is already 3. With -1, an unplugged
	 * headset jack shows the device error. When UserSession.isCookieLocked and showLoading are
	 * both true, the screen goes to the status check or straight to ready. Otherwise a
	 * non-cancelable loading dialog starts DeviceCheckManager detection.
	 */
	public void checkDevice(boolean n) {
		checkRequested = n;
		int deviceType = SystemUtil.getDeviceType();
		if (deviceType != -1) {
			if (SuiXinFuApplication.counter == 3) {
				onDeviceReady();
			} else {
				loadingDialog.showWithMessage("正在检测设备");
				DeviceController.setDeviceType(deviceType);
				DeviceController.checkDevice(this);
			}

		} else {
			if (!SystemUtil.isHeadsetPlugged(this)) {
				startDeviceCheck();
			} else if (UserSession.isCookieLocked() && SuiXinFuApplication.showLoading) {
				if (SuiXinFuApplication.counter == 3) {
					onDeviceReady();
				} else {
					startStatusCheck();
				}
			} else {
				if (dialogHelper == null) {
					dialogHelper = new MessageDialogHelper(this);
				}

				dialogHelper.getLoadingDialog().setCancelable(false);
				dialogHelper.showLoading("刷卡器正连接，请稍候");
				// Status 1 marks detection in progress; handleMessage sets it to 2 once the reader
				// boots.
				DeviceController.status = 1;
				PreCheckState.countPlugIn();
				DeviceCheckManager.getInstance(this).startCheck();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only a null message is rejected; a message without these keys reads zeros and a null
		// byte array from the Bundle.
		if (msg == null) {
			return false;
		}
		Bundle b = msg.getData();
		byte status = b.getByte("status");
		byte[] sessionId = b.getByteArray("cardNum");
		byte volSend = b.getByte("sendVolume");
		byte volRecv = b.getByte("recvVolume");
		byte power = b.getByte("battery");
		byte terminalType = b.getByte("deviceVersion");
		AbstractActivity currentActivity = SuiXinFuApplication.currentActivity;
		acquireWakeLock();
		// Everything below runs only when ensureDevice accepts the boot status; either way the
		// message is reported as handled.
		if (ensureDevice(status)) {

			// Saves the detected device type as text under this preference key.
			PreferenceUtils.putString(currentActivity, "talvatia_checked_device_key", "" +
					DeviceController.getDeviceType());

			SuiXinFuApplication.showLoading = true;
			SuiXinFuApplication.appType = terminalType;
			DeviceController.status = 2;
			// The raw session bytes become a hex string, which the terminal number comparison,
			// startStatusCheck and startTermCheck all use.
			SuiXinFuApplication.sessionId = Md5Util.toHex(sessionId);
			LogUtils.debug("check", "success:" + SuiXinFuApplication.sessionId + " device:"
					+ DeviceController.getDeviceType());
			PreCheckState.resetAll();

			DeviceController.registerMediaReceiver(getApplicationContext());

			onResumeHook();
			// Counter 2 marks a reader that has booted but is not yet bound; the branches below
			// raise it to 3 only when the stored terminal number matches.
			SuiXinFuApplication.counter = 2;
			if (DeviceController.getDeviceType() == 2) {
				StringBuffer sb = new StringBuffer();
				sb.append("刷卡器电量");
				// Pads power to at least two digits, so 5 becomes "05%" and 45 stays "45%"; at 15
				// the message reads 刷卡器电量15%,请充电！ and shows for exitDelayMillis.
				SuiXinFuApplication.progressText = String.format("%02d", power) + "%";
				sb.append(SuiXinFuApplication.progressText);
				// At 10 or below the method returns here, and the binding check, the volume save
				// and onDeviceReady are skipped for this boot. From 11 to 20 only a warning shows.
				if (power <= 10) {
					currentActivity.dialogHelper.showLoadingFor("刷卡器电量不足,请充电", 2000);
					return true;
				} else if (power <= 20) {
					sb.append(",请充电！");
					currentActivity.dialogHelper.showLoadingFor(sb.toString(), exitDelayMillis);
				}
			} else {
				currentActivity.dialogHelper.showLoadingFor("检测成功", 1000);
			}
			// With a locked cookie, the reader counts as bound when the first stored terminal
			// number equals the new session id; every other case, including a null or empty list,
			// asks the server through startStatusCheck.
			if(UserSession.isCookieLocked()){
				if(SystemUtil.getTerminalNos() !=null && SystemUtil.getTerminalNos().size() >0){			
					if(SystemUtil.getTerminalNos().get(0).equals(SuiXinFuApplication.sessionId)){
						SuiXinFuApplication.counter = 3;
						currentActivity.dialogHelper.showLoadingFor("刷卡器连接成功" + getBatteryText(), 2000);
						SystemUtil.setTerminalNo(SuiXinFuApplication.sessionId);
						SystemUtil.updateBindState();
						SuiXinFuApplication.isBackground = true;
						onDeviceReady();
					}else{					
						startStatusCheck();
					}
				}else{
					startStatusCheck();
				}
			} else if (!SuiXinFuApplication.currentActivity.getClass().getSimpleName()
					.equals(UserLogonActivity.class.getSimpleName())) {
				// Without a locked cookie the user is sent to the logon screen, unless that screen
				// is already current, compared by simple class name.
				Intent it = new Intent(this, UserLogonActivity.class);
				it.putExtra("poseeyToLogon", "right");
				startActivity(it);
			}
			// The reader's send and receive volumes are stored as ints after the bind handling, on
			// each accepted boot that did not return early for low battery.
			SharedPreferences pref = getSharedPreferences("Yishuabao",
					MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();

			edit.putInt("POSEEY_SEND_VOLUME", volSend);
			edit.putInt("POSEEY_RECV_VOLUME", volRecv);
			edit.commit();
			if (!isFinishing() && currentActivity.paused) {
				currentActivity.markAgreementAccepted();
			}
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Subclasses must call setDeviceListening(true) before onStart for this screen to receive
		// boot and request callbacks; setBootListenerAll registers this activity itself.
		if (!deviceListening) {
			return;
		}

		checkFlow.setCallback(this);
		bindFlow.setCallback(this);
		DeviceController.setBootListenerAll(this);
	}

	/**
	 * Called once the reader is connected and bound, from checkDevice, handleMessage, onResult and
	 * onCardResult.
	 */
	protected abstract void onDeviceReady();

	/**
	 * Reads sessionId, which handleMessage sets on each accepted boot, together with the login id
	 * and app version.
	 */
	protected void startStatusCheck() {
		checkFlow.setLid(UserSession.getLoginId());
		checkFlow.setTid(SuiXinFuApplication.sessionId);
		checkFlow.setVersion(SystemUtil.versionName);

		loadingDialog.showWithMessage("检测刷卡器状态中,请稍候");
		checkFlow.submit();
	}
}
