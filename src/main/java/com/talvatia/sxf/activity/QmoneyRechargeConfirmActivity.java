/*
 * Shows a swiped card with a recharge target number and amount, takes a six-digit PIN and sends a
 * recharge request. onCreate builds the views and binds transRequest to transListener. onResume
 * copies the card data, qqNumber, qqMoney and transfer references from the intent extras. The
 * confirm button runs submitRecharge, which checks the PIN and hands it to BackgroundWorker with
 * pinCallback, and submitTrans takes a PIN block, completes transRequest and sends it. resetForm
 * clears the card data from both the request and the screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.trans.QmoneyRechargeRequest;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

public class QmoneyRechargeConfirmActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * Package-visible constant holding QmoneyRechargeActivity's fully qualified class name.
	 */
	static final String qmoneyActivityName = QmoneyRechargeActivity.class.getName();
	private Bundle extras;
	private TextView orderInfoView;
	private PromptEditText cardNoEdit;
	private TextView cardFromView;
	private PromptPinEditText pinEdit;
	private Button confirmButton, backButton, homeButton;	
	
	WaitDialog progressDialog;
	private MessageDialogHelper messageBox;
	/**
	 * Holds the card data from onResume and the PIN flag from submitRecharge; submitTrans fills
	 * the remaining fields before send.
	 */
	QmoneyRechargeRequest transRequest = new QmoneyRechargeRequest();
	private boolean submitted = false;
	
	private void	initViews(){
		progressDialog = new WaitDialog(this);
		messageBox = new MessageDialogHelper(this);
		orderInfoView = (TextView)findViewById(R.id.order_info);
		cardNoEdit = (PromptEditText)findViewById(R.id.bank_card_no);
		cardNoEdit.setPromptText(R.string.bank_card_number);
		cardNoEdit.setHint(R.string.please_msr);
		cardNoEdit.setEditable(false);
		cardNoEdit.setOnClickListener(this);
		cardNoEdit.setInputType(InputType.TYPE_NULL);
		cardFromView = (TextView)findViewById(R.id.card_from);		
		pinEdit = (PromptPinEditText)findViewById(R.id.pin);		
		pinEdit.setPromptText(R.string.bank_card_pin);
		pinEdit.setMaxLength(6);
		pinEdit.setPassword(true);
		pinEdit.setHint(R.string.please_input_pin);
		confirmButton = (Button)findViewById(R.id.confirm_order);
		confirmButton.setOnClickListener(this);
		backButton = (Button)findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button)findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
		// transListener is set by a field initializer, which runs at construction before onCreate,
		// so it is non-null here.
		transRequest.setListener(transListener);
	}
	
	
	private void	submitRecharge(){
		// Two length checks run in turn: 1 to 3 characters get the length error and stop, and
		// anything else goes on to checkLengthRange with a range of exactly 6. A 4- or 5-digit PIN
		// therefore gets past the first check and is left to the second, which clears the field
		// when it fails.
		int len = pinEdit.getText().length();
		if(len==0)
			transRequest.setPinFlag("99");
		else if(len<4){
			messageBox.showError(getString(R.string.password_length_error));
			return;
		}
		if(!InputValidator.checkLengthRange(pinEdit.getText(), "密码为6位数字", 6, 6, messageBox)){
			pinEdit.setText("");
			return;
		}

		// The flag is set before the PIN goes to BackgroundWorker, whose result is delivered to
		// pinCallback.
		transRequest.setPinFlag("13");
		String encPin = pinEdit.getText().toString();
		progressDialog.showLoading(getString(R.string.load_encryption));
		BackgroundWorker.getInstance().submit(pinCallback, encPin);
	}
	
	
	@Override
	protected void resetForm() {
		
		// Empties the card number and track data on the request as well as in the field, so a send
		// made after this carries empty card fields until onResume fills them again.
		transRequest.setCardNo("");
		transRequest.setTrackData("");
		cardNoEdit.setText("");
		// GONE is View.GONE reached through an instance. The source label is hidden and focus
		// returns to the card field before the base reset runs.
		cardFromView.setVisibility(cardFromView.GONE);
		cardNoEdit.requestFocus();
		super.resetForm();
		
	}

	
	
	// fills the request with the PIN block and the recharge data, then sends it
	protected void	submitTrans(String pinBlock){
		submitted = true;
		transRequest.setPinBlock(encodeData(pinBlock));
	    if(SuiXinFuApplication.sessionId!=null)transRequest.setTerminalId(SuiXinFuApplication.sessionId);
	    if(UserSession.isLoggedIn())transRequest.setLoginPhone(UserSession.getLoginId());
	    else
	    	transRequest.setLoginPhone("");
	    // The reference serial is the request's own serial number; qqNumber and qqMoney come from
	    // the extras and are null if onResume found none.
	    transRequest.setRefSerialNo(transRequest.getSerialNo());
	    transRequest.setPayMode("1");
	    transRequest.setQqNumber(qqNumber);
	    transRequest.setClientVersion(SystemUtil.versionName);	  
	    String amount = qqMoney;
	    transRequest.setAmount(amount);
		// The wait dialog and the cleared operable flag mark the screen busy before send; the
		// outcome arrives through transListener.
		progressDialog.showWaiting("正在通讯中，请稍候");
		operable = false;
		transRequest.send();	
	}
		
	private TransListener transListener = new QmoneyTransCallback(this);
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		// Confirm goes straight to submitRecharge, which does its own PIN checks.
		case R.id.confirm_order:
			submitRecharge();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:			
			startPage(new Intent(this, IndexActivity.class));
			break;
		default:
			break;
		}		
	}

	private ResultCallback pinCallback = new QmoneyPinCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.q_money_recharge_payoff, R.layout.opr_title_bar, getString(R.string.msr_page));
		initViews();
	}

	
	/**
	 * Filled by onResume from the edlta_qq_number and edlta_qq_money extras and read by
	 * submitTrans.
	 */
	String qqNumber,qqMoney;
	@Override
	protected void onResume() {
		
		MenuConfig.tag = "QmoneyRechargeConfirmActivity";
		// Extras are read on each resume; here the PIN field gets focus only when extras exist.
		extras = this.getIntent().getExtras();
		if(extras!=null){
			String msrData = extras.getString("roolOutMsr");
			String cardNo = extras.getString("roolOutPan");
			pinEdit.requestFocus();
			setCardText( cardFromView, cardNo);
			transRequest.setCardNo(cardNo);
			transRequest.setTrackData(msrData);			
			cardNoEdit.setText(cardNo);
			qqNumber = extras.getString("edlta_qq_number");
			qqMoney = extras.getString("edlta_qq_money");

			
			// Builds two lines: the qq_number label followed by the number, a newline, then the
			// recharge_money label followed by the formatted amount.
			StringBuilder orderInfoText = new StringBuilder();
			orderInfoText.append(getString(R.string.qq_number)).append(qqNumber).append("\n").
				append(getString(R.string.recharge_money)).append(InputValidator.formatAmount(qqMoney));
			orderInfoView.setText(orderInfoText.toString());
			
			transRequest.setTransferSsn(extras.getString("transfer_ossn"));
			transRequest.setTransferDate(extras.getString("transfer_date"));
		}
		super.onResume();
	}
		
}
