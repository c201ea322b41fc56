/*
 * Lets the user bind a bank card for quick payment once the card type is known. Extras from the
 * caller give the card number, its type and the has_open_quick_pay flag; the name and ID number
 * default to the logged-in user's. The card type decides which fields are shown, which checks run
 * in validateInputs and which parameters bindCard adds before posting to nocardPay/bindCard.sxf.
 * The name and ID fields show masked session values, and validateIdentityAndName takes the typed
 * text only if the user edited a field. A successful response opens the password-setting screen.
 */
package com.talvatia.sxf.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MonthYearPickerDialog;
import com.talvatia.sxf.dialog.PromptDialog;
import com.talvatia.sxf.http.HttpRequestActivity;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.BankCardUtils;
import com.talvatia.sxf.util.IdCardUtils;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.RsaEncryptor;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.PromptTextView;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

import java.util.Calendar;

/**
 * 绑定快捷支付卡页面
 */
public class QuickPayBindCardActivity extends HttpRequestActivity implements DatePickerDialog.OnDateSetListener{
	private PromptEditText userNameEdit;
	private PromptEditText identityCardEdit;
	private PromptTextView cardTypeView;
	private PromptTextView expiryDateView;
	private PromptEditText mobileNoEdit;
	private PromptEditText cvnEdit;
	private PromptPinEditText cardPwdEdit;
	private PromptDialog cvnDialog;
	private PromptDialog expiryDialog;
	/**
	 * Comes from the has_open_quick_pay extra and is false when the extra is absent; when true,
	 * initViews makes the name and ID fields read-only.
	 */
	private boolean hasOpenQuickPay;
	/**
	 * Card-type code from the card_tp extra; isDebitCard, isQuickPayCard and isCreditCard all test
	 * it, so it decides the visible rows, the checks and the sent parameters.
	 */
	private String cardType = "";
	/**
	 * userName and identityCardNo hold the real values sent with the bind request; they start as
	 * the session values and are replaced by field text only after the user edits that field.
	 */
	private String userName;
	private String identityCardNo;
	private TextView realInfoView;
	MonthYearPickerDialog datePickerDialog;
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String yearStr = new StringBuilder(String.valueOf(year)).toString();
		// DatePicker months are zero-based, so index 0 becomes month 1.
		monthOfYear = monthOfYear+1;
		// 有效期格式：两位月份加两位年份
		String monthStr = monthOfYear >= 10 ? String.valueOf(monthOfYear) : "0"+monthOfYear;
		// Keeps the third and fourth characters of the year string, so the year must have at least
		// four digits; month index 8 gives "09" followed by the two-digit year.
		expiryDateView.setText(new StringBuilder(monthStr).append(yearStr.substring(2,4)).toString());
	}

	@Override
	protected void onSuccess(ResultMap result) {
		// The bind succeeded: passes the card type and the phone number typed here to the password
		// screen, and this activity does not finish itself.
		Intent i = new Intent(this,QuickPaySetPwdActivity.class);
		i.putExtra("card_tp", cardType);
		i.putExtra("reserved_phone_no", String.valueOf(this.mobileNoEdit.getText()));
		startActivity(i);
	}

	private void ensureHelpers() {
		// Must run before initViews, which reads cardType, hasOpenQuickPay and the session values
		// set here; the card number goes straight into the request parameters as Ono.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			putParam("Ono", bundle.getString("card_no"));
			cardType = bundle.getString("card_tp");
			hasOpenQuickPay = bundle.getBoolean("has_open_quick_pay",false);
		}
		userName = UserSession.getLoginName();
		identityCardNo = UserSession.getIdCardNo();
	}
	
	private void initViews() {
		businessCode = "noCardPay";
		cardTypeView = (PromptTextView) findViewById(R.id.quick_pay_card_type);
		cardTypeView.setPromptText("卡类型：");

		expiryDateView = (PromptTextView) findViewById(R.id.quick_pay_expiry_date);
		expiryDateView.setPromptText("有效期：");
		expiryDateView.setMaxLength(4);
		expiryDateView.setHint("月/年");
		expiryDateView.setInputType(InputType.TYPE_CLASS_NUMBER);
		expiryDateView.setOnClickListener(new QuickPayBindCardClickListener(this));

		cvnEdit = (PromptEditText) findViewById(R.id.quick_pay_cvn);
		cvnEdit.setPromptText("C V N2:");
		cvnEdit.setMaxLength(3);
		cvnEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		cardPwdEdit = (PromptPinEditText) findViewById(R.id.quick_pay_card_pwd);
		cardPwdEdit.setPromptText("卡密码：");
		cardPwdEdit.setHint("请输入该预付卡密码");
		cardPwdEdit.setMaxLength(32);
		cardPwdEdit.setPassword(true);
		
		// 姓名和身份证号默认为登录账户的实名信息
		realInfoView = (TextView) findViewById(R.id.real_info_textview);
		realInfoView.setText("请填写银行预留的实名信息");

		identityCardEdit = (PromptEditText) findViewById(R.id.identity_card);
		identityCardEdit.setPromptText("身份证：");
		identityCardEdit.setHint("请输入身份证号");
		identityCardEdit.setMaxLength(18);
		// Shows the ID number passed through maskRange with 4 and 16; markClean lets
		// validateIdentityAndName tell later whether the user typed a new number, and the masked
		// text is not used while the field is clean.
		identityCardEdit.setText(InputValidator.maskRange(identityCardNo, 4, 16));
		identityCardEdit.markClean();
		
		userNameEdit = (PromptEditText) findViewById(R.id.user_name);
		userNameEdit.setPromptText("姓    名：");
		userNameEdit.setHint("请输入持卡人姓名");
		userNameEdit.setMaxLength(20);
		userNameEdit.setText(InputValidator.maskChar(userName, 0));
		userNameEdit.markClean();

		mobileNoEdit = (PromptEditText) findViewById(R.id.mobile_no);
		mobileNoEdit.setPromptText("手机号：");
		mobileNoEdit.setHint("银行预留的手机号");
		mobileNoEdit.setMaxLength(11);
		mobileNoEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		cvnDialog = new PromptDialog(this,
				R.drawable.prompt_cvn,
				getString(R.string.prompt_str_cvn));
		expiryDialog = new PromptDialog(this,
				R.drawable.prompt_expiry_date,
				getString(R.string.prompt_str_expiry_date));

		// Runs after realInfoView is looked up, because updateCardTypeView changes its visibility.
		updateCardTypeView();

		// 开通了快捷支付，使用已填的姓名、身份证号，不可修改
		if (hasOpenQuickPay) {
			userNameEdit.setEditable(false);
			identityCardEdit.setEditable(false);
		}
		
		
		Calendar calendar = Calendar.getInstance();
		datePickerDialog = new MonthYearPickerDialog(this,this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH));
		
	}

	private void updateCardTypeView(){
		// If the type matches none of the three checks, no label is set and the optional rows keep
		// their layout visibility.
		if (isDebitCard()) {
			cardTypeView.setText("借记卡");
			realInfoView.setVisibility(View.VISIBLE);
		} else if (isQuickPayCard()) {
			cardTypeView.setText("示例预付卡");
			findViewById(R.id.layout_card_pwd).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_mobile_no).setVisibility(View.GONE);
			realInfoView.setVisibility(View.GONE);
		} else if (isCreditCard()) {
			findViewById(R.id.layout_cvn).setVisibility(View.VISIBLE);
			cardTypeView.setText("信用卡");
			realInfoView.setVisibility(View.VISIBLE);
		}
	}
	
	/** 
	 * 绑定卡
	 */
	public void bindCard(View v){
		// checkAgreement runs only once the inputs pass; for a prepaid card validateInputs skips
		// validateIdentityAndName, so the session name and ID number are sent unchanged.
		if (validateInputs() && checkAgreement()) {
			putParam("OCerTp", "0");//证件类型:0身份证
			putParam("OCerNo", String.valueOf(identityCardNo));
			putParam("Onm", String.valueOf(userName));
			if(isDebitCard()){
				putParam("Mno",String.valueOf(this.mobileNoEdit.getText()));
			} else if (isQuickPayCard()) {
				try {
					putParam("Okey",RsaEncryptor.rsaEncrypt(String.valueOf(cardPwdEdit.getText())));
				} catch (Exception e) {
					dialogHelper.showMessage("加密失败");
					// When encryption fails the request is not sent.
					return;
				}
				putParam("OkTp", "2");//原密码类型
				putParam("OkFmt", "13");//原密码格式
			} else if (isCreditCard()) {
				try {
					// The CVN and expiry are joined before encryption, so CVN "123" and expiry
					// "0931" become "1230931".
					putParam("Cvn",RsaEncryptor.rsaEncrypt(String.valueOf(this.cvnEdit.getText())+String.valueOf(this.expiryDateView.getText())));
				} catch (Exception e) {
					e.printStackTrace();
					dialogHelper.showMessage("加密失败");
					return;
				}
				putParam("Mno",String.valueOf(this.mobileNoEdit.getText()));
			}
			sendWithDialog("nocardPay/bindCard.sxf");
		}
	}


	private boolean validateInputs(){
		// Stays true when the card type matches no branch, so such a card passes with no checks.
		boolean result = true;
		if (isDebitCard()) {
			if(!validateIdentityAndName()){
				return false;
			}
			result = InputValidator.checkMobile(this.mobileNoEdit.getText(),"手机号码",dialogHelper);
			if(!result){
				this.mobileNoEdit.requestFocus();
			}
		} else if (isQuickPayCard()) {
			result = InputValidator.checkLengthRange(cardPwdEdit.getText(),"支付密码",6,32,dialogHelper);
			if(!result){
				// A rejected card password is cleared rather than focused.
				cardPwdEdit.setText("");
			}
		} else if (isCreditCard()) {
			result = InputValidator.checkLength(cvnEdit.getText(),"CVN",3,dialogHelper);
			if(!result){
				cvnEdit.requestFocus();
			} else {
				// The expiry must be exactly four characters before its first two are read as the
				// month.
				result = InputValidator.checkExactLength(expiryDateView.getEditText().getText().toString(),"有效期",4,dialogHelper);
				if (!result) {
					expiryDateView.requestFocus();
				} else {
					String str = String.valueOf(expiryDateView.getText());
					String	month = str.substring(0,2);
					if (!InputValidator.isValidMonth(month)) {
						dialogHelper.showMessage("有效期格式错误");
						expiryDateView.requestFocus();
						return false;
					}
					if(!validateIdentityAndName()){
						return false;
					}
					result = InputValidator.checkMobile(this.mobileNoEdit.getText(),"手机号码",dialogHelper);
					if(!result){
						this.mobileNoEdit.requestFocus();
					}
				}
			}
		}
		return result;
	}

	/**
	 * 校验身份证号和姓名
	 */
	private boolean validateIdentityAndName() {
		boolean result;
		//此处判断用户有没有重新填写过身份证号码
		if(identityCardEdit.isDirty()){
			identityCardNo = identityCardEdit.getText().toString();
		}
		if(userNameEdit.isDirty()){
			userName = userNameEdit.getText().toString();
		}
		//检查用户身份证号
		if(identityCardNo.contains("*")){
			dialogHelper.showMessage("身份证不正确！");
			identityCardEdit.requestFocus();
			return false;
		}
		// Only 18 or 15 characters are accepted.
		result = InputValidator.checkLengthOneOf(
				identityCardNo,
				"身份证号码",
				new Integer[]{18,15},
				dialogHelper);
		if(!result){
			identityCardEdit.requestFocus();
			return false;
		}
		//检查身份证规则
		result = IdCardUtils.isValid(identityCardNo);
		if(!result){
			dialogHelper.showMessage("身份证不正确！");
			identityCardEdit.requestFocus();
			return false;
		}
		if(userName.contains("*")){
			userNameEdit.requestFocus();
			dialogHelper.showMessage("用户名不正确！");
			return false;
		}
		//检查用户姓名
		result = InputValidator.checkLengthRange(
				userName,
				"用户姓名",
				2,
				20,
				dialogHelper);
		if(!result){
			userNameEdit.requestFocus();
			return false;
		}
		return true;
	} 
	
	private boolean isCreditCard() {
		return BankCardUtils.isCreditCardType(cardType);
	}
	private boolean isDebitCard() {
		return BankCardUtils.isDebitCardType(cardType);
	}
	private boolean isQuickPayCard() {
		return BankCardUtils.isOwnCardType(cardType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.quick_pay_bind_card,R.layout.opr_title_bar, getString(R.string.fy_quick_payment));
		this.titleResId = R.string.fy_quick_payment;
		ensureHelpers();
		initViews();
		this.bindNavButtons();
		setRequestInfo(QuickPayBindCardActivity.class.getName(), "银行卡绑定");
	}

	/**
	 * 显示CVN码帮助信息
	 * @param v
	 */
	public void showCVNdialog(View v){
		cvnDialog.setIcon(R.drawable.prompt_cvn);
		cvnDialog.show();
	}
	
	/**
	 * 显示有效期帮助信息
	 * @param v
	 */
	public void showExpirydialog(View v){
		expiryDialog.setIcon(R.drawable.prompt_expiry_date);
		expiryDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unchecks the agreement box each time the screen returns to the foreground, so bindCard
		// needs it ticked again.
		this.agreeCheckBox.setChecked(false);
	}
	
}
