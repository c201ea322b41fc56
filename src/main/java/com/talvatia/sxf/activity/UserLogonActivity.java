/*
 * Login screen that checks a phone account and password, sends them through an AccountInfoRequest,
 * and keeps a per-account login history in the "login_user_history" preferences. onCreate builds
 * the views, reads the intent extras, then fills the account dropdown from that history, putting
 * the last logged-in account (kept separately under "last_login_user_info") first and restoring
 * its password if it was remembered. History values have the form "pass|savePassFlag" keyed by
 * account, and the last-login value adds "account|" in front. saveLoginInfo writes this format and
 * loadLoginUsers parses it, so both must change together.
 */
package com.talvatia.sxf.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.ResultCallback;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.LogonUser;
import com.talvatia.sxf.request.AccountInfoCallback;
import com.talvatia.sxf.request.AccountInfoRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.AesCipher;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.Md5Util;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.PreferenceUtils;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.util.UserLocation;
import com.talvatia.sxf.view.RoundAutoCompleteEdit;
import com.talvatia.sxf.view.RoundEdit;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserLogonActivity extends AbstractActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/** 从刷卡器跳转到登录页的标志 */
	private String poseeyToLogonValue;
	/** 登录数据请求 */
	private AccountInfoRequest logonTask = new AccountInfoRequest();

	WaitDialog progressDialog;
	
	MessageDialogHelper messageDialog;
	
	/**
	 * -1 means the intent had no PAYMENT_TYPE extra; onActivityResult forwards it only when it is
	 * not -1.
	 */
	private int paymentType;
	
	private CheckBox rememberPassCheckBox;

	RoundAutoCompleteEdit accountEdit;

	private Button selectAccountButton;

	private LogonUser selectedUser;

	RoundEdit passwordEdit;

	private TextView findBackPassView;
	
	private String fromActivity;

	/** 上次的登录列表 */
	private List userHistoryList;

	private SharedPreferences loginHistory;

	/** 初始状态标志 */
	private boolean accountFieldUntouched = true;

	/** 登录结果回调 */
	private AccountInfoCallback logonCallback = new LogonResultListener(this);

	public static UserLogonActivity instance = null;

	ResultCallback actionListener = new OpenMessageDialogListener(this);

	/**
	 * 保存登录信息，包括历史记录
	 * 
	 * @param isOK
	 */
	void saveLoginInfo(boolean isOK) {
		selectedUser = new LogonUser();
		selectedUser.setAccount(accountEdit.getText().toString());
		savePasswordIfRemembered();
		if (isOK) {
			// Runs before the history write and sets MenuConfig.lastTag from the previously stored
			// time before overwriting it.
			recordLastLoginTime();
			StringBuffer strBuf = new StringBuffer();
			strBuf.append(selectedUser.getPass());
			strBuf.append("|");
			strBuf.append(selectedUser.getSavePass());
			PreferenceUtils.putStringTo(loginHistory, UserSession.getLoginId(),
					strBuf.toString());
			PreferenceUtils
					.putString(
							this,
							"last_login_user_info",
							UserSession.getLoginId() + "|" + strBuf.toString());
		} else {
			StringBuffer strBuf = new StringBuffer();
			strBuf.append(selectedUser.getPass());
			strBuf.append("|");
			strBuf.append(selectedUser.getSavePass());
			PreferenceUtils.putStringTo(loginHistory, accountEdit.getText()
					.toString(), strBuf.toString());
			PreferenceUtils.putString(this, "last_login_user_info",
					accountEdit.getText().toString() + "|"
							+ strBuf.toString());
		}
	}

	/**
	 * 加载account对应的下拉列表
	 */
	private void initAccountDropdown() {
		userHistoryList = loadLoginUsers();
		if (userHistoryList != null && userHistoryList.size() > 0) {
			String[] loginedUsers = new String[userHistoryList.size()];
			for (int i = 0; i < userHistoryList.size(); i++) {
				loginedUsers[i] = ((LogonUser) userHistoryList.get(i)).getAccount();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, loginedUsers);
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			accountEdit.setAdapter(adapter);
			selectedUser = (LogonUser) userHistoryList.get(0);
			accountEdit.setText(selectedUser.getAccount());
			accountEdit.setSelection(selectedUser.getAccount().length()); // 光标到后面
			// The gray colour marks the prefilled state that the first tap in onClick clears and
			// recolours.
			accountEdit.setTextColor(this.getResources().getColor(
					R.color.gray_80));
			fillSavedPassword();
		}
	}

	protected void initViews() {
		// Must be opened before initAccountDropdown runs, because loadLoginUsers reads it.
		loginHistory = this.getSharedPreferences("login_user_history",
				Context.MODE_PRIVATE);
		progressDialog = new WaitDialog(this);
		messageDialog = new MessageDialogHelper(this);

		accountEdit = (RoundAutoCompleteEdit) this.findViewById(R.id.account);
		accountEdit.setSingleLine();
		accountEdit.setOnClickListener(this);
		accountEdit.setOnItemClickListener(this);
		accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// Numeric keyboard, since doLogon checks the account against an 11-character phone length.
		accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		selectAccountButton = (Button) this
				.findViewById(R.id.select_login_account);
		selectAccountButton.setOnClickListener(this);

		passwordEdit = (RoundEdit) this.findViewById(R.id.account_pass);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setPassword(true);	
		
		rememberPassCheckBox = (CheckBox) this.findViewById(R.id.checkbox_remem_pass);
		rememberPassCheckBox.setChecked(false);
		findBackPassView = (TextView) this.findViewById(R.id.find_back_pass);
		findBackPassView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		logonTask.setCallback(logonCallback);

	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (1000 == requestCode) {
            Class cls;
            try {
                // from_activity holds a class name; a missing or unknown name makes Class.forName
                // throw, so the result falls back to IndexActivity.
                cls = Class.forName(fromActivity);
            } catch (Exception e) {
                cls = IndexActivity.class;
            }
            // On device type 2 the caller is ignored and the result always goes to IndexActivity,
            // with tidBindState "tidBindOk" when bindState is 2 and "other" otherwise.
            if (2 == DeviceController.getDeviceType()) {
                Intent it = new Intent(SuiXinFuApplication.appContext,
                        IndexActivity.class);
                SystemUtil.enabled = true;
                SystemUtil.updateBindState();
                if (SystemUtil.bindState == 2) {
                    SystemUtil.deviceType = "tidBindOk";
                    it.putExtra("tidBindState", "tidBindOk");
                } else {
                    SystemUtil.deviceType = "other";
                    it.putExtra("tidBindState", "other");
                }
                // Forwards this screen's original extras to the next screen.
                it.putExtras(getIntent());
                startActivity(it);
                finish();
            } else {
                Intent it = new Intent(SuiXinFuApplication.appContext, cls);
                it.putExtras(getIntent());
                if (paymentType != -1) {
                    it.putExtra("PAYMENT_TYPE",
                            paymentType);
                }
                startActivity(it);
                finish();
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account:
			if (accountFieldUntouched) {
				accountEdit.setText(null);
	            passwordEdit.setText(null);
				accountEdit.setTextColor(this.getResources().getColor(
						R.color.small_title_bule));
				accountFieldUntouched = false;
			}
			break;
		case R.id.select_login_account:
			// Filters with empty text so the dropdown lists every stored account, whatever is
			// typed.
			accountEdit.performFiltering("", 0);
			accountEdit.showDropDown();
			break;
		case R.id.find_back_pass:
			startActivityReorder(new Intent(this, FindPassConfirmActivity.class));
			finish();
			break;
		case R.id.user_logon:
			doLogon();
			break;
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.btn_refresh:
			startActivityReorder(new Intent(this, RegisterPhoneConfirmActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleResId = R.string.user_logon;
		setupTitleBar(R.layout.logon, R.layout.lottery_title_bar_refresh, getString(R.string.user_logon));
		initViews();
		setupButtons();
		// Extras are read after initViews and before initAccountDropdown, which needs the history
		// preferences opened there.
		fromActivity = null == getIntent() ? null : getIntent().getStringExtra(
                "from_activity");
		paymentType = null == getIntent() ? -1 : getIntent().getIntExtra(
        		"PAYMENT_TYPE", -1);
		initAccountDropdown();
		poseeyToLogonValue = null == getIntent() ? null : getIntent().getStringExtra("poseeyToLogon");
	}

    private void setupButtons() {
        findViewById(R.id.user_logon).setOnClickListener(this);
        Button registerButton = (Button) findViewById(R.id.btn_refresh);
        registerButton.setOnClickListener(this);
        registerButton.setText(getString(R.string.user_register));
        findBackPassView.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The loop does not stop at a match, so with duplicate accounts the last one wins; with no
		// match selectedUser keeps its old value.
		String account = String.valueOf(parent.getItemAtPosition(position));
		for (Object o : userHistoryList) {
			if (account.equals(((LogonUser) o).getAccount())) {
				selectedUser = (LogonUser) o;
			}
		}
		fillSavedPassword();
	}

	/**
	 * 登入系统
	 */
	private void doLogon() {
		// 验证用户名
		if (!InputValidator.checkLength(accountEdit.getText(), "登录手机帐号",
				11, messageDialog)) {
			accountEdit.requestFocus();
			return;
		}
		if (!InputValidator.checkLengthRange(passwordEdit.getText(), "登录密码",
				6, 16,
				messageDialog)) {
			passwordEdit.requestFocus();
			return;
		}
		progressDialog.show();
		if (SuiXinFuApplication.sessionId != null) {
			logonTask.setTerminalId(SuiXinFuApplication.sessionId);
		} else {
			// An empty terminal id is sent when there is no sessionId.
			logonTask.setTerminalId("");
		}
		String geo = UserLocation.getInstance().getMobile();
		logonTask.setRemark2(geo);
		logonTask.setVersion(logonTask.getAppVersion());
		logonTask.setLoginId(accountEdit.getText().toString());
		// Only the lowercase MD5 hex of the password goes into the request.
		String md5Pass = Md5Util.md5Hex(passwordEdit.getText().toString());
		logonTask.setLkey(md5Pass.toLowerCase());
        logonTask.setRemark1(SystemUtil.getDeviceInfo());
		logonTask.submit();
	}

	/**
	 * 如果记住密码的话
	 */
	private void savePasswordIfRemembered() {
		if (rememberPassCheckBox.isChecked()) {
			selectedUser.setPass(AesCipher.encrypt(
					selectedUser.getAccount(), passwordEdit.getText().toString()));
			selectedUser.setSavePass(1);
		} else {
			selectedUser.setPass("");
			selectedUser.setSavePass(0);
		}
	}

	/**
	 * 有保存密码就填充
	 */
	private void fillSavedPassword() {
		if(null != selectedUser) {
			boolean rememberPass = InputValidator.isOne(selectedUser.getSavePass());
			if(rememberPass) {
				String strPass = AesCipher.decrypt(selectedUser
		                .getAccount(), selectedUser.getPass());
				passwordEdit.setText(strPass);
				// A null decrypt result puts the cursor at 0.
				passwordEdit.setSelection(null != strPass ? strPass.length() : 0); //光标到后面
			} else {
	            passwordEdit.setText(null);
			}
			passwordEdit.requestFocus();
    		rememberPassCheckBox.setChecked(rememberPass);
		}
	}

	/**
	 * 记录最后的登录时间
	 */
	private void recordLastLoginTime() {
		String key = UserSession.getLoginId() + "_lastLoginTime";
		String value = PreferenceUtils.getString2(this, key);
		String newValue = new Timestamp(System.currentTimeMillis()).toString();
		if (InputValidator.isNotEmpty(value)) {
			if (value.length() > 19) {
				MenuConfig.lastTag =  value.substring(0, 19);
			}
		} else {
			MenuConfig.lastTag =  newValue.substring(0, 19); // 用当前时间
		}
		PreferenceUtils.putString(this, UserSession.getLoginId() + "_lastLoginTime",
				newValue);
	}

	/**
	 * 读取以前登陆用户的信息--用户名，密码，是否记住密码
	 * 
	 * @return
	 */
	private List loadLoginUsers() {
		Map allLoginUsers = loginHistory.getAll();
		List<LogonUser> loginUsers = new ArrayList<LogonUser>();
		if (allLoginUsers == null || allLoginUsers.size() <= 0) {
			return null;
		} else {
			// 获取上一次登陆 的用户信息，作为下拉框的默认值
			String lastLoginUserInfo = PreferenceUtils.getString2(this,
					"last_login_user_info");
			LogonUser lastloginedUser = new LogonUser();
			if (InputValidator.isNotEmpty(lastLoginUserInfo)) {
				String[] lastLogin = lastLoginUserInfo.split("\\|");
				if (lastLogin != null && lastLogin.length == 3) {
					lastloginedUser.setAccount(lastLogin[0]);
					lastloginedUser.setPass(lastLogin[1]);
					lastloginedUser.setSavePass(Integer.parseInt(lastLogin[2]));
				}
				loginUsers.add(lastloginedUser);
			}
			// Removed so the last-login account is not listed twice.
			allLoginUsers.remove(lastloginedUser.getAccount());// 和默认不同
			Set set = allLoginUsers.entrySet();
			Iterator hisotryLogin = set.iterator();
			while (hisotryLogin.hasNext()) {
				LogonUser loginUser = new LogonUser();
				Map.Entry entry = (Map.Entry) hisotryLogin.next();
				// Values without exactly two fields keep only the account, with no password or
				// flag.
				String[] value = entry.getValue().toString().split("\\|");
				loginUser.setAccount(entry.getKey().toString());
				if (value != null && value.length == 2) {
					loginUser.setPass(value[0]);
					loginUser.setSavePass(Integer.parseInt(value[1]));	
				}
				loginUsers.add(loginUser);
			}
			return loginUsers;
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens IndexActivity and finishes, and the key is still passed to super.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			startActivityReorder(new Intent(this, IndexActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onPause() {
        // Cleared so the please-log-in hint shows only on the first resume after arrival, not on
        // later returns.
        poseeyToLogonValue = null;
        super.onPause();
    }

    @Override
	protected void onResume() {
        super.onResume();
	    // Read again so a new intent's from_activity reaches onActivityResult.
	    fromActivity = null == getIntent() ? null : getIntent().getStringExtra(
                "from_activity");
        MenuConfig.tag = MenuConfig.closeTag;
        // Device type 2 adds SuiXinFuApplication.progressText to the hint.
        if (poseeyToLogonValue != null && poseeyToLogonValue.equals("right")) {
            boolean poseey = DeviceController.getDeviceType() == 2;
            messageDialog.showLoadingFor(
                    (poseey ? "刷卡器电量为:"+SuiXinFuApplication.progressText + "," : "")
                    +"请先登录", 2000L);
        }
        // Records the last active time as epoch milliseconds in text form.
        UserSession.setLastActiveTime(String.valueOf(System.currentTimeMillis()));
	}
}
