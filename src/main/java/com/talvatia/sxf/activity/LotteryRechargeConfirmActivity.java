/*
 * Confirms a lottery bet paid by bank card. onResume drops any earlier extras, reads the swiped
 * card and the bet fields from the launching Intent, loads the card data into lotteryRequest, then
 * calls fillUserInfo, which shows and pre-fills the name and ID fields only when
 * LotteryUtils.isEnabled. On confirm, submitPayment runs checkUserInfo first, then checks the PIN
 * and hands it to BackgroundWorker with encryptCallback. sendRequest adds the bet, amount and user
 * fields and sends. extras is cleared and set to null on stop and destroy and read again on each
 * resume.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.trans.LotteryRequest;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.IdCardUtils;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LotteryUtils;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

public class LotteryRechargeConfirmActivity extends AbstractActivity implements
		View.OnClickListener {

	static final String lotteryClassName = LotteryActivity.class.getName();

	/**
	 * One request object serves the whole activity; card and transfer values set in onResume stay
	 * on it until sendRequest adds the bet data and sends.
	 */
	LotteryRequest lotteryRequest = new LotteryRequest();

	PromptEditText cardNoEditText;

	PromptEditText userNameEditText;

	PromptEditText idCardEditText;

	PromptPinEditText pinEditText;

	private Button backButton;

	private Button homeButton;

	private TextView cardFromView;

	private Button confirmButton;

	private MessageDialogHelper messageHelper;

	private Bundle extras;

	WaitDialog progressDialog;

	private LinearLayout userInfoLayout;

	/**
	 * 彩种编号
	 */
	private String lotteryNo;

	/**
	 * 彩期编号
	 */
	private String batchCode;

	/**
	 * 注数
	 */
	private String betNum;

	/**
	 * 投注倍数
	 */
	private String betMultiples;

	/**
	 * 投注内容
	 */
	private String betNumContent;

	/**
	 * 总金额
	 */
	String lotteryAmount;

	/**
	 * 用户姓名
	 */
	private String userName = "";

	/**
	 * 身份证号
	 */
	private String idCardNo = "";

	/**
	 * 资金流向标识
	 */
	private String extraFlag = "";

	/**
	 * Both helpers are built with this activity before onCreate runs; requestListener is attached
	 * to lotteryRequest in initViews.
	 */
	private TransListener requestListener = new LotteryRequestListenerImpl(
			this);

	private ResultCallback encryptCallback = new LotteryEncryptCallbackImpl(
			this);

	private void initViews() {
		progressDialog = new WaitDialog(this);
		messageHelper = new MessageDialogHelper(this);
		// init card no
		cardNoEditText = (PromptEditText) this.findViewById(R.id.bank_card_no);
		cardNoEditText.setPromptText(R.string.bank_card_number);
		cardNoEditText.setHint(R.string.please_msr);
		cardNoEditText.setEditable(false);
		cardNoEditText.setOnClickListener(this);

		cardNoEditText.setInputType(InputType.TYPE_NULL);
		backButton = (Button) this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) this.findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
		// init fromCard
		cardFromView = (TextView) this.findViewById(R.id.card_from);
		// init payoff
		pinEditText = (PromptPinEditText) this.findViewById(R.id.pin);
		pinEditText.setPromptText(R.string.bank_card_pin);
		pinEditText.setMaxLength(6);
		pinEditText.setPassword(true);
		pinEditText.setHint(R.string.please_input_pin);
		confirmButton = (Button) this.findViewById(R.id.confirm_order);
		confirmButton.setOnClickListener(this);

		// init request listener
		lotteryRequest.setListener(requestListener);
		// operable is a static field on AbstractActivity, shared with every activity; it is set
		// true here and set false in sendRequest just before send.
		AbstractActivity.operable = true;

		// init user info
		userInfoLayout = (LinearLayout) this.findViewById(R.id.user_info);
		userNameEditText = (PromptEditText) this.findViewById(R.id.user_name);
		// Twenty matches the upper bound checkUserInfo uses for the name; the ID field below also
		// takes up to 20, so a 19- or 20-character ID is stopped by the 15-or-18 length check, not
		// by the field.
		userNameEditText.setMaxLength(20);
		userNameEditText.setPromptText(R.string.talvatia_acc_name);
		userNameEditText.setHint(R.string.please_input_user_name);
		idCardEditText = (PromptEditText) this.findViewById(R.id.id_card);
		idCardEditText.setMaxLength(20);
		idCardEditText.setPromptText(R.string.id_card_no);
		idCardEditText.setHint(R.string.please_input_idcard_no);
	}

	/**
	 * 填充用户信息
	 */
	private void fillUserInfo() {
		// Runs on every resume, so any name or ID typed earlier is replaced with the values from
		// UserSession.
		if (LotteryUtils.isEnabled()) {
			userInfoLayout.setVisibility(View.VISIBLE);
			userNameEditText.setText(UserSession.getLoginName());
			idCardEditText.setText(UserSession.getIdCardNo());
		} else {
			userInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 验证用户信息
	 */
	private boolean checkUserInfo() {
		// flag starts false, so every failed check ends with false and submitPayment goes no
		// further.
		boolean flag = false;
		if (LotteryUtils.isEnabled()) {
			// These three fields are written before any check runs, so they hold the typed values
			// even when a check fails; sendRequest reads them. When the feature is off they keep
			// their earlier values, which are "" unless an earlier enabled call set them.
			userName = userNameEditText.getText().toString();
			idCardNo = idCardEditText.getText().toString();
			extraFlag = "0";

			// Checks stop at the first failure and put focus on that field. The name must be 2 to
			// 20 characters, the ID exactly 15 or 18 characters, and then the ID must pass
			// IdCardUtils.
			if (!InputValidator.checkLengthRange(userNameEditText.getText(), "用户姓名", 2, 20,
					messageHelper)) {
				userNameEditText.requestFocus();
			} else if (!InputValidator.checkLengthOneOf(idCardEditText.getText(),
					"身份证号码", new Integer[] { 18, 15 }, messageHelper)) {
				idCardEditText.requestFocus();
			} else if (!IdCardUtils.isValid(idCardEditText
					.getText().toString())) {
				messageHelper.showError("身份证不正确！");
				idCardEditText.requestFocus();
			} else {
				flag = true;
			}
		} else {
			// With the feature off, no name or ID check runs and submission goes straight to the
			// PIN checks.
			flag = true;
		}
		return flag;
	}

	/**
	 * 交易提交
	 */
	private void submitPayment() {

		// When checkUserInfo fails, the PIN flow is skipped and the user sees only that method's
		// message and focus change.
		if (checkUserInfo()) {
			String pinBlok = "";
			int pwdLength = pinEditText.getText().length();
			// An empty PIN sets flag "99" but does not return, so it still reaches the 6-to-6
			// check below; 1 to 5 characters stop here with an error.
			if (pwdLength == 0) {
				lotteryRequest.setPinFlag("99");
			} else if (pwdLength < 6) {
				messageHelper.showError(getString(R.string.password_length_error));
				return;
			}
			// 页面数据合法性检查：通过返回true, 否则提示错误信息并返回false
			if (!InputValidator.checkLengthRange(pinEditText.getText(), "密码为6位数字",
					6, 6, messageHelper)) {
				pinEditText.setText("");
				return;
			} else {
				// Only a PIN that passes the length check gets here, and "13" replaces any "99"
				// set above before encryption starts.
				lotteryRequest.setPinFlag("13");
				pinBlok = pinEditText.getText().toString();
				// 提示操作 （初始化并显示）
				progressDialog.showLoading(getString(R.string.load_encryption));
				BackgroundWorker.getInstance().submit(encryptCallback, pinBlok);
			}
		}
	}

	/**
	 * 组装报文发送请求
	 */
	protected void sendRequest(String pinBlock) {
		// Nothing in this class calls sendRequest; the PIN block it receives is passed through
		// convertPin before it is stored.
		lotteryRequest.setPinBlock(convertPin(pinBlock));
		if (SystemUtil.getDeviceInfo() != null) {
			lotteryRequest.setDeviceInfo(SystemUtil.getDeviceInfo());
		}
		if (UserSession.isLoggedIn()) {
			lotteryRequest.setLoginMobile(UserSession.getLoginId());
		} else {
			lotteryRequest.setLoginMobile("");
		}

		lotteryRequest.setMacKey(lotteryRequest.generateMacKey());

		lotteryRequest.setNetworkType("1");

		// 彩种编码
		lotteryRequest.setLotteryNo(lotteryNo);
		// 彩期编号
		lotteryRequest.setBatchCode(batchCode);
		// 注数
		lotteryRequest.setBetNum(betNum);

		// 投注倍数
		lotteryRequest.setBetMultiples(betMultiples);
		// 投注内容
		lotteryRequest.setBetContent(betNumContent);

		// 用户缴费面额
		String lotteryAmountText = lotteryAmount;
		lotteryRequest.setAmount(lotteryAmountText);

		// Trade date is sent empty and bet type is fixed at "2" on each request from this screen.
		lotteryRequest.setTradeDate("");

		// 投注类型
		lotteryRequest.setBetType("2");

		// 用户姓名
		lotteryRequest.setUserName(userName);

		// 资金流向标识
		lotteryRequest.setFundFlag(extraFlag);

		lotteryRequest.setIdCardNo(idCardNo);

		// 发送请求
		progressDialog.showProgress("正在通讯中，请稍候");
		AbstractActivity.operable = false;
		lotteryRequest.send();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.confirm_order:
			submitPayment();
			break;
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.home_btn:
			intent = new Intent(this, IndexActivity.class);
			jumpTo(intent);
			// Unlike the other confirm screens, Home also finishes this activity after jumpTo, so
			// Back from the index does not return here.
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.game_recharge_payoff, R.layout.opr_title_bar,
				getString(R.string.msr_page));
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Same clearing as in onStop, for the case where the activity is destroyed while extras is
		// still held.
		if (extras != null) {
			extras.clear();
			extras = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "LotteryRechargeConfirmActivity";
		// Dropping the old bundle first means a resume with no extras leaves extras null, while
		// the bet fields and request values from the earlier resume stay set.
		if (extras != null) {
			extras.clear();
			extras = null;
		}
		// 获取传递的参数：刷卡解析的结果
		extras = this.getIntent().getExtras();
		if (extras != null) {
			String track2 = extras.getString("roolOutMsr");
			String pan = extras.getString("roolOutPan");
			lotteryRequest.setCardNo(pan);
			lotteryRequest.setTrackData(track2);
			showCardFrom(cardFromView, pan);
			cardNoEditText.setText(pan);
			// 彩票编码
			lotteryNo = extras.getString("lottery_no");
			batchCode = extras.getString("lottery_batch_code");
			betNum = extras.getString("lottery_bet_num");
			betMultiples = extras.getString("lottery_bet_multiples");
			betNumContent = extras.getString("lottery_bet_num_content");
			lotteryAmount = extras.getString("lottery_amt");
			lotteryRequest.setTransferSsn(extras.getString("transfer_ossn"));
			lotteryRequest.setTransferDate(extras.getString("transfer_date"));
		}

		// Focus goes to the PIN field before fillUserInfo runs, so changing the name and ID text
		// does not move it.
		pinEditText.requestFocus();
		fillUserInfo();
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Once the screen is stopped the held bundle is gone; the next onResume reads the Intent's
		// extras again.
		if (extras != null) {
			extras.clear();
			extras = null;
		}
		super.onStop();
	}

}
