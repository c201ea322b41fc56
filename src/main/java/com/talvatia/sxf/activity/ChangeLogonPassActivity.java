package com.talvatia.sxf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.LoginKeyCallback;
import com.talvatia.sxf.request.LoginKeyUpdateRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.Md5Util;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptEditText;

public class ChangeLogonPassActivity extends AbstractActivity implements
		OnClickListener {

	private PromptEditText oldPassInput;
	private PromptEditText newPassInput;
	private PromptEditText repeatPassInput;

	private Button submitButton;
	private TextView titleView;
	private Button backButton;
	private Button homeButton;

	private LoginKeyUpdateRequest logonPassRequest = new LoginKeyUpdateRequest();
	private LoginKeyCallback passChangeListener = new LogonPassChangeCallback(
			this);
	private MessageDialogHelper promptHelper;

	WaitDialog waitDialog;

	private void ensureHelpers() {
		promptHelper = new MessageDialogHelper(this);
		waitDialog = new WaitDialog(this);
		titleView = (TextView) findViewById(R.id.title_msg);
		titleView.setText(R.string.input_old_pass_and_new);

		oldPassInput = (PromptEditText) findViewById(R.id.old_account_pass);
		oldPassInput.setPromptText("旧密码：");
		oldPassInput.setHint("点此输入旧密码");
		oldPassInput.setPassword(true);
		oldPassInput.setMaxLength(32);

		newPassInput = (PromptEditText) findViewById(R.id.new_account_pass);
		newPassInput.setPromptText("新密码：");
		newPassInput.setHint(R.string.password_msg);
		newPassInput.setPassword(true);
		newPassInput.setMaxLength(32);

		repeatPassInput = (PromptEditText) findViewById(R.id.repeat_new_account_pass);
		repeatPassInput.setPromptText("确认新密码：");
		repeatPassInput.setHint(R.string.password_msg);
		repeatPassInput.setPassword(true);
		repeatPassInput.setMaxLength(32);
		repeatPassInput.setImeHide(true);

		submitButton = (Button) findViewById(R.id.bt_sumbit);
		submitButton.setText(R.string.confirm_change_pass);
		submitButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
		logonPassRequest.setCallback(passChangeListener);
	}

	private boolean validateInputs() {
		boolean result = false;
		if (!InputValidator.checkLengthRange(oldPassInput.getText(),
				"旧密码", 6, 32, promptHelper)) {
			oldPassInput.requestFocus();
		} else if (!InputValidator.checkLengthRange(newPassInput.getText(),
				"新密码", 6, 32, promptHelper)) {
			newPassInput.requestFocus();
		} else if (!InputValidator.checkLengthRange(repeatPassInput.getText(),
				"确认新密码", 6, 32, promptHelper)) {
			repeatPassInput.requestFocus();
		} else if (!repeatPassInput.getText().toString()
				.equals(newPassInput.getText().toString())) {
			newPassInput.setText(null);
			repeatPassInput.setText(null);
			newPassInput.requestFocus();
			promptHelper.showErrorDialog("两次输入的密码不一致，请重新输入");
		} else
			result = true;

		return result;
	}

	private void submitChange() {

		boolean submit = true;
		if (oldPassInput.getText().length() == 0) {
			oldPassInput.setHintTextColor(Color.RED);
			submit = false;
		}

		if (newPassInput.getText().length() == 0) {
			oldPassInput.setHintTextColor(Color.RED);
			submit = false;
		}

		if (!submit)
			return;

		if (SuiXinFuApplication.sessionId != null) {
			logonPassRequest.setTerminalId(SuiXinFuApplication.sessionId);
		}
		if (UserSession.isCookieLocked()) {
			logonPassRequest.setLoginId(UserSession.getLoginId());
		}
		logonPassRequest.setVersion(logonPassRequest.getAppVersion());

		String oldPassText = oldPassInput.getText().toString();
		String loginKey = Md5Util.md5Hex(oldPassText);
		logonPassRequest.setOldLoginKey(loginKey);

		String newPassText = newPassInput.getText().toString();
		loginKey = Md5Util.md5Hex(newPassText);
		logonPassRequest.setNewLoginKey(loginKey);

		waitDialog.show();
		logonPassRequest.submit();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.bt_sumbit:
			if (validateInputs())
				submitChange();
			break;

		case R.id.back_btn:
			Intent mainIntent = new Intent(this, UserManagerActivity.class);
			startActivityReorder(mainIntent);
			finish();
			break;

		case R.id.home_btn:
			Intent intent = new Intent(this, IndexActivity.class);
			startActivityReorder(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleResId = R.string.change_logon_pass;
		setupTitleBar(R.layout.change_logon_pass,
				R.layout.opr_title_bar,
				getString(R.string.change_logon_pass));
		ensureHelpers();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = MenuConfig.closeTag;
		super.onResume();
	}
}
