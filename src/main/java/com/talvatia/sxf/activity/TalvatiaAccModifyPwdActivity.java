/*
 * Lets a signed-in user change a password using an SMS code. The view setup labels four text
 * fields, wires the submit and resend buttons to onClick, and starts a countdown on the resend
 * button as soon as the screen opens. A submit click runs checkInput and, only if that passes,
 * submitChangePassword, which RSA-encrypts both passwords and sends them with the code as queued
 * request parameters. Replies arrive in onSuccess or handleResult. onSuccess restarts the
 * countdown after an SMS request; otherwise it records the update in UserSession and opens the
 * success screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.http.HttpRequestActivity;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.RsaEncryptor;
import com.talvatia.sxf.view.PromptEditText;

public class TalvatiaAccModifyPwdActivity extends HttpRequestActivity {

	private TextView titleMsg;

	private PromptEditText oldPassEdit;

	private PromptEditText newPassEdit;

	private PromptEditText repeatPassEdit;

	private Button submitButton;

	private PromptEditText smsEdit;

	private Button repeatSmsButton;

	/**
	 * Must run after setupTitleBar has set the layout, because every findViewById here reads views
	 * from it; onCreate keeps that order. The countdown is started on the resend button at the
	 * end, as soon as the screen opens.
	 */
	private void ensureHelpers() {
		titleMsg = (TextView) findViewById(R.id.title_msg);
		titleMsg.setText(R.string.input_old_pass_and_new);

		oldPassEdit = (PromptEditText) findViewById(R.id.old_account_pass);
		oldPassEdit.setPromptText("旧密码：");
		oldPassEdit.setHint("点此输入旧密码");
		oldPassEdit.setPassword(true);
		oldPassEdit.setMaxLength(32);

		newPassEdit = (PromptEditText) findViewById(R.id.new_account_pass);
		newPassEdit.setPromptText("新密码：");
		newPassEdit.setHint(R.string.password_msg);
		newPassEdit.setPassword(true);
		newPassEdit.setMaxLength(32);

		repeatPassEdit = (PromptEditText) findViewById(R.id.repeat_new_account_pass);
		repeatPassEdit.setPromptText("确认新密码：");
		repeatPassEdit.setHint(R.string.password_msg);
		repeatPassEdit.setPassword(true);
		repeatPassEdit.setMaxLength(32);
		repeatPassEdit.setImeHide(true);

		submitButton = (Button) findViewById(R.id.bt_sumbit);
		submitButton.setText(R.string.confirm_change_pass);
		submitButton.setOnClickListener(this);

		smsEdit = (PromptEditText) findViewById(R.id.sms_edittext);
		smsEdit.setPromptText("验证码：");
		smsEdit.setHint("请输入4位短信验证码");
		smsEdit.setMaxLength(4);

		repeatSmsButton = (Button) findViewById(R.id.repeat_get_sms);
		repeatSmsButton.setText(R.string.repeat_get_sms);
		repeatSmsButton.setOnClickListener(this);

		bindNavButtons();
		startCountdown(repeatSmsButton);
	}

	/**
	 * Checks stop at the first failure, in this order: an SMS code of exactly 4 characters, then
	 * old, new and repeated password of 6 to 32 characters each, then equality. The failing field
	 * gets focus, and the validator is given dialogHelper to report length errors.
	 */
	private boolean checkInput() {
		boolean flag = true;

		if (!InputValidator.checkLength(smsEdit.getText(), "短信验证码", 4, dialogHelper)) {
			smsEdit.requestFocus();
			flag = false;
		} else if (!InputValidator.checkLengthRange(oldPassEdit.getText(), "旧密码", 6, 32, dialogHelper)) {
			oldPassEdit.requestFocus();
			flag = false;
		} else if (!InputValidator.checkLengthRange(newPassEdit.getText(), "新密码", 6, 32, dialogHelper)) {
			newPassEdit.requestFocus();
			flag = false;
		} else if (!InputValidator.checkLengthRange(repeatPassEdit.getText(), "确认新密码", 6, 32, dialogHelper)) {
			repeatPassEdit.requestFocus();
			flag = false;
		} else {
			// Example: new "abc123" and repeat "abc124" both pass the length checks but differ, so
			// both fields are emptied, focus returns to the new password and an error dialog asks
			// for re-entry.
			if (!repeatPassEdit.getText().toString().equals(newPassEdit.getText().toString())) {
				newPassEdit.setText(null);
				repeatPassEdit.setText(null);
				newPassEdit.requestFocus();
				flag = false;

				dialogHelper.showErrorDialog("两次输入的密码不一致，请重新输入");
			}
		}
		return flag;
	}

	private void submitChangePassword() {
		boolean flag = false;
		// An empty old or new password turns a hint red and skips sending. On the submit path
		// checkInput has already rejected lengths under 6, so this is a second guard.
		if (oldPassEdit.getText().length() == 0) {
			oldPassEdit.setHintTextColor(Color.RED);
			flag = true;
		}
		if (newPassEdit.getText().length() == 0) {
			oldPassEdit.setHintTextColor(Color.RED);
			flag = true;
		}

		if (!flag) {
			String oldPwrd;
			String newPwrd;
			// If either encryption throws, nothing is queued or sent and a failure message is
			// shown through loadingDialog.
			try {
				oldPwrd = RsaEncryptor.rsaEncrypt(oldPassEdit.getText().toString());
				newPwrd = RsaEncryptor.rsaEncrypt(newPassEdit.getText().toString());
			} catch (Exception ex) {
				loadingDialog.showWithMessage("加密失败");
				return;
			}

			// Parameters are queued with putParam and sent together by sendWithDialog to "m10.do";
			// Status is always "1" here.
			putParam("Status", "1");
			putParam("VerCd", smsEdit.getText().toString());
			putParam("OPkey", oldPwrd);
			putParam("NPkey", newPwrd);

			sendWithDialog("m10.do");
		}
	}

	@Override
	protected void onSuccess(ResultMap rm) {
		// One success handler serves both the SMS resend started by requestWithSession and the
		// password change, so isSmsRequest decides which of the two just finished.
		if (isSmsRequest()) {
			startCountdown(repeatSmsButton);
		} else {
			UserSession.markPayPasswordUpdated();

			Intent it = new Intent(this, TransSuccessActivity.class);
			it.putExtra("success_info", "密码修改成功");
			startActivityReorder(it);
			finish();
		}
	}

	@Override
	protected void handleResult(String code, ResultMap rm) {
		// The returned code is appended to the failure text so the user sees it.
		dialogHelper.showErrorDialog("密码修改失败，" + code);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, before the ids here are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_sumbit:
			if (checkInput()) {
				submitChangePassword();
			}
			break;
		case R.id.repeat_get_sms:
			requestWithSession();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// titleResId is set before setupTitleBar. ensureHelpers comes last because it looks up
		// views in the layout that setupTitleBar installs.
		titleResId = R.string.talvatia_acc_modify_pwd;
		setupTitleBar(R.layout.talvatia_acc_change_pass, R.layout.opr_title_bar, getString(R.string.talvatia_acc_modify_pwd));
		ensureHelpers();
	}
}
