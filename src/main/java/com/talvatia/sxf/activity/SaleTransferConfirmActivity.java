/*
 * Confirmation step of a card-to-card transfer. It takes the swiped source card and the transfer
 * details from the launching Intent, asks for the PIN and, depending on a security check type
 * passed in the extras, also for the cardholder name and ID number. Confirm validates the inputs,
 * encrypts the PIN on BackgroundWorker, then fills and sends the shared TransferRequest. The
 * request callback either opens SaleTransferShowActivity or shows an alert. The submitted flag and
 * the inherited operable flag are set before work starts and cleared by the callbacks, which
 * blocks a second submit while one is running.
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
import com.talvatia.sxf.request.BaseRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.CardReadListener;
import com.talvatia.sxf.util.CardReader;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.IndexSelectedListener;
import com.talvatia.sxf.view.PromptSelectSpinner;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账确认页面：输入密码，然后提交转账申请
 *
 */
public class SaleTransferConfirmActivity extends AbstractActivity
		implements View.OnClickListener {

	static final String activityName =  SaleTransferActivity.class.getName(); 
	
	private Button confirmButton;
	
	private Button backButton;
	private Button homeButton;
	
	/**
	 * PIN field, limited to 6 characters in password mode by initViews. Its text is the plain PIN
	 * handed to the background encryption.
	 */
	PromptPinEditText pinInput;
	
	/**
	 * Shows the source card number. It is filled only by code, from the Intent extras or from a
	 * successful card read.
	 */
	PromptEditText bankCardNoInput;
	private TextView cardFromView;
	
	// 弹出框对象 
	com.talvatia.sxf.dialog.LoadingDialog loadingDialog;
	private com.talvatia.sxf.dialog.MessageDialogHelper messageHelper;

	// 转账申请
	com.talvatia.sxf.request.TransferRequest transferRequest = new com.talvatia.sxf.request.TransferRequest();

	// 防止重复提交
	private boolean submitted =false;
	
	// 接收跳转到该activity的Intent中封装的值
	private Bundle intentExtras;
	
	// 刷卡读取对象
	private CardReader cardReader;
	
	// 转到银行卡号信息
	private String transferToCardNo;
	/**
	 * Receiving name, amount and the other transfer values below are copied from the Intent extras
	 * on every onResume and read later by submitTransfer and the success branch.
	 */
	private String transferToCardUserName;
	private String transferToMoney;
		// 转账附言
		private String transferMemo;
		private String chargeSale;
	/**
	 * The serial number and request date come from the extras. In submitTransfer they replace the
	 * serial first set from the order number.
	 */
	private String transferOssn;
	private String transferDate;
	// 对方银行开户网点
	String userCardBank;
	
	 /**
	   *  校验规则类型 0---无需验证
	   *  校验规则类型 1---部分验证（输入转出卡户名校验）
	   *  校验规则类型 2---全部验证（输入转出卡户名和证件号码校验）
	   */
	 private String securityCheckType;

	 /**
	  * 证件类型：
	  * 	0:身份证
	  */
	int idCardType;
	// 证件号码
	PromptEditText idCardNoInput;
	
	 // 持卡人姓名
	PromptEditText rollOutNameInput;
	
	// 证件号码类型选择
	 PromptSelectSpinner idCardTypeSpinner;

	/**
	 * securityCheckType must be read before initViews, because initViews shows or hides the name
	 * and ID sections according to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.sale_transfer_payoff, R.layout.opr_title_bar,
				getString(R.string.msr_page));
		
		 // 校验规则--------------------------------------------------S
		Intent intent =  getIntent(); 
		 Bundle paramBundle = (intent == null ? null : intent.getExtras());
		 securityCheckType = (paramBundle == null ? null : paramBundle.getString("SECURITY_CHECK_TYPE"));
		 // With no extras or no SECURITY_CHECK_TYPE key, the type falls back to "2", the strictest
		 // mode: both the name and the ID number are checked.
		 securityCheckType = (securityCheckType==null?"2":securityCheckType);
		// 校验规则--------------------------------------------------E
		initViews();
		// The card reader is created after initViews because its listener writes into cardFromView
		// and bankCardNoInput.
		cardReader = new CardReader(this);
		cardReader.setListener(cardReaderListener);
	}
	
	/**
	 * Runs on every resume, so returning to this page re-copies the source card and transfer
	 * details from the same Intent into the reused request.
	 */
	@Override
	protected void onResume() {
		// Records this page in the global MenuConfig tag before anything else runs.
		MenuConfig.tag = "SaleTransferConfirmActivity";


		intentExtras = (getIntent() == null ? null : getIntent().getExtras());

		if (intentExtras != null) {
			String cardMsr = intentExtras.getString("roolOutMsr");
			String cardPan = intentExtras.getString("roolOutPan");
			// showCardFrom is inherited and fills the label under the card number from the PAN.
			showCardFrom(cardFromView, cardPan);


			// The track data extra is stored as the request's out bank code, and the PAN as its
			// out card number.
			transferRequest.setOutBankCode(cardMsr);
			transferRequest.setOutNo(cardPan);

			bankCardNoInput.setText(cardPan);
			// Focus moves to the PIN, since the card field cannot be typed into.
			pinInput.requestFocus();

			transferToCardNo = intentExtras.getString("transfer_to_card_no");
			transferToCardUserName = intentExtras.getString("transfer_to_card_user_name");
			transferToMoney = intentExtras.getString("transfer_to_money");
			chargeSale = intentExtras.getString("chargeSale");
			
			transferOssn = intentExtras.getString("transfer_ossn");
			transferDate = intentExtras.getString("transfer_date");
			// 对方银行开户网点
			userCardBank = intentExtras.getString("user_card_bank");
			
		}

		// super.onResume is called only after the fields are filled.
		super.onResume();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		
		// The loading dialog and the message helper are created first because every later
		// validation and callback path uses them.
		loadingDialog = new com.talvatia.sxf.dialog.LoadingDialog(this);
		messageHelper = new com.talvatia.sxf.dialog.MessageDialogHelper(this);
		 // 持卡人和证件信息-------------------------------------------S
			if(securityCheckType.equals("0"))
			{
				((LinearLayout)findViewById(R.id.id_card_info_view)).setVisibility(View.GONE);
				((LinearLayout)findViewById(R.id.card_user_name_view)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.card_user_name_comment_view)).setVisibility(View.GONE);
			}
			else if(securityCheckType.equals("1"))
			{
				((LinearLayout)findViewById(R.id.id_card_info_view)).setVisibility(View.GONE);
				((LinearLayout)findViewById(R.id.card_user_name_view)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.card_user_name_comment_view)).setVisibility(View.VISIBLE);
			}
			else if(securityCheckType.equals("2"))
			{
				((LinearLayout)findViewById(R.id.id_card_info_view)).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.card_user_name_view)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.card_user_name_comment_view)).setVisibility(View.VISIBLE);
			}
		// 持卡人和证件信息-------------------------------------------E
		// 银行卡控件
		bankCardNoInput = (PromptEditText) findViewById(R.id.bank_card_no);
		bankCardNoInput.setPromptText(R.string.output_card_number);
		bankCardNoInput.setHint(R.string.please_msr);
		// Non-editable, with TYPE_NULL, so no soft keyboard opens for the card field.
		bankCardNoInput.setEditable(false);
		bankCardNoInput.setOnClickListener(this);
		bankCardNoInput.setInputType(InputType.TYPE_NULL);
		
		cardFromView= (TextView) findViewById(R.id.card_from);

		// 密码控件
		pinInput = (PromptPinEditText) findViewById(R.id.pin);
		pinInput.setPromptText(R.string.bank_card_pin);
		// The PIN is capped at 6 characters, so the later "< 6" test and the 6 to 6 range check
		// both enforce exactly six.
		pinInput.setMaxLength(6);
		pinInput.setPassword(true);
		pinInput.setHint(R.string.please_input_pin);
		
		 // 持卡人姓名--------------------------------------------------S
				rollOutNameInput = (PromptEditText) findViewById(R.id.rool_out_name);
				rollOutNameInput.setPromptText(R.string.out_card_user_name);
				// Input allows up to 20 characters, but validateAndSubmit accepts only 2 to 10.
				// For example, a 12-character name can be typed but is rejected on confirm.
				rollOutNameInput.setMaxLength(20);
				rollOutNameInput.setHint(R.string.click_here_roolout_name);
				rollOutNameInput
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
				rollOutNameInput.setImeHide(true);
				// 持卡人姓名--------------------------------------------------E
				

				// 证件类型--------------------------------------------------S
				idCardTypeSpinner = (PromptSelectSpinner)findViewById(R.id.id_card_type_selector);
				idCardTypeSpinner
						.setPromptText(getString(R.string.credential_type));
				// 身份证：0 ;
				List<String> naList = new ArrayList<String>();
				// The list has one entry, so index 0 is the only possible selection.
				naList.add("身份证");
				idCardTypeSpinner.setListValue(naList);
				idCardTypeSpinner.setDefaultText(naList.get(0));
				// 选择证件类型
				idCardTypeSpinner
						.setOnClickSelectItemListener(new IndexSelectedListener() {
							@Override
							public void onIndexSelected(int index) {
								// Both branches store 0, so every selection leaves idCardType at
								// 0, the ID-card type.
								if ("身份证".equals(naList.get(index))) {
									idCardType = 0;
								} else {
									idCardType = 0;
								}
							}
						});
				// 证件类型--------------------------------------------------E

				// 证件号码--------------------------------------------------S
				idCardNoInput = (PromptEditText) findViewById(R.id.id_card_text);
				idCardNoInput.setPromptText(R.string.id_card_number);
				// Up to 20 characters may be typed; validation later narrows this to 8 to 19, then
				// to exactly 15 or 18 for an ID card.
				idCardNoInput.setMaxLength(20);
				idCardNoInput.setHint(R.string.click_here_user_id_card_number);
				idCardNoInput.setImeHide(true);
				// 证件号码--------------------------------------------------E


		// 确认按钮
		confirmButton = (Button) findViewById(R.id.confirm_order);
		confirmButton.setOnClickListener(this);
		
		// The listener is attached once here, and the same request object is reused for every send
		// from this page.
		transferRequest.setListener(requestListener);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
	}

   
	/**
	 *  输入密码，提交转账申请
	 */
	private void validateAndSubmit() {
		// Ignores taps while a previous encryption or send is still running; the request callbacks
		// reset the flag.
		if (submitted) {
			return;
		}
		
		// 密码长度
		int pwdlength = pinInput.getText().length();

		// A PIN shorter than 6 only shows a prompt. It is not cleared here, unlike the range-check
		// failure further down.
		if (pwdlength < 6) {
			messageHelper.showPrompt(getString(R.string.password_length_error));
		} else {
			 // 判断是否选择校验规则1和2
			 // 1,验证输入的转出卡户名-----------------------------------S
			 if(securityCheckType.equals("1")||securityCheckType.equals("2"))
			 {
			 // Only modes "1" and "2" require the source cardholder name, 2 to 10 characters. On
			 // failure the helper shows a message built from the label, and focus moves to the
			 // field.
			 if (!InputValidator.checkLengthRange(rollOutNameInput.getText(),"转出卡户名", 2, 10, messageHelper)) {
					rollOutNameInput.requestFocus();
					return;
				}
			 }
		 	// 1,验证输入的转出卡户名-----------------------------------E
			 
			 // 2,校验规则--------------------------------------------S
			 if(securityCheckType.equals("2"))
			 {
					// 检查证件号码
					if (!InputValidator.checkLengthRange(((PromptEditText) findViewById(R.id.id_card_text))
							.getText() == null ? ""
							: ((PromptEditText) findViewById(R.id.id_card_text))
									.getText().toString(), "证件号", 8, 19, messageHelper)) {
						((PromptEditText) findViewById(R.id.id_card_text)).requestFocus();
						// Returning here stops the submit before any ID-specific or PIN checks
						// run.
						return;
					}
					// 当前为身份证
					if ("0".equals("" + idCardType)) {

						// This runs after the generic 8 to 19 length check. An ID card number must
						// also be exactly 15 or 18 characters and pass IdCardUtils.isValid.
						if (!InputValidator
								.checkLengthOneOf(idCardNoInput.getText(), "身份证号码",
										new Integer[] { 18, 15 }, messageHelper)) {
							// For example, a 16-character number passes the 8 to 19 check but
							// fails here, so submission stops with focus on the ID field.
							idCardNoInput.requestFocus();
							return;
						}
						// 验证身份证号码是否是一个有效的身份证号
						if ("0".equals("" + idCardType)
								&& !com.talvatia.sxf.util.IdCardUtils
										.isValid(idCardNoInput.getText().toString())) {
							// This runs only after the length is already 15 or 18, so the prompt
							// means the number itself failed IdCardUtils.isValid.
							messageHelper.showPrompt("身份证不正确！");
							idCardNoInput.requestFocus();
							return;
						}
					} else {
						// For a document type other than ID card, only emptiness is checked, after
						// the same 8 to 19 length rule.
						if (idCardNoInput.getText().length() == 0) {
							messageHelper.show(2, "证件号码不能为空");
							idCardNoInput.requestFocus();
							return;
						}
					}
				}
			 // 2,校验规则--------------------------------------------E
			// 交易密码
			if (!InputValidator.checkLengthRange(pinInput.getText(), "密码为6位数字",
					6, 6,
					messageHelper)) {
				// If the exact-length check fails, the PIN is cleared so that the user must enter
				// it again.
				pinInput.setText("");

			} else {
				//  进行密码加密操作  ， 异步 
				String pwdPlain = pinInput.getText().toString();
				// submitted is set before the encryption starts, so a second confirm during
				// encryption is ignored by the guard at the top.
				submitted = true;
				loadingDialog.show(getString(R.string.load_encryption));
				// The plain PIN is encrypted off the UI thread. The result arrives in
				// encryptListener, which continues with submitTransfer.
				BackgroundWorker.getInstance().submit(encryptListener, pwdPlain);
			}
		}

	}
	
	 /**
	  * The result code is not inspected: the block is always handed to submitTransfer.
	  */
	 private ResultCallback encryptListener =
			 new ResultCallback() {
				 
				public void onResult(int code, String encryptBlock) {
					
					  submitTransfer(encryptBlock);
				}
			};
			
			
	/**
	 * 提交支付
	 */
	final void submitTransfer(String cardBlock47) {

		
		// Kept true through the network call; only requestListener sets it back to false.
		submitted = true;
		
		// buildPinBlock is inherited and turns the encrypted block into the value the request
		// carries as its out key.
		transferRequest.setOutKey(buildPinBlock(cardBlock47));

		// The server address is only overridden when a base URL has been configured; otherwise the
		// request keeps its own.
		if(BaseRequest.getBaseUrl() != null)
		{
			transferRequest.setServerAddress(BaseRequest.getBaseUrl());
		}
		
		if(UserSession.isLoggedIn())
		{
			// The login id is sent as the token when a session exists; otherwise the token is an
			// empty string.
			transferRequest.setToken(UserSession.getLoginId());
		}
		else
		{
			transferRequest.setToken("");
		}
		// These three fields are reset first because the request object is reused between
		// attempts. Mode "0" therefore sends them empty, and the branches below fill only what
		// their mode collected.
		transferRequest.setOutCertNo("");// 证件号码
		transferRequest.setOutCertType("");// 证件类型
		transferRequest.setOutName("");// 转出卡户名
			
		transferRequest.setPayeeName(transferToCardUserName);// 收款户名
		
		if(securityCheckType.equals("1"))
		{
			transferRequest.setOutName(rollOutNameInput.getText().toString());// 转出卡户名
		}
		else if(securityCheckType.equals("2"))
		{
			transferRequest.setOutCertNo(((PromptEditText)findViewById(R.id.id_card_text))
					.getText().toString());// 证件号码
			// The type is sent as a decimal string, for example "0" for an ID card.
			transferRequest.setOutCertType(""+idCardType);// 证件类型
			transferRequest.setOutName(rollOutNameInput.getText().toString());// 转出卡户名
		}
		// This serial is only provisional: it is overwritten a few lines below by transferOssn
		// from the extras.
		transferRequest.setSerialNo(transferRequest.getOrderNo());
		transferRequest.setInNo(transferToCardNo);// 到账银行卡卡号
		transferRequest.setAmount(transferToMoney);// 交易金额
		transferRequest.setMemo(transferMemo);// 转账附言
		// PIN format code "13". The water payment page uses the same value as its PIN flag.
		transferRequest.setOutKeyFormat("13");
		
		// The terminal id is the session id held statically by the application class.
		transferRequest.setTerminalId(SuiXinFuApplication.sessionId);
		
		transferRequest.setSerialNo(transferOssn);
		
		transferRequest.setRequestDate(transferDate);
		  
		loadingDialog.showWaiting("正在通讯中，请稍候");
		// operable stays false while the request is in flight. Both listener callbacks set it back
		// to true.
		operable = false;
		// The response arrives in requestListener, which dismisses the waiting dialog and clears
		// both flags.
		transferRequest.send();
	}
	
	/**
	 * 提交转账请求，结果回调
	 */
	private com.talvatia.sxf.trans.TransListener requestListener
							= new com.talvatia.sxf.trans.TransListener() {


				
				// A missing response code is treated as "98", so it takes the generic load-failure
				// branch.
				public void onLoadSuccess() {

					String op = transferRequest.getResponseCode();
					if(op == null)
					{
						op = "98";
					}
					// The dialog is dismissed and operable restored before branching, so every outcome
					// leaves the page usable again.
					loadingDialog.dismiss();
					operable = true;
					submitted = false;

					// "0000" is success. The result page receives the formatted amount and
					// response code "00", and this page finishes so Back does not return to a
					// completed transfer.
					if(op.equals("0000"))
					{
						Intent  intent = new  Intent(SaleTransferConfirmActivity.this, 
						SaleTransferShowActivity.class);
						// 将需要传递的数据包装，跳转至结果页面
						Bundle extra = new Bundle();
						extra.putString("bank_name", getString(R.string.transfer_success));
						extra.putString("bank_card_no", transferToCardNo);
						extra.putString("bank_card_user_name", transferToCardUserName);
						extra.putString("user_card_bank", userCardBank);
						extra.putString("PAY_AMOUNT",InputValidator.formatAmount(transferToMoney));
						extra.putString("response_code", "00");
						intent.putExtras(extra);
						startActivity(intent);
						finish();
					}
					else if (op.equals("98"))
					{
						// For "98" the alert shows the order number and the transaction id,
						// followed by the generic load-failure string.
						messageHelper.showAlert(
								transferRequest.getOrderNo() + "\n"
										+ "交易ID:"
										+ transferRequest.getTransactionId() + "\n"
										+ getString(R.string.load_fail));
					}
					else
					{
						// For any other code the alert shows the server's response message in
						// place of the generic text.
						messageHelper.showAlert(
								transferRequest.getOrderNo() + "\n"
										+ "交易ID:"
										+ transferRequest.getTransactionId() + "\n"
										+ transferRequest.getResponseMessage());
					}
				}

			
				// On a transport failure the flags are reset and the dialog is closed, so the user
				// can confirm again with the same inputs.
				public void onLoadFailer(String errorMsg) {
					operable = true;
					submitted = false;
					loadingDialog.dismiss();
					
					messageHelper.showAlert(errorMsg);
				}

	};

	
	
				/**
				 * 刷卡请求回调监听器：获得刷卡结果并缓存到转账请求中
				 */
				private CardReadListener cardReaderListener = 
						new CardReadListener() {

							// A new read replaces the source card in the request, in the visible
							// field and in the label. The PIN and the other inputs are kept.
							public void onResultSuccess(
									final String cardPan, final String cardMsr) {

								showCardFrom(cardFromView, cardPan);

								transferRequest.setOutBankCode(cardMsr);
								transferRequest.setOutNo(cardPan);
								bankCardNoInput.setText(cardPan);

							}

							// A failed read only shows the error; the previous card data stays in
							// the request.
							public void onResultFailed(String errorMsg) {
								messageHelper.showAlert(errorMsg);
							}


						};



				/**
				 * 界面交互事件响应
				 */
				@Override
				public void onClick(View arg0) {

					// Dispatches by view id. Any other id, including the card field that also has
					// this listener, falls through to default and does nothing.
					switch (arg0.getId()) {
					case R.id.confirm_order:
						this.validateAndSubmit();
						break;

					case R.id.back_btn:
						this.finish();
						break;

					case R.id.home_btn:
						// Home opens IndexActivity through the inherited launch method without
						// finishing this page.
						launch(new Intent(this, IndexActivity.class));
						break;

					default:
						break;
					}
				}
				
			

}
