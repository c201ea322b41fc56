/*
 * Collects the payment password and, depending on the security mode, the holder's name and ID card
 * number, then sends a transaction built from the launching intent's extras. onCreate sets the
 * layout and runs initViews, which first calls ensureHelpers to load the extras into transRequest
 * and then shapes the form. A confirm click validates the input and writes the name and ID into
 * requestBundle. It then hands the password to BackgroundWorker. onResult stores the returned data
 * as the request key and submits every bundle entry. onCustomResult opens the success or failure
 * screen, closes related screens and finishes this one.
 */
package com.talvatia.sxf.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.activity.AirAddContactActivity;
import com.talvatia.sxf.activity.AirAddPassengerActivity;
import com.talvatia.sxf.activity.AirContactListActivity;
import com.talvatia.sxf.activity.AirFlightPlanesActivity;
import com.talvatia.sxf.activity.AirMyOrderActivity;
import com.talvatia.sxf.activity.AirOrderInfoActivity;
import com.talvatia.sxf.activity.AirPassengerListActivity;
import com.talvatia.sxf.activity.AirPlaneActivity;
import com.talvatia.sxf.activity.AirRetreatChangeActivity;
import com.talvatia.sxf.activity.IndexActivity;
import com.talvatia.sxf.activity.TransFailedActivity;
import com.talvatia.sxf.activity.TransInfoConfirmActivity;
import com.talvatia.sxf.activity.TransSuccessActivity;
import com.talvatia.sxf.config.AccountType;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.config.PasswordMode;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.BalanceStore;
import com.talvatia.sxf.request.CustomRequest;
import com.talvatia.sxf.request.ResultCallback;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.IdCardUtils;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.LotteryUtils;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

import java.util.Map;

/**
 * 交易支付界面
 */
public class PayActivity extends AbstractActivity implements ResultCallback,
		com.talvatia.sxf.util.ResultCallback {

	/**
	 * 填写身份证信息的安全模式。
	 */
	private PasswordMode securityType;

	/**
	 * 证件类型。
	 */
	private int certType = 0;

	/**
	 * Holder name and ID number as last validated; the validation methods fill them and
	 * saveUserInfo copies them, so validation must run first.
	 */
	private String userName;
	private String idCardNo;

	/**
	 * 用户名编辑。
	 */
	PromptEditText userNameEdit;

	/**
	 * 身份证编辑。
	 */
	PromptEditText idCardEdit;

	/* 交易操作相关类 */

	private String[] requestKeys;
	protected String errorTitle;
	private String[] requestValues;

	/**
	 * Single request for this screen: ensureHelpers and initViews set its channel, types and card
	 * data, onResult adds the key, and submitTransfer sends it.
	 */
	private CustomRequest transRequest = new CustomRequest();

	/**
	 * 交易码。
	 */
	private TransactionType transferCode;

	/**
	 * 支付类型。
	 */
	private AccountType payType;

	/**
	 * Payload prepared by the calling screen; saveUserInfo adds name and ID fields to it and
	 * submitTransfer sends every entry in the map's order.
	 */
	private SxfBundle requestBundle;

	/**
	 * 结果标题前缀。
	 */
	private String resultTitlePrefix;

	/**
	 * 密码输入框。
	 */
	private EditText passwordInput;
	private TextView payTypeTv;
	private TextView payTypeExplainTv;

	/**
	 * Only one of the two PIN fields stays visible, chosen by payType in initViews; passwordInput
	 * points at that field's EditText.
	 */
	private PromptPinEditText cardPinEdit;
	private PromptEditText accountPinEdit;

	private PromptEditText bankCardNoEdit;
	private TextView cardFromTv;
	private View userInfoView;
	private TextView userTipsTv;
	private String amount;
	private View userNameBottomLine;
	private View bankCardBottomLine;
	/**
	 * Kept so fillRollOutCard, closeActivities and the success screen can read the extras later.
	 */
	private Bundle intentExtras;

	private String rechargeNumber;

	/**
	 * Must run before the rest of initViews, which reads payType, transferCode and securityType. A
	 * missing SECURITY_CHECK_TYPE falls back to Password; any given value is parsed as an integer
	 * string.
	 */
	private void ensureHelpers() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		intentExtras = extras;
		String type = extras.getString("SECURITY_CHECK_TYPE");
		if (type == null) {
			type = PasswordMode.Password.toString();
		}

		securityType = PasswordMode.fromValue(Integer.valueOf(type));
		if (extras != null) {
			amount = extras.getString("Amt");
			transferCode = TransactionType.fromCode(extras
					.getString("transfer_code"));
			resultTitlePrefix = InputValidator.lookupNameByCode(transferCode
					.toString());

			transRequest.setChannel(transferCode);
			payType = AccountType.fromCode(extras.getString("pay_type"));
			transRequest.setTxnType(payType);
			transRequest.setSsn(extras.getString("transfer_ossn"));
			transRequest.setRdt(extras.getString("transfer_date"));
			// the input screen "重新支付" returns to after a failure the user can mend
			errorTitle = extras.getString("start_activity");
			// saveUserInfo and submitTransfer both dereference this, so the caller must supply it.
			requestBundle = extras.getParcelable("request_bundel");

		}
	}

	/**
	 * Finishes screens left behind by the transaction: for air tickets each booking activity
	 * listed here, and for every code the activity named in "start_activity". A class that cannot
	 * be loaded is only printed, so the result flow still continues.
	 */
	private void closeActivities(TransactionType transferCode) {
		// 交易完成后，关闭所有相关页面
		if (transferCode.equals(TransactionType.BuyAirTicket)) {
			SuiXinFuApplication.getInstance().finishActivity(
					AirAddContactActivity.class);
			SuiXinFuApplication.getInstance().finishActivity(
					AirAddPassengerActivity.class);
			SuiXinFuApplication.getInstance().finishActivity(
					AirContactListActivity.class);
			SuiXinFuApplication.getInstance().finishActivity(
					AirFlightPlanesActivity.class);
			SuiXinFuApplication.getInstance().finishActivity(
					AirMyOrderActivity.class);
			SuiXinFuApplication.getInstance().finishActivity(
					AirOrderInfoActivity.class);
			SuiXinFuApplication.getInstance().finishActivity(
					AirPassengerListActivity.class);
			SuiXinFuApplication.getInstance().finishActivity(
					AirPlaneActivity.class);
			SuiXinFuApplication.getInstance().finishActivity(
					AirRetreatChangeActivity.class);
		}
		String className = intentExtras.getString("start_activity");
		if (className != null) {
			try {
				Class startActivity = this.getClass().getClassLoader()
						.loadClass(className);
				SuiXinFuApplication.getInstance().finishActivity(startActivity);
				LogUtils.info("PayActivity", "释放:" + className);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shapes the form by two choices: payType picks the account password or the card PIN field,
	 * and securityType decides which identity inputs are shown.
	 */
	private void initViews() {
		ensureHelpers();
		this.userName = "";
		this.idCardNo = "";
		transRequest.setCallback(this);
		loadingDialog = new WaitDialog(this);
		dialogHelper = new MessageDialogHelper(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
		findViewById(R.id.confirm_order).setOnClickListener(this);
		userInfoView = findViewById(R.id.user_info);
		userNameBottomLine = findViewById(R.id.user_name_bottom_line);
		userNameEdit = (PromptEditText) findViewById(R.id.user_name);
		idCardEdit = (PromptEditText) findViewById(R.id.id_card);
		payTypeTv = (TextView) findViewById(R.id.pay_type_tv);
		payTypeExplainTv = (TextView) findViewById(R.id.pay_type_explain_tv);
		cardFromTv = (TextView) findViewById(R.id.card_from);
		userTipsTv = (TextView) findViewById(R.id.user_ts);

		bankCardBottomLine = findViewById(R.id.bank_card_no_bottom_line);
		accountPinEdit = (PromptEditText) findViewById(R.id.account_pin);
		cardPinEdit = (PromptPinEditText) findViewById(R.id.card_pin);

		bankCardNoEdit = (PromptEditText) findViewById(R.id.bank_card_no);
		userNameEdit.setMaxLength(20);
		userNameEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		userNameEdit.setImeHide(true);
		idCardEdit.setMaxLength(20);
		idCardEdit.setImeHide(true);

		userNameEdit.setPromptText(R.string.talvatia_acc_name);
		userNameEdit.setHint(R.string.please_input_user_name);
		idCardEdit.setPromptText(R.string.id_card_no);
		idCardEdit.setHint(R.string.please_input_idcard_no);

		bankCardNoEdit.setPromptText(R.string.bank_card_number);
		bankCardNoEdit.setHint(R.string.please_msr);
		bankCardNoEdit.setEditable(false); // 不可编辑，必须打开到磁条刷卡页面
		bankCardNoEdit.setOnClickListener(this);
		bankCardNoEdit.setInputType(InputType.TYPE_NULL);

		cardPinEdit.setPromptText(R.string.talvatia_acc_pay_pwd);
		cardPinEdit.setMaxLength(32);
		cardPinEdit.setPassword(true);
		cardPinEdit.setHint(R.string.please_input_pin);

		accountPinEdit.setPromptText(R.string.talvatia_acc_pay_pwd);
		accountPinEdit.setMaxLength(32);
		accountPinEdit.setPassword(true);
		accountPinEdit.setHint(R.string.please_input_pin);
		// Account payment hides the card number, card PIN and card source and marks the request
		// OkType "0", OkFormat "1"; any other pay type uses the card PIN with the app type and
		// OkFormat "13".
		if (payType.equals(AccountType.TalvatiaAccount)) {
			bankCardNoEdit.setVisibility(View.GONE);
			cardPinEdit.setVisibility(View.GONE);
			bankCardBottomLine.setVisibility(View.GONE);
			passwordInput = accountPinEdit.getEditText();
			payTypeTv.setText(R.string.talvatia_acc_pay);
			payTypeExplainTv.setText(R.string.payment_is_login_pwd);
			cardFromTv.setVisibility(View.GONE);
			transRequest.setOkType("0");
			transRequest.setOkFormat("1");
		} else {
			accountPinEdit.setVisibility(View.GONE);
			passwordInput = cardPinEdit.getEditText();
			payTypeTv.setVisibility(View.GONE);
			payTypeExplainTv.setText(R.string.please_input_pay_card_pwd);
			transRequest.setOkType(SuiXinFuApplication.getAppType());
			transRequest.setOkFormat("13");
		}

		// Password mode hides all identity input, PasswordAndName keeps only the name, and any
		// other mode shows both name and ID.
		if (securityType.getValue() == PasswordMode.Password.getValue()) {
			userInfoView.setVisibility(View.GONE);
		} else if (securityType.getValue() == PasswordMode.PasswordAndName
				.getValue()) {
			userTipsTv.setText(R.string.credit_card_security_comment);
			idCardEdit.setVisibility(View.GONE);
			userNameBottomLine.setVisibility(View.GONE);
		} else {

			userTipsTv.setText(R.string.credit_card_security_comment);
			if (transferCode.equals(TransactionType.SaleTransfer)) {
				userNameEdit.setHint(R.string.click_here_roolout_name);
				userNameEdit.setPromptText(R.string.out_card_user_name);
			}
			if (transferCode.equals(TransactionType.BuyLottery)) {
				if (!LotteryUtils.isEnabled()) {
					// 身份信息不显示
					userInfoView.setVisibility(View.GONE);
					// Downgrading the mode makes saveUserInfo send empty Cnm, Cno and Ctp values.
					securityType = PasswordMode.Password;
				} else {
					userInfoView.setVisibility(View.VISIBLE);
					userTipsTv.setText(R.string.please_check_userinfo);
					// Masked session values are shown; validateLotteryUser reads the field text
					// only after isDirty reports an edit, and otherwise uses the session's
					// unmasked values.
					userNameEdit.setText(InputValidator.maskChar(
							UserSession.getLoginName(), 0));
					userNameEdit.addFormatWatcher();
					idCardEdit.setText(InputValidator.maskRange(
							UserSession.getIdCardNo(), 4, 16));
					idCardEdit.addFormatWatcher();
				}
			}

		}
		// Runs last because it checks the card field's visibility, which is set above.
		fillRollOutCard();
	}

	/**
	 * Card data from the extras is used only when the card field is visible, that is for card
	 * payment; otherwise Ono and O23 are sent as empty strings.
	 */
	private void fillRollOutCard() {
		String ono = "";
		String o23 = "";
		if (bankCardNoEdit.getVisibility() == View.VISIBLE) {
			o23 = intentExtras.getString("roolOutMsr");
			ono = intentExtras.getString("roolOutPan");
			this.bindTransRecordById(cardFromTv, ono);
			bankCardNoEdit.setText(ono);
		}
		transRequest.setOno(ono);
		transRequest.setO23(o23);
	}

	/**
	 * PasswordAndName sends only the name, PasswordAndUserinfo sends name, ID and certType as text
	 * such as "0", and other modes send empty strings. Only sale transfers and lottery purchases
	 * write these into requestBundle, each under its own keys.
	 */
	private void saveUserInfo() {
		String name = "";
		String nno = "";
		String ntp = "";
		if (PasswordMode.PasswordAndName.toString().equals(
				securityType.toString())) {
			name = this.userName;
			nno = "";
			ntp = "";
		} else if (PasswordMode.PasswordAndUserinfo.toString().equals(
				securityType.toString())) {
			name = this.userName;
			nno = this.idCardNo;
			ntp = certType + "";
		}
		if (TransactionType.SaleTransfer.equals(transferCode)) {
			requestBundle.putValue("Onm", name);
			requestBundle.putValue("OCerNo", nno);
			requestBundle.putValue("OCerTp", ntp);
		}
		if (TransactionType.BuyLottery.equals(transferCode)) {
			requestBundle.putValue("Cnm", name);
			requestBundle.putValue("Cno", nno);
			requestBundle.putValue("Ctp", ntp);
		}

	}

	/**
	 * Returns true only when the visible identity fields pass and the password has at least 6
	 * characters; it stops at the first failure, which shows its own message.
	 */
	private boolean validateInput() {
		boolean valid = false;
		if (isVisible(userInfoView)) {
			if (transferCode.equals(TransactionType.BuyLottery)) {
				if (!validateLotteryUser()) {
					return valid;
				}
			} else {
				if (validateUserInfo()) {
					userName = userNameEdit.getText().toString();
					idCardNo = idCardEdit.getText().toString();
				} else {
					return valid;
				}
			}
		}
		// A 5-character password, for example, shows the length error and leaves valid false.
		if (passwordInput.getText().length() < 6) {
			this.dialogHelper.showErrorDialog(getString(R.string.password_length_error));
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Splits requestBundle into parallel key and value arrays that share indexes, so key i is sent
	 * with value i; paused is cleared before the request goes out.
	 */
	private void submitTransfer() {
		requestKeys = (String[]) requestBundle.getKeys().toArray(new String[0]);
		requestValues = new String[requestKeys.length];
		for (int i = 0; i < requestKeys.length; i++) {
			requestValues[i] = requestBundle.getValue(requestKeys[i]);
		}
		loadingDialog.setMessageText("正在通讯中，请稍候");
		transRequest.buildParams(requestKeys, requestValues);
		this.paused = false;
		transRequest.submit();
	}

	/**
	 * Returns true when lottery checks are off. Otherwise it starts from the session's name and ID
	 * and takes a field's text only if the user edited it, so untouched masked text never reaches
	 * validation.
	 */
	private boolean validateLotteryUser() {
		boolean hasError = true;
		if (LotteryUtils.isEnabled()) {
			userName = UserSession.getLoginName();
			idCardNo = UserSession.getIdCardNo();
			if (userNameEdit.isDirty()) {
				userName = userNameEdit.getText().toString();
			}
			if (idCardEdit.isDirty()) {
				idCardNo = idCardEdit.getText().toString();
			}
			if (!validateUserName()) {
				return false;
			}

			hasError = validateIdCard();
		}
		return hasError;
	}

	/**
	 * Checks only the visible fields and returns true when none fails. Certificate type 0 gets the
	 * full ID-card checks; any other type only needs a non-empty number.
	 */
	private boolean validateUserInfo() {
		boolean hasError = false;
		if (isVisible(userNameEdit)) {
			userName = userNameEdit.getText().toString();
			if (!validateUserName()) {
				return hasError;
			}
		}
		if (isVisible(idCardEdit)) {
			idCardNo = idCardEdit.getText().toString();
			if ("0".equals(certType + "")) {
				return validateIdCard();
			} else if (idCardEdit.getText().length() == 0) {
				dialogHelper.showToast(2, "证件号码不能为空");
				idCardEdit.requestFocus();
				return hasError;
			}

		}
		return true;
	}

	/**
	 * Accepts only lengths 18 or 15, then IdCardUtils.isValid; either failure focuses the ID field
	 * and returns false.
	 */
	private boolean validateIdCard() {
		boolean hasError;
		// 校验证件格式
		Integer[] idLengthArray = { 18, 15 };
		if (!InputValidator.checkLengthOneOf(idCardNo, "身份证号码",
				idLengthArray, dialogHelper)) {
			idCardEdit.requestFocus();
			hasError = false;
		} else if (!IdCardUtils.isValid(idCardNo)) {
			// 校验是否是有效身份证号
			dialogHelper.showErrorDialog("身份证不正确！");
			idCardEdit.requestFocus();
			hasError = false;
		} else {
			hasError = true;
		}
		return hasError;
	}

	/**
	 * The name must be 2 to 10 characters and contain no '*'; the label used in messages depends
	 * on whether this is a sale transfer.
	 */
	private boolean validateUserName() {
		boolean hasError;
		String hintTxt;
		if (TransactionType.SaleTransfer.equals(transferCode)) {
			hintTxt = "转出卡户名";
		} else {
			hintTxt = "身份证姓名";
		}
		if (!InputValidator.checkLengthRange(userName, hintTxt, 2, 10,
				dialogHelper)) {
			userNameEdit.requestFocus();
			hasError = false;
		} else if (userName.contains("*")) {
			dialogHelper.showErrorDialog(hintTxt + "不正确！");
			userNameEdit.requestFocus();
			hasError = false;
		} else {
			hasError = true;
		}
		return hasError;
	}

	/**
	 * Confirm must run validateInput, then saveUserInfo, then the background call, so
	 * requestBundle already holds the checked name and ID when onResult submits it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_order: {
			if (validateInput()) {
				saveUserInfo();
				String userInput = passwordInput.getText().toString();
				loadingDialog.showWithMessage(getString(R.string.load_encryption));
				BackgroundWorker.getInstance().submit(this, userInput);
			}
			break;
		}
		case R.id.back_btn: {
			finish();
			break;
		}
		case R.id.home_btn: {
			Intent intent = new Intent(this, IndexActivity.class);
			startActivityReorder(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Continues only when showEncryptResult accepts the result code; the data becomes the request
	 * key before the bundle is sent, and then the balance flag is cleared.
	 */
	@Override
	public void onResult(int result, String data) {
		if (!showEncryptResult(result)) {
			return;
		}
		transRequest.setOkey(data);
		submitTransfer();
		BalanceStore.setDirty(false);
	}

	/**
	 * Runs as transRequest's callback, set in initViews. On failure, a code accepted by
	 * isValidInput shows a retry dialog tied to errorTitle and leaves this screen open. Any other
	 * code opens the failure screen, where a code matched by isDemoCode turns the message into a
	 * time-out and the title into 请求已受理. Every other path finishes this activity.
	 */
	@Override
	public void onCustomResult(TransactionType transferCode, boolean result,
			@SuppressWarnings("rawtypes") Map paramsMap) {
		loadingDialog.cancel();
		finishBrushActivities();
		if (result) {
			closeActivities(transferCode);
			prepareRecharge(transferCode, paramsMap);
			// 成功界面
			Intent intent = new Intent(this, TransSuccessActivity.class);
			intent.putExtra("transfer_code", transferCode.toString());
			intent.putExtra("result_title", resultTitlePrefix + "成功");
			intent.putExtra("success_info", intentExtras.getString("trans_order_info_str"));
			startActivity(intent);

		} else {
			String rcd = (String) paramsMap.get("Rcd");
			String RDesc = (String) paramsMap.get("RDesc");
			if (isValidInput(rcd)) {
				showTransFailed((String) paramsMap.get("RDesc"), errorTitle);
				return;
			} else {
				Intent intent = new Intent(this, TransFailedActivity.class);
				intent.putExtra("transfer_code", transferCode.toString());
				// 失败界面
				Bundle failed = new Bundle();
				String titleStr = resultTitlePrefix + "失败";
				if (isDemoCode(rcd)) {
					RDesc = this.getString(R.string.trade_time_out);
					titleStr = resultTitlePrefix + "请求已受理";
				}
				failed.putString("FAILED_INFO", RDesc);
				failed.putString("response_code", rcd);
				failed.putString("result_title",
						titleStr);
				intent.putExtras(failed);

				startActivity(intent);
				// 之前的都关闭
				closeActivities(transferCode);
			}
		}

		this.finish();
	}

	/**
	 * A phone recharge keeps Mno with type "07" and a QQ recharge keeps qq with type "08"; the
	 * number is saved only when found, and the confirm screen is closed in every case.
	 */
	protected void prepareRecharge(TransactionType transferCode,
			@SuppressWarnings("rawtypes") Map paramsMap) {
		String type = null;
		rechargeNumber = null;
		// For other transfer codes, both the number and the type stay null and no number is kept
		// for the history list.
		if (transferCode.equals(TransactionType.phoneRechage)) {
			rechargeNumber = requestBundle.getValue("Mno");
			type = "07";
		} else if (transferCode.equals(TransactionType.QQRechage)) {
			rechargeNumber = requestBundle.getValue("qq");
			type = "08";
		}
		SuiXinFuApplication.getInstance().finishActivity(
				TransInfoConfirmActivity.class);
		if (rechargeNumber != null) {
			InputValidator.saveModel(rechargeNumber, type);
		}

	}

	/**
	 * The layout must be set before initViews, which looks up every view by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentWithTitle(R.layout.activity_pay, R.layout.opr_title_bar,
				getString(R.string.msr_page));
		initViews();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "PayActivity";
		// Focuses whichever PIN field initViews chose.
		passwordInput.requestFocus();
		super.onResume();
	}

}
