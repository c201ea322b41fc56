/*
 * Shows a swiped card and an order, takes a six-digit PIN and sends an order payment request.
 * onCreate builds the views and binds transRequest to transListener. onResume then copies the card
 * number, track data, order fields and transfer references from the intent extras into
 * transRequest and the labels. The confirm button checks the network, the card field and the PIN
 * length, then passes the PIN to BackgroundWorker with pinCallback. submitTrans takes a PIN block,
 * completes transRequest and sends it, clearing operable while the request is out.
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
import com.talvatia.sxf.trans.OrderPayRequest;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

/**
 * Confirm screen for paying an order with a swiped card. The card and order data arrive as intent
 * extras and are read in onResume. The PIN goes to BackgroundWorker, and the result comes back
 * through pinCallback.
 */
public class OrderPayConfirmActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * Package-visible constant holding OrderPayActivity's fully qualified class name.
	 */
	static final String orderPayActivityName = OrderPayActivity.class.getName();
	private TextView orderInfoView;
	private PromptEditText cardNoEdit;
	private TextView cardFromView;
	private PromptPinEditText pinEdit;
	private Button confirmButton, backButton, homeButton;
	/**
	 * Intent extras, read again at each onResume; null when the intent carries none.
	 */
	private Bundle extras;
	private String orderPhone;
	/**
	 * Set from extras in onResume and copied into transRequest by submitTrans; they stay null if
	 * no extras arrived.
	 */
	String orderNo, orderMoney;
	
	private MessageDialogHelper messageBox;
	WaitDialog progressDialog;
	/**
	 * One request object serves the screen: onResume puts the card data on it, onClick sets the
	 * PIN flag, and submitTrans adds the rest before sending.
	 */
	OrderPayRequest transRequest = new OrderPayRequest();
	private boolean submitted = false;

	
	private void	initViews(){
		messageBox = new MessageDialogHelper(this);		
		progressDialog = new WaitDialog(this);
		orderInfoView = (TextView)findViewById(R.id.order_info);
		orderInfoView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.my_animation));
		cardNoEdit = (PromptEditText)findViewById(R.id.bank_card_no);
		cardNoEdit.setPromptText(R.string.bank_card_number);
		cardNoEdit.setHint(R.string.please_msr);
		// The card number is never typed here: it is filled from the extras in onResume, and the
		// TYPE_NULL input type gives the field no keyboard input.
		cardNoEdit.setEditable(false);
		cardNoEdit.setOnClickListener(this);
		cardNoEdit.setInputType(InputType.TYPE_NULL);
		cardFromView = (TextView)findViewById(R.id.card_from);		
		pinEdit = (PromptPinEditText)findViewById(R.id.pin);	
		// Caps entry at six characters, the same length the confirm check demands.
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
		
		// transListener comes from a field initializer, and field initializers run when the
		// activity is constructed, before onCreate, so it is already non-null here even though it
		// is declared further down.
		transRequest.setListener(transListener);
		// operable is inherited; it is set true here and cleared again in submitTrans while a
		// request is out.
		operable = true;
	}
	
	private boolean validateCardNo(){
		return InputValidator.checkCardPresent(cardNoEdit.getText(), "银行卡号", messageBox);
	}
	
	// fills the request with the PIN block and the order data, then sends it
	protected void	submitTrans(String pinBlock){
		submitted = true;
		// The PIN block passes through the inherited encodeData before it is stored on the
		// request.
		transRequest.setPinBlock(encodeData(pinBlock));
	    // Without a session id the terminal id is left as the request already had it; a logged-out
	    // user sends an empty login phone rather than null.
	    if(SuiXinFuApplication.sessionId!=null)transRequest.setTerminalId(SuiXinFuApplication.sessionId);
	    if(UserSession.isLoggedIn())transRequest.setLoginPhone(UserSession.getLoginId());
	    else
	    	transRequest.setLoginPhone("");
	    // The reference serial is the request's own serial number.
	    transRequest.setRefSerialNo(transRequest.getSerialNo());
	    transRequest.setPayMode("1");
	    transRequest.setAmount(orderMoney);
	    transRequest.setOrderNo(orderNo);
	    transRequest.setPhone(orderPhone);
	    transRequest.setClientVersion(SystemUtil.versionName);
	    // The wait dialog is shown and operable cleared before send, so the screen is marked busy
	    // for the whole round trip reported to transListener.
	    progressDialog.showWaiting("正在通讯中，请稍候");
	    operable = false;
	    transRequest.send();
	}
		
	private TransListener transListener = new OrderTransCallback(this);
	
	@Override
	public void onBackPressed() {
		// Back, from the hardware key or from back_btn, just closes this screen.
		finish();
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
			// checkNetwork runs first, and && skips the card check when it fails.
			if(checkNetwork() && validateCardNo()){
				// Both the min and the max are 6, so exactly six characters are required; on
				// failure the partial PIN is wiped so the user starts again.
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
				// A loading dialog covers the wait while BackgroundWorker works on the plain PIN
				// and reports to pinCallback.
				progressDialog.showLoading(getString(R.string.load_encryption));
				BackgroundWorker.getInstance().submit(pinCallback, pin);
			}	
			break;
		default:
			break;
		}
	}

	private ResultCallback pinCallback = new OrderPinCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.to_order_pay, R.layout.opr_title_bar, getString(R.string.msr_page));
		initViews();			
	}
	
	@Override
	protected void onResume() {		
		MenuConfig.tag = "OrderPayConfirmActivity";
		// Extras are read on every resume, not only in onCreate, so the card and order fields are
		// refilled whenever the screen comes back.
		extras = this.getIntent().getExtras();
		if(extras!=null){
			String msrData = extras.getString("roolOutMsr");
			String cardNo = extras.getString("roolOutPan");
			// The roolOutPan value is used as the card number and roolOutMsr as the track data;
			// both go onto the request before any PIN is taken.
			setCardText( cardFromView, cardNo);
			transRequest.setCardNo(cardNo);			
			transRequest.setTrackData(msrData);			
			cardNoEdit.setText(cardNo);			
			orderNo = extras.getString("order_no");
			orderPhone = extras.getString("order_phone");
			orderMoney = extras.getString("order_money");
			String detail = getString(R.string.order_pay_detail);
			String fee = extras.getString("chargeSale");
			// order_pay_detail is filled with four values in this order: order number, formatted
			// amount, phone, formatted fee from chargeSale.
			detail = String.format(detail,orderNo,InputValidator.formatAmount(orderMoney),orderPhone,InputValidator.formatAmount(fee));
			orderInfoView.setText(detail);
			transRequest.setTransferSsn(extras.getString("transfer_ossn"));
			transRequest.setTransferDate(extras.getString("transfer_date"));
		}
		// The PIN field gets focus whether or not extras were present, and super.onResume runs
		// last, after the fields are filled.
		pinEdit.requestFocus();
		super.onResume();
	}

}
