/*
 * Account screen that shows the login id, the previous login time, the card-reader binding status
 * and a balance, and sends taps to the password, recharge, transaction, quick-pay and withdraw
 * screens. Each onResume refreshes the screen: onResumeHook maps SystemUtil.bindState, or the
 * stored terminal list, onto the binding views. The balance comes from BalanceStore when it is
 * dirty, and otherwise from a new AccountRequest answered through BalanceQueryListener. The bind
 * button sends a BankCardInfoRequest that carries the current bind state. The static instance is
 * set in onCreate and cleared in onStop and onDestroy.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.request.AccountRequest;
import com.talvatia.sxf.request.BalanceCallback;
import com.talvatia.sxf.request.BalanceStore;
import com.talvatia.sxf.request.BankCardInfoRequest;
import com.talvatia.sxf.request.CardCallback;
import com.talvatia.sxf.request.LoginIdCallback;
import com.talvatia.sxf.request.LoginIdRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.SystemUtil;

public class UserManagerActivity extends BaseCheckTermActivity implements
		View.OnClickListener {
	private TextView accountView; // 账号
	private TextView lastLogonTimeView; // 最后一次登录时间
	private LinearLayout deviceBindLayout; // 刷卡器绑定layout
	private View deviceBindLine;// 刷卡器绑定分隔线
	private TextView deviceBindTextView; // 刷卡器绑定标签
	private TextView deviceBindMsgView; // 刷卡器绑定信息
	private RelativeLayout updatePassLayout;
	private Button deviceBindButton; // 刷卡器绑定按钮
	TextView talvatiaAccBalanceView;

	BankCardInfoRequest deviceBindRequest = new BankCardInfoRequest();
	/**
	 * Stays -1 until onResumeHook reads bindState; onClick then treats -1 as 2.
	 */
	private int deviceBindState = -1;

	/** 余额加载进度条 */
	ProgressBar progressBar;

	/** 刷卡器绑定回调 */
	private CardCallback deviceBindCallback = new CardBindResultListener(this);

	/** 可提现余额 */
	String balance = "";
	/**
	 * 余额查询请求
	 */
	private AccountRequest balanceRequest = new AccountRequest(1);

	/** 查询余额回调 */
	private BalanceCallback balanceCallback = new BalanceQueryListener(this);

	/**
	 * 获取短信验证码回调
	 */
	private LoginIdCallback sendCodeCallback = new PasswordCheckResultListener(
			this);

	public static UserManagerActivity instance;
	
	/**
	 * Values for payPassMode, set just before startDeviceCheck.
	 */
	private final int findPayPassType = 1, updatePayPassType = 2;
	
	int payPassMode;

	private void initViews() {
		lastLogonTimeView = (TextView) findViewById(R.id.last_logon_time);
		// Shows the first-login label while lastTag is the "" literal, otherwise the time stored
		// at logon.
		lastLogonTimeView
				.setText(MenuConfig.lastTag == "" ? "初次登录"
						: MenuConfig.lastTag);
		accountView = (TextView) findViewById(R.id.user_account);
		updatePassLayout = (RelativeLayout) findViewById(R.id.update_user_pass);
		updatePassLayout.setOnClickListener(this);
		deviceBindButton = (Button) findViewById(R.id.device_bind_button);
		deviceBindButton.setOnClickListener(this);
		deviceBindMsgView = (TextView) findViewById(R.id.device_bind_msg);
		findViewById(R.id.linerLayout_talvatia_acc_charge_history)
				.setOnClickListener(this);
		findViewById(R.id.linerLayout_talvatia_acc_recharge)
				.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.main_head_progress);
		talvatiaAccBalanceView = (TextView) findViewById(R.id.talvatia_acc_balance);
		deviceBindTextView = (TextView) findViewById(R.id.device_bind_text);
		deviceBindLayout = (LinearLayout) findViewById(R.id.device_bind_linear);
		deviceBindLine = findViewById(R.id.device_bind_linear_line);
		// Bound once; every bind-button request reports to CardBindResultListener.
		deviceBindRequest.setCallback(deviceBindCallback);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
		findViewById(R.id.linerLayout_quickpay_card).setOnClickListener(this);
	}

	/**
	 * Opens ChangeLogonPassActivity when the update-password row is tapped.
	 */
	private void getBatteryText() {
		startActivity(new Intent(this, ChangeLogonPassActivity.class));
	}

	/**
	 * Asks for an SMS code for the current login id; the answer goes to
	 * PasswordCheckResultListener, and callers set payPassMode first.
	 */
	private void startDeviceCheck() {
		LoginIdRequest loginIdRequest = new LoginIdRequest(UserSession.getLoginId(),
				sendCodeCallback);
		loadingDialog.showWithMessage("正在获取短信验证码");
		loginIdRequest.submit();
	}
	
	@Override
	public void onResumeHook() {
		SystemUtil.updateBindState();
		boolean ableBindUnionDevice = SuiXinFuApplication.showLoading;
		if (ableBindUnionDevice) {
			deviceBindState = SystemUtil.bindState;
			if (deviceBindState == 1) {
				LogUtils.info(UserManagerActivity.class.getSimpleName(),
						"账户未绑定");
				deviceBindLayout.setVisibility(View.GONE);
				deviceBindLine.setVisibility(View.GONE);
				deviceBindTextView.setText("刷卡器未绑定");
				deviceBindButton.setVisibility(View.VISIBLE);
				deviceBindButton.setEnabled(true);
				deviceBindButton.setText(R.string.device_bind);
			} else if (deviceBindState == 2) {
				LogUtils.info(UserManagerActivity.class.getSimpleName(),
						"账户已绑定");
				deviceBindLayout.setVisibility(View.VISIBLE);
				deviceBindLine.setVisibility(View.VISIBLE);
				deviceBindMsgView.setText(SuiXinFuApplication.sessionId);
				deviceBindTextView.setText("刷卡器已绑定");
				deviceBindButton.setVisibility(View.VISIBLE);
				deviceBindButton.setText(R.string.click_to_remove);
				deviceBindButton.setEnabled(true);
			} else if (deviceBindState == 3) {
				LogUtils.info(UserManagerActivity.class.getSimpleName(),
						"账户已与别的终端绑定,需要替换");
				deviceBindLayout.setVisibility(View.VISIBLE);
				deviceBindLine.setVisibility(View.VISIBLE);
				deviceBindMsgView
						.setText((CharSequence) SystemUtil.getTerminalNos().get(0));
				deviceBindTextView.setText("刷卡器已绑定");
				deviceBindButton.setVisibility(View.VISIBLE);
				deviceBindButton.setText(R.string.device_replace);
				deviceBindButton.setEnabled(true);
			} else if (deviceBindState == 4) {
				LogUtils.info(UserManagerActivity.class.getSimpleName(),
						"终端被别的账号绑定,需要替换");
				deviceBindLayout.setVisibility(View.GONE);
				deviceBindLine.setVisibility(View.GONE);
				deviceBindTextView.setText("刷卡器未绑定");
				deviceBindButton.setVisibility(View.GONE);
			} else if (deviceBindState == 5) {
				LogUtils.info(UserManagerActivity.class.getSimpleName(),
						"终端非法");
				deviceBindLayout.setVisibility(View.GONE);
				deviceBindLine.setVisibility(View.GONE);
				deviceBindTextView.setText("刷卡器未绑定");
				deviceBindButton.setVisibility(View.GONE);
			}
		} else {
			if(SystemUtil.getTerminalNos().size() > 0) {
				LogUtils.info(UserManagerActivity.class.getSimpleName(),
				"未插入刷卡器，但已绑定");
				deviceBindMsgView
						.setText((CharSequence) SystemUtil.getTerminalNos().get(
								0));
				deviceBindLayout.setVisibility(View.VISIBLE);
				deviceBindLine.setVisibility(View.VISIBLE);
				deviceBindTextView.setText("刷卡器已绑定");
				deviceBindButton.setVisibility(View.VISIBLE);
				deviceBindButton.setText(R.string.click_to_remove);
				deviceBindButton.setEnabled(true);
			} else {
				LogUtils.info(UserManagerActivity.class.getSimpleName(),
				"刷卡器不存在");
				deviceBindLayout.setVisibility(View.GONE);
				deviceBindLine.setVisibility(View.GONE);
				deviceBindTextView.setText("刷卡器未绑定");
				deviceBindButton.setVisibility(View.GONE);
			}
		}

	}
	
	public void findPayPass(View v) {
		payPassMode = findPayPassType;
		startDeviceCheck();
	}

	/**
	 * Without real-name verification a one-button dialog leads to real-name setup. A positive
	 * balance opens the withdraw screen with that balance, and anything else shows a two-button
	 * zero-amount dialog.
	 */
	public void talvatiaAccrReflect(View v) {
		if (!UserSession.isRealNameVerified()) {
			MessageDialogHelper realnameDialog = new MessageDialogHelper(this);
			realnameDialog.setCancelable(false);
			realnameDialog
					.builder()
					.setButtonCount(1)
					.setTitleText(R.string.friend_tip_title)
					.setMessage("您尚未进行实名认证，点击确定进行实名认证！")
					.setPositiveListener(new RealNameClickListener(this, realnameDialog))
					.show();

		} else if (balance != null && balance != ""
				&& Integer.parseInt(balance) > 0) {
			Intent intent = new Intent(this, TalvatiaAccReflectActivity.class);
			intent.putExtra("balance", balance);
			startActivity(intent);
		} else {
			MessageDialogHelper notEnoughFlag = new MessageDialogHelper(this);
			notEnoughFlag
					.builder()
					.setButtonCount(2)
					.setTitleText(R.string.friend_tip_title)
					.setMessage("可提现金额为0")
					.setPositiveListener(new CloseDialogClickListener(this, notEnoughFlag))
					.setNegativeListener(new CancelDialogClickListener(this, notEnoughFlag))
					.show();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.device_bind_button) {
			// Reports no card reader when no terminal is stored and either showLoading is false or
			// there is no sessionId.
			if (SystemUtil.getTerminalNos().size() == 0 && (!SuiXinFuApplication.showLoading||  SuiXinFuApplication.sessionId ==null)) {
				dialogHelper
						.showMessage("刷卡器不存在");
			} else {
				if (deviceBindState == -1) {
					deviceBindState = 2;
				}
				// The bind state goes to the server as text in the card-uk field; state 2 sends
				// the first stored terminal and every other state sends the live sessionId.
				deviceBindRequest.setCardUk("" + deviceBindState);
				deviceBindRequest.setLid(UserSession.getLoginId());
				if(deviceBindState == 2) {
					deviceBindRequest.setTid((String) SystemUtil.getTerminalNos().get(0));
				} else {
					deviceBindRequest.setTid(SuiXinFuApplication.sessionId);	
				}
				deviceBindRequest.setVersion(SystemUtil.versionName);
				loadingDialog.show();
				deviceBindRequest.execute();
			}
		} else {
			new Intent();
			switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.linerLayout_quickpay_card:
				startActivity(new Intent(this, QuickPayMyCardActivity.class));
				break;
			case R.id.home_btn:
				startActivityReorder(new Intent(this, IndexActivity.class));

				break;
			case R.id.linerLayout_talvatia_acc_recharge:
				startActivity(new Intent(this, TalvatiaAccRechargeActivity.class));
				break;
			case R.id.linerLayout_talvatia_acc_charge_history:
				startActivity(new Intent(this, TalvatiaAccTransactionActivity.class));
				break;
			case R.id.update_user_pass:
				getBatteryText();
				break;
			default:
				break;
			}
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleResId = R.string.user_manager;
        setupTitleBar(R.layout.user_manager, R.layout.opr_title_bar, getString(R.string.user_manager));
        initViews();
		instance = this;
	}

	@Override
	protected void onDeviceReady() {
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back opens IndexActivity, finishes, and consumes the event by returning true.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			startActivity(new Intent(this, IndexActivity.class));
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		lastLogonTimeView
				.setText(MenuConfig.lastTag == "" ? "初次登录"
						: MenuConfig.lastTag);
		accountView.setText(UserSession.getLoginId());
		MenuConfig.tag = MenuConfig.closeTag;
		onResumeHook();
		// When BalanceStore is not dirty, the balance is blanked, the spinner shown and a query
		// sent, with an empty login id if logged out; otherwise the stored balance is shown in
		// orange.
		if (!BalanceStore.isDirty()) {
			talvatiaAccBalanceView.setText("");
			progressBar.setVisibility(View.VISIBLE);
			balanceRequest.setBalanceCallback(balanceCallback);
			if (UserSession.isLoggedIn()) {
				balanceRequest.setLoginId(UserSession.getLoginId());
			} else {
				balanceRequest.setLoginId("");
			}
			balanceRequest.setVersion(balanceRequest.getAppVersion());
			balanceRequest.submit();
		} else {
			talvatiaAccBalanceView.setText(Html
					.fromHtml("<font color=#FF8C00> "
							+ InputValidator.formatAmount(BalanceStore
									.getCfBalance()) + "</font>"));
			balance = BalanceStore.getTxBalance();
		}
		super.onResume();
	}

	public void toRealName(View v) {
		Intent it = new Intent(this, RealNameActivity.class);
		// Passes LoanActivity's class name under from_activity, the same extra that
		// UserLogonActivity resolves with Class.forName.
		it.putExtra("from_activity", LoanActivity.class.getName());
		startActivity(it);
	}
	
	public void updatePayPass(View v) {
		payPassMode = updatePayPassType;
		startDeviceCheck();
	}

	@Override
	protected void onStop() {
		// instance is cleared here and in onDestroy but set only in onCreate.
		instance = null;
		super.onStop();
	}
}
