/*
 * Final payment page for a flight order. onResume fills the page from the intent extras (swiped
 * PAN and track, contact, flight, seat, passenger map and per-ticket price), shows the total and
 * turns amount into that total. A confirm click runs submitOrder, which checks the PIN, copies
 * flight, contact and passenger data into orderRequest and passes the plain PIN to
 * BackgroundWorker with resultCallback. fillOrderAndPay completes the request with the converted
 * PIN, user identity and amount in cents, then sends it; orderListener, attached in initViews,
 * gets the reply.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.util.UserLocation;
import com.talvatia.sxf.dialog.LoadingDialog;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.model.ContactInfoModel;
import com.talvatia.sxf.model.PaymentDetailModel;
import com.talvatia.sxf.model.ProductInfoModel;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.request.FourFieldCallback;
import com.talvatia.sxf.request.FlightBookingRequest;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 机票订单支付页面
 */
public class AirOrderConfirmActivity extends AbstractActivity implements
		View.OnClickListener {

	static final String previousPageName = AirFlightInfoActivity.class
			.getName();

	private TextView orderInfoText;
	private TextView cardFromText;
	private TextView flightInfoText;
	private Button backButton;
	private Button homeButton;
	private Button confirmButton;
	PromptEditText cardNoEdit;
	PromptPinEditText pinEdit;
	LoadingDialog progressHelper;
	private MessageDialogHelper toastHelper;

	private FlightBookingRequest orderRequest = new FlightBookingRequest();// 订单请求
	private Bundle extras;
	private boolean requestSent = false;

	private TextView totalPayText;
	/**
	 * Maps identity number to passenger name, as submitOrder and onResume read it back; onResume
	 * replaces it from the extras.
	 */
	HashMap passengers = new HashMap();
	ContactInfoModel contactInfo;
	PaymentDetailModel flightInfo;
	ProductInfoModel seatInfo;
	public String contactAddress;

	/**
	 * Per-ticket price until onResume multiplies it by the passenger count; fillOrderAndPay then
	 * replaces it with the total in cents.
	 */
	private Float amount;
	private String goDate;

	Boolean needEvidence;

	private FourFieldCallback orderListener = new AirOrderListener(this);
	private ResultCallback resultCallback = new AirOrderResultCallback(this);

	private void initViews() {
		progressHelper = new LoadingDialog(this);
		toastHelper = new MessageDialogHelper(this);
		orderInfoText = (TextView) findViewById(R.id.order_info);
		totalPayText = (TextView) findViewById(R.id.total_pay);
		flightInfoText = (TextView) findViewById(R.id.flight_info);

		cardNoEdit = (PromptEditText) findViewById(R.id.bank_card_no);
		cardNoEdit.setPromptText(R.string.bank_card_number);
		cardNoEdit.setHint(R.string.please_msr);
		// The card field only displays the swiped number: editing is off and the input type is
		// TYPE_NULL.
		cardNoEdit.setEditable(false);
		cardNoEdit.setOnClickListener(this);
		cardNoEdit.setInputType(InputType.TYPE_NULL);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);

		cardFromText = (TextView) findViewById(R.id.card_from);

		pinEdit = (PromptPinEditText) findViewById(R.id.pin);
		pinEdit.setPromptText(R.string.bank_card_pin);
		pinEdit.setMaxLength(6);
		pinEdit.setPassword(true);
		pinEdit.setHint(R.string.please_input_pin);

		confirmButton = (Button) findViewById(R.id.confirm_order);
		confirmButton.setOnClickListener(this);

		// Set once here, so every later send of orderRequest reports to orderListener.
		orderRequest.setListener(orderListener);
		operable = true;

	}

	/**
	 * 提交客户的订单信息
	 */

	private void submitOrder() {
		// An empty PIN marks mode 99 and still goes through the 6-to-6 range check below; 1 to 5
		// characters stop here with a message.
		if (pinEdit.getText().length() == 0) {
			orderRequest.setPinMode("99");
		} else if (pinEdit.getText().length() < 6) {
			toastHelper.showMessage(getString(R.string.password_length_error));
			return;
		}
		if (!InputValidator.checkLengthRange(pinEdit.getText(), "密码为6位数字",
				6, 6, toastHelper)) {
			pinEdit.setText("");
		} else {
			// Flight number and code both come from getFlightNo, and city and airport both from
			// the same departure and arrival values.
			orderRequest.setFlightNo(flightInfo.getFlightNo());
			orderRequest.setDepartureCity(flightInfo.getDeparture());
			orderRequest.setArrivalCity(flightInfo.getArrival());
			orderRequest.setFlightDate(goDate);
			orderRequest.setFlightCode(flightInfo.getFlightNo());
			orderRequest.setDepartureTime(flightInfo.getDepartureTime());
			orderRequest.setArrivalTime(flightInfo.getArrivalTime());
			orderRequest.setSeatClass(seatInfo.getSeatClass());
			orderRequest.setDepartureAirport(flightInfo.getDeparture());
			orderRequest.setArrivalAirport(flightInfo.getArrival());
			orderRequest.setContactName(contactInfo.getName());
			orderRequest.setContactPhone(contactInfo.getPhone());
			orderRequest.setContactMobile(contactInfo.getPhone());
			orderRequest.setContactEmail(contactInfo.getEmail());

			// Post address and receiver are filled only when needEvidence is true; the zip code is
			// empty in both cases.
			if (needEvidence) {

				orderRequest.setPostAddress(contactAddress);
				orderRequest.setPostReceiver(contactInfo.getName());
				orderRequest.setPostZip("");

			} else {
				orderRequest.setPostAddress("");
				orderRequest.setPostReceiver("");
				orderRequest.setPostZip("");
			}

			// Adds one Name and IdentityNo pair per passenger, joined by a closing-then-opening
			// CpassengerInfos tag pair with nothing after the last entry, so two passengers give
			// two pairs and one separator. The order follows HashMap iteration, which is not
			// defined.
			StringBuilder passengerSb = new StringBuilder();

			int passengerIndex = 1;
			Iterator iterator = passengers.entrySet().iterator();

			while (iterator.hasNext()) {
				Entry newMap = (Entry) iterator.next();
				String key = (String) newMap.getKey();
				String value = (String) newMap.getValue();

				passengerSb.append("<Name>" + value + "</Name><IdentityNo>"
						+ key + "</IdentityNo>");

				if (passengerIndex != passengers.size()) {
					passengerSb
							.append("</CpassengerInfos><CpassengerInfos>");
				}
				passengerIndex++;
			}

			orderRequest.setPassengers(passengerSb.toString());
			orderRequest.setPinMode("13");
			// The plain PIN leaves this method only through BackgroundWorker, and resultCallback
			// receives the outcome.
			String plainPin = pinEdit.getText().toString();
			progressHelper.show(getString(R.string.load_encryption));
			BackgroundWorker.getInstance().submit(resultCallback, plainPin);
		}

	}

	/**
	 * 填充订单信息并提交支付
	 * 
	 * @param pin
	 */
	protected void fillOrderAndPay(String pin) {
		requestSent = true;// 已经有订单需要处理了别的地方就不要在收银员上按键了
		this.orderRequest.setPin(convertPin(pin));// 填充PIN
		// Logged-out users get empty user and buyer ids; the buyer id then falls back to the
		// stored mobile number when one exists.
		if (UserSession.isLoggedIn()) {
			this.orderRequest.setUserId(UserSession.getLoginId());// 填充用户ID
			orderRequest.setBuyerId(UserSession.getLoginId());
		} else {
			this.orderRequest.setUserId("");// 未登录时userid值为空
			orderRequest.setBuyerId("");

		}
		if (UserLocation.getInstance().getMobile()!=null) {
			if (orderRequest.getBuyerId().equals("")) {
				orderRequest.setBuyerId(UserLocation.getInstance().getMobile());
			}
			orderRequest.setMobile(UserLocation.getInstance().getMobile());// 设置用户手机号
		}

		this.orderRequest.setCardInfo(this.orderRequest.getCardInfo());// 填充卡信息
		this.orderRequest.setPayType("1");
		// Float.toString gives the short decimal form, so 0.1f becomes 0.1 rather than its binary
		// expansion; 1234.5 then becomes 123450 after HALF_UP rounding to scale 0.
		BigDecimal cents = new BigDecimal(Float.toString(amount)).multiply(
				new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP);
		amount = cents.floatValue();
		String payAmount = cents.toPlainString();
		payAmount = payAmount.replace(".0", "");
		this.orderRequest.setAmount(payAmount);
		orderRequest.setConnectInfo(SuiXinFuApplication.getConnectInfo());
		progressHelper.showWaiting("正在通讯中，请稍候");
		operable = false;
		this.orderRequest.send();

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.confirm_order:
			submitOrder();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			// Home opens IndexActivity through jump, while back only finishes this page.
			intent = new Intent(this, IndexActivity.class);
			jump(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.air_order_payoff, R.layout.opr_title_bar,
				getString(R.string.air_order_confirm));

		initViews();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		MenuConfig.tag = "AirOrderConfirmActivity";
		extras = getIntent().getExtras();
		// Without extras nothing below runs, so flight, contact, passengers and amount stay unset.
		if (extras != null) {
			String roolmsr = extras.getString("roolOutMsr");
			String rolePan = extras.getString("roolOutPan");
			// The swiped PAN and track go straight onto the request, and the PAN is also shown in
			// the read-only card field.
			orderRequest.setPan(rolePan);
			orderRequest.setTrack(roolmsr);
			showCardBank(cardFromText, rolePan);
			cardNoEdit.setText(rolePan);// 设置卡号
			contactInfo = (ContactInfoModel) extras.getSerializable("contactMan");
			contactAddress = extras.getString("contactAddress");
			goDate = extras.getString("goDate");
			needEvidence = extras.getBoolean("need_evidence");

			flightInfo = (PaymentDetailModel) extras
					.getSerializable("AirLineCflightsModel");
			seatInfo = (ProductInfoModel) extras.getSerializable("AirLineCseatsModel");

			passengers = (HashMap) extras.getSerializable("cpassengerInfos");

			amount = extras.getFloat("amount");

			// Lists each passenger as name--id on its own line, with no newline after the last.
			StringBuilder passengerShowSb = new StringBuilder();
			int count = 0;
			Iterator iterator = passengers.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry newMap = (Entry) iterator.next();
				count++;
				String key = (String) newMap.getKey();
				String value = (String) newMap.getValue();
				if (count != passengers.size()) {
					passengerShowSb.append(value + "--" + key + "\n");
				} else {
					passengerShowSb.append(value + "--" + key);
				}
			}

			// Shows price * count = total, e.g. 500.0 * 2 = 1000.0, built as HTML so the figures
			// are coloured.
			String s1 = "&nbsp;&nbsp;&nbsp;&nbsp;总&nbsp;&nbsp;金&nbsp;&nbsp;额:<font color='#FF9D3B'>"
					+ amount
					+ "</font> * "
					+ passengers.size()
					+ "= <font color='#FF9D3B'>￥"
					+ passengers.size() * amount + " 元</font>";
			totalPayText.setText(Html.fromHtml(s1));

			orderInfoText.setText(passengerShowSb.toString());
			// From here amount holds the order total, which fillOrderAndPay converts to cents.
			amount = (Float) (amount * passengers.size());

			flightInfoText
					.setText("    航班信息:"
							+ SuiXinFuApplication.getDataStore()
									.getAirCompany(flightInfo.getAirCompanyCode()).getName() + "  "
							+ flightInfo.getFlightNo());
			// Transfer serial and date pass from the extras to the request unchanged.
			orderRequest.setTransferSsn(extras.getString("transfer_ossn"));
			orderRequest.setTransferDate(extras.getString("transfer_date"));
		}

		pinEdit.requestFocus();
		super.onResume();
	}

}
