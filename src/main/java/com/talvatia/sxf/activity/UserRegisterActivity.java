/*
 * Collects a password, its confirmation, a certificate type, an ID number and a name, and
 * registers the user with them. onCreate first binds and configures the views and then fills the
 * certificate list, and onResume reads the phone number passed in the launching intent. On submit,
 * validateInput runs its checks in a fixed order and stops at the first failure. Only if every
 * check passes does submitRegister fill the shared registerRequest, including an MD5 hex digest of
 * the password, submit it and show the wait dialog. The request's callback is attached once in
 * ensureHelpers and reused for every submit.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.CardInfoCallback;
import com.talvatia.sxf.request.CardInfoRequest;
import com.talvatia.sxf.util.IdCardUtils;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.Md5Util;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.PromptSelectSpinner;

import java.util.ArrayList;
import java.util.List;

public class UserRegisterActivity extends AbstractActivity implements
		android.view.View.OnClickListener {

		private MessageDialogHelper messageDialog;
		private Button homeButton;
		private Button backButton;
		private TextView titleView5;
		private PromptEditText passwordInput;
		private PromptEditText repeatPasswordInput;
		private PromptEditText userNameInput;
		private PromptEditText idNoInput;
		private Button submitButton;
		/**
		 * Created once per activity and reused for every submit, so each submit overwrites all
		 * fields set on it before.
		 */
		private CardInfoRequest registerRequest = new CardInfoRequest();
		private PromptSelectSpinner certificateTypeSpinner;
		WaitDialog loadingDialog22;
		/**
		 * Holds certificate type labels, and a label's position becomes the card type code that is
		 * sent; initCertificateTypes adds one entry.
		 */
		List certificateTypes = new ArrayList();
		/**
		 * Set to the first list entry in initCertificateTypes; validateInput calls equals on it,
		 * so that method must run first.
		 */
		String certificateType;
		/**
		 * Filled from the intent in onResume and sent as the login id; stays null if the extra is
		 * absent.
		 */
		private String receivedPhone = null;

		private CardInfoCallback registerCallback = new RegisterResultListener(
				this);

		TextWatcher textWatcher = new RegisterInputWatcher(this);

		/**
		 * Must run before initCertificateTypes and validateInput because it assigns the views and
		 * dialogs they use.
		 */
		private void ensureHelpers() {
				loadingDialog22 = new WaitDialog(this);
				messageDialog = new MessageDialogHelper(this);
				titleView5 = (TextView) findViewById(R.id.title_msg);
				titleView5.setText("填写验证码和密码");

				passwordInput = (PromptEditText) findViewById(R.id.new_account_pass);
				passwordInput.setPromptText("密        码：");
				passwordInput.setHint("由6-32位英文,数字组成");
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordInput.setPassword(true);
				// The 32-character cap matches the upper bound that validateInput checks.
				passwordInput.setMaxLength(32);

				repeatPasswordInput = (PromptEditText) findViewById(R.id.repeat_new_account_pass);
				repeatPasswordInput.setPromptText("确认密码：");
				repeatPasswordInput.setHint("请再次输入密码");
				repeatPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				repeatPasswordInput.setPassword(true);
				repeatPasswordInput.setMaxLength(32);

				certificateTypeSpinner = (PromptSelectSpinner) findViewById(R.id.certificate_type);
				certificateTypeSpinner.setPromptText("证件类型：");
				certificateTypeSpinner
						.setOnClickSelectItemListener(new RegisterItemSelectListener(
								this));

				idNoInput = (PromptEditText) findViewById(R.id.user_no);
				idNoInput.setPromptText("证件号：");
				idNoInput.setHint("请输入您的证件号码");
				idNoInput.setTextisLetterOrNumber(true);
				// Allows up to 18 characters, the longer of the two ID card lengths accepted in
				// validateInput.
				idNoInput.setMaxLength(18);

				userNameInput = (PromptEditText) findViewById(R.id.user_name);
				userNameInput
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
				userNameInput.setMaxLength(20);
				userNameInput.setPromptText("用户姓名：");
				userNameInput.setHint("请输入您的姓名");
				userNameInput.setImeHide(true);

				submitButton = (Button) findViewById(R.id.bt_sumbit);
				submitButton.setText(R.string.confirm_register);
				submitButton.setOnClickListener(this);

				homeButton = (Button) findViewById(R.id.home_btn);
				homeButton.setOnClickListener(this);
				backButton = (Button) findViewById(R.id.back_btn);
				backButton.setOnClickListener(this);
				// Attaching the callback here means every submitRegister call reports to the same
				// listener.
				registerRequest.setCallback(registerCallback);
		}

		/**
		 * Returns true only when every check passes; each failure shows a message through
		 * messageDialog or a toast and focuses the field at fault. For example, "abc123" and
		 * "abc124" both pass the 6–32 length checks but differ, so both fields are cleared and
		 * focus goes back to the password.
		 */
		private boolean validateInput() {
				boolean valid = false;
				if (!InputValidator.checkLengthRange(passwordInput.getText(), "密码", 6,
						32, messageDialog)) {
						passwordInput.requestFocus();
				} else if (!InputValidator.checkLengthRange(
						repeatPasswordInput.getText(), "确认密码", 6, 32,
						messageDialog)) {
						repeatPasswordInput.requestFocus();
				} else if (!repeatPasswordInput.getText().toString()
						.equals(passwordInput.getText().toString())) {
						repeatPasswordInput.setText(null);
						passwordInput.setText(null);
						passwordInput.requestFocus();
						messageDialog.showErrorDialog("两次输入的密码不一致，请重新输入");
				} else if (certificateType.equals("身份证")
						&& !InputValidator.checkLengthOneOf(idNoInput.getText(),
								"身份证号码", new Integer[] { 18, 15 },
								messageDialog)) {
						idNoInput.requestFocus();
				} else if (certificateType.equals("身份证")
						&& !IdCardUtils.isValid(idNoInput.getText().toString())) {
						messageDialog.showErrorDialog("身份证不正确！");
						idNoInput.requestFocus();
				} else if (!certificateType.equals("身份证")
						&& idNoInput.getText().length() == 0) {
						messageDialog.showToast(2, "证件号码不能为空");
						idNoInput.requestFocus();
				} else if (!InputValidator.checkLengthRange(userNameInput.getText(),
						"用户姓名", 2, 20, messageDialog)) {
						userNameInput.requestFocus();
				} else {
						valid = true;
				}
				return valid;
		}

		private void submitRegister() {
				// Falls back to an empty terminal id when there is no session yet.
				if (SuiXinFuApplication.sessionId != null)
						registerRequest.setTerminalId(SuiXinFuApplication.sessionId);
				else
						registerRequest.setTerminalId("");
				registerRequest.setVersion(registerRequest.getAppVersion());
				registerRequest.setLoginId(receivedPhone);

				// Only the MD5 hex digest of the password goes into the request, never the plain
				// text.
				String passwordMd5 = Md5Util.md5Hex(passwordInput.getText()
						.toString());

				registerRequest.setLkey(passwordMd5);
				registerRequest.setVerCd("");
				registerRequest.setCardType("1");
				registerRequest.setCardNo(idNoInput.getText().toString());
				registerRequest.setCardName(userNameInput.getText().toString());
				// Runs after the earlier setCardType, so this value is the one sent: the index of
				// the selected label as a string, so "身份证" at index 0 gives "0".
				registerRequest.setCardType(certificateTypes
						.indexOf(certificateType) + "");

				registerRequest.submit();
				loadingDialog22.show();
		}

		private void initCertificateTypes() {
				certificateTypes.add("身份证");
				certificateTypeSpinner.setListValue(certificateTypes);
				certificateTypeSpinner
						.setDefaultText((String) certificateTypes.get(0));
				certificateType = (String) certificateTypes.get(0);
				certificateTypeSpinner.setSelectTitle("证件类型");
		}

		@Override
		public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bt_sumbit:
						// Nothing is sent unless validation passes; on failure the user stays on
						// the form with the message shown.
						if (validateInput()) {
								submitRegister();
						}
						break;

				case R.id.back_btn:
						finish();
						break;

				case R.id.home_btn:
						Intent intent2 = new Intent(this, IndexActivity.class);
						startActivityReorder(intent2);
						break;
				}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// titleResId is set before setupTitleBar inflates the layout and title bar.
				this.titleResId = R.string.register;
				this.setupTitleBar(R.layout.user_register, R.layout.opr_title_bar,
						getString(R.string.register));
				ensureHelpers();
				initCertificateTypes();
		}

		@Override
		protected void onResume() {
				MenuConfig.tag = MenuConfig.closeTag;
				Intent intent = getIntent();
				// Reading the extra on every resume keeps receivedPhone current with whatever
				// intent the activity holds.
				receivedPhone = intent.getStringExtra("receive_phone");

				super.onResume();
		}
}
