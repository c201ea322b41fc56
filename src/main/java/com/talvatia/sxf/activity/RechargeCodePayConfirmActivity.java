/*
 * Shows a swiped card with a recharge phone, amount and fee, takes a six-digit PIN and sends a
 * recharge-code payment request. onCreate builds the views and binds transRequest to
 * transListener. onResume copies the card number, track data, phone, money and transfer references
 * from the intent extras into the request, the fields and the detail text. The confirm button
 * checks the network, the card field and the PIN length, then passes the PIN to BackgroundWorker
 * with pinCallback. submitTrans takes a PIN block, completes transRequest and sends it while
 * operable is false.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.trans.RechargeCodePayRequest;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

/**
 * Confirm screen for a recharge-code payment with a swiped card. The phone, amount and fee come
 * from extras built by RechargeCodePayActivity.buildConfirmExtras.
 */
public class RechargeCodePayConfirmActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * Package-visible constant holding RechargeCodePayActivity's fully qualified class name.
	 */
	static final String rechargeCodePayActivityName = RechargeCodePayActivity.class.getName();
	private TextView orderInfoView;
	private PromptEditText cardNoEdit;
	private TextView cardFromView;
	private PromptPinEditText pinEdit;
	private Button confirmButton, backButton, homeButton;
	private Bundle extras;
	/**
	 * Read from extras in onResume and sent by submitTrans; null if the intent had no extras.
	 */
	String phone, money;
	
	private MessageDialogHelper messageBox;
	WaitDialog progressDialog;
	/**
	 * As a field initializer this is built at construction, before initViews passes it to
	 * setListener.
	 */
	TransListener transListener = new RechargeTransCallback(this);	
	RechargeCodePayRequest transRequest = new RechargeCodePayRequest();
	private boolean submitted = false;

	
	private void	initViews(){
		messageBox = new MessageDialogHelper(this);		
		progressDialog = new WaitDialog(this);
		orderInfoView = (TextView)findViewById(R.id.order_info);
		orderInfoView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.my_animation));
		cardNoEdit = (PromptEditText)findViewById(R.id.bank_card_no);
		cardNoEdit.setPromptText(R.string.bank_card_number);
		cardNoEdit.setHint(R.string.please_msr);
		// The card number comes only from the extras; the TYPE_NULL input type gives the field no
		// keyboard input.
		cardNoEdit.setEditable(false);
		cardNoEdit.setOnClickListener(this);
		cardNoEdit.setInputType(InputType.TYPE_NULL);
		cardFromView = (TextView)findViewById(R.id.card_from);		
		pinEdit = (PromptPinEditText)findViewById(R.id.pin);	
		// Six characters at most, the same length the confirm check requires.
		pinEdit.setMaxLength(6);
		pinEdit.setPassword(true);
		pinEdit.setPromptText(R.string.bank_card_pin);
		pinEdit.setHint(R.string.click_here_input_pay_card_pass);
		
		confirmButton = (Button)findViewById(R.id.order_pay_bt_ok);
		confirmButton.setOnClickListener(this);
		backButton = (Button)findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button)findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
		transRequest.setListener(transListener);
	}
	
	private boolean validateCardNo(){
		// Delegates to checkCardPresent with the card field text and the request's track data, and
		// messageBox shows any error.
		return InputValidator.checkCardPresent(cardNoEdit.getText(), transRequest.getTrackData(), messageBox);
	}
	
	// fills the request with the PIN block and the recharge data, then sends it
	protected void	submitTrans(String pinBlock){
		submitted = true;
		// The inherited encodeData transforms the PIN block before it is stored.
		transRequest.setPinBlock(encodeData(pinBlock));
	    // The terminal id is overwritten only when a session id exists; a logged-out user sends an
	    // empty login phone.
	    if(SuiXinFuApplication.sessionId!=null)transRequest.setTerminalId(SuiXinFuApplication.sessionId);
	    if(UserSession.isLoggedIn())transRequest.setLoginPhone(UserSession.getLoginId());
	    else
	    	transRequest.setLoginPhone("");
	    // The reference serial repeats the request's own serial number, and phone and money are
	    // the values read from extras.
	    transRequest.setRefSerialNo(transRequest.getSerialNo());
	    transRequest.setPhone(phone);
	    transRequest.setPayMode("1");
	    transRequest.setAmount(money);
	    transRequest.setClientVersion(SystemUtil.versionName);
	    // The wait dialog and operable set to false mark the screen busy before send;
	    // transListener receives the outcome.
	    progressDialog.showWaiting("正在通讯中，请稍候");
	    operable = false;
	    transRequest.send();
	}
		
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;		
		case R.id.home_btn:
			startPage(new Intent(this, IndexActivity.class));
			break;
		case R.id.order_pay_bt_ok:
			// The network check comes first; if it fails, && skips the card check and nothing else
			// runs.
			if(checkNetwork() && validateCardNo()){
				// A min and max of 6 mean exactly six characters; otherwise the field is cleared
				// for re-entry.
				if(!InputValidator.checkLengthRange(pinEdit.getText(), "密码为6位数字", 6, 6, messageBox)){
					pinEdit.setText("");
					return;
				}
				String pin = pinEdit.getText().toString();
				int len = pin == null?0:pin.length();
				if(len==0)
					transRequest.setPinFlag("99");
				else if(len>0&&len<6){
					messageBox.showError(getString(R.string.password_length_error));
					pinEdit.requestFocus();
					return;
				}
				transRequest.setPinFlag("13");
				// The loading dialog stays up while BackgroundWorker works on the PIN and reports
				// to pinCallback.
				progressDialog.showLoading(getString(R.string.load_encryption));
				BackgroundWorker.getInstance().submit(pinCallback, pin);
			}	
			break;
		default:
			break;
		}
	}

	private ResultCallback pinCallback = new RechargeCodePinCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.to_recharge_code_pay, R.layout.opr_title_bar, getString(R.string.msr_page));
		initViews();			
	}
	
	@Override
	protected void onResume() {		
		MenuConfig.tag = "RechargeCodePayConfirmActivity";
		// Extras are reread on each resume, so returning to the screen refills the card and
		// recharge fields.
		extras = this.getIntent().getExtras();
		if(extras!=null){
			String msrData = extras.getString("roolOutMsr");
			String cardNo = extras.getString("roolOutPan");
			setCardText( cardFromView, cardNo);
			transRequest.setCardNo(cardNo);			
			transRequest.setTrackData(msrData);			
			cardNoEdit.setText(cardNo);			
			// The keys match those written in RechargeCodePayActivity.buildConfirmExtras.
			phone = extras.getString("recharge_code_pay_phone");
			money = extras.getString("recharge_code_pay_money");
			String fee = extras.getString("chargeSale");
			// code_pay_detail takes amount, phone and fee in that order, the same format string
			// and order RechargeCodePayActivity.buildConfirmExtras uses, so both screens show
			// matching text.
			String detail = String.format(getString(R.string.code_pay_detail), InputValidator.formatAmount(money),phone,InputValidator.formatAmount(fee));
			orderInfoView.setText(detail);
			transRequest.setTransferSsn(extras.getString("transfer_ossn"));
			transRequest.setTransferDate(extras.getString("transfer_date"));
		}
		// The PIN field gets focus even without extras, and super.onResume runs after all fields
		// are set.
		pinEdit.requestFocus();
		super.onResume();
	}

}
