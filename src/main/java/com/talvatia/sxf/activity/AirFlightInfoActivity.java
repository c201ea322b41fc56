/*
 * Shows one flight and its chosen seat, collects a contact and passengers, and prepares a ticket
 * purchase. Each onResume reads the flight, seat, date and flags from the launching intent and
 * fills the views. The picker screens return their choices through onActivityResult into
 * contactMan and passengers. The next button runs validateForm and then the inherited submitQuery.
 * ensureHelpers turns totalPrice and the passenger count into transAmount, and getBatteryText
 * copies flight, contact, receipt and passenger data into requestBundle and the order summary into
 * extras. startDeviceCheck, called from onCreate, binds every view before onResume uses them.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.ContactInfoModel;
import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.model.PaymentDetailModel;
import com.talvatia.sxf.model.ProductInfoModel;
import com.talvatia.sxf.request.ContactInfoCallback;
import com.talvatia.sxf.request.FlightBookingRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class AirFlightInfoActivity extends QueryFeeActivity implements
		View.OnClickListener {
	/**
	 * Flight chosen on the list screen. Its departure and arrival times are read as digit strings,
	 * and a colon is put after the first two characters.
	 */
	private PaymentDetailModel flightModel;
	/**
	 * Seat picked for that flight. It supplies the price, discount, seat class and the change
	 * rules text.
	 */
	private ProductInfoModel seatModel;
	
	private TextView dateView;
	private TextView flightNoView;
	private TextView planeTypeView;
	private TextView departTimeView;
	private TextView departTerminalView;
	private TextView arriveTimeView;
	private TextView arriveTerminalView;
	private TextView discountView;
	private TextView appendMoneyView;
	private TextView totalPriceView;
	
	/**
	 * Ticket price plus fuel fee plus airport fee for one passenger. It is set only when onResume
	 * parses all three values, and ensureHelpers multiplies it by the passenger count.
	 */
	private Float totalPrice;
	
	private TextView ticketChangeView;
	private String goDate;
	private Button homeButton;
	private Bundle extras2 = null;
	/**
	 * Text handed to AirRetreatChangeActivity when the ticket change view is tapped.
	 */
	private String retreatChangeInfo;


	private PromptEditText passengerEdit;
	private PromptEditText contactEdit;
	private CheckBox needEvidenceBox;
	private PromptEditText mailAddressEdit;
	LinearLayout mailAddressLayout;
	private Button backButton;
	
	private FlightBookingRequest serviceClient = new FlightBookingRequest();
	
	/**
	 * Both fields are replaced from the intent extras on each resume. allInfoFlag decides whether
	 * the contact request is sent.
	 */
	ListResult customerInfo = new ListResult();
	boolean allInfoFlag = true;
	

	private MessageDialogHelper toaster;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.air_flights_info,
				R.layout.opr_title_bar, getString(R.string.flights_info));
		this.startDeviceCheck();
	}
	WaitDialog loadingDialog4;
	@Override
	protected void onResume() {
		MenuConfig.tag = "AirFlightsInfoActivity";
		// Extras are read on every resume, so coming back from a picker screen refills the flight
		// views from the same intent.
		extras2 = getIntent().getExtras();
		if (extras2 != null) {
        	allInfoFlag = extras2.getBoolean("allInfoFlag");
        	customerInfo = (ListResult) extras2.getSerializable("AirCustomerInfoModel");
        	
        	// The callback is registered before the request is started, so the reply has a
        	// listener.
        	if (allInfoFlag) {
                serviceClient.setFlightCallback(serviceCallback);
                serviceClient.contactOperation(1, "", "");
        	}
        	
			if (extras2 != null) {
				flightModel = (PaymentDetailModel) extras2
						.getSerializable("AirLineCflightsModel");
				seatModel = (ProductInfoModel) extras2
						.getSerializable("AirLineCseatsModel");
				goDate = extras2.getString("goDate");
				dateView.setText(goDate);
				
				if (flightModel != null && seatModel != null) {
					// Any exception here, such as a price that does not parse or an unknown city
					// or company code, stops the rest and disables the next button. The remaining
					// views and totalPrice then stay unset.
					try {
						flightNoView.setText(SuiXinFuApplication.getDataStore()
								.getAirCompany(flightModel.getAirCompanyCode()).getName()
								+ "  "
								+ flightModel.getFlightNo());
						planeTypeView.setText("机型  " + flightModel.getPlaneType());
						// A colon is inserted after the hour digits, so "0830" becomes "08:30".
						departTimeView.setText(new StringBuilder(flightModel
								.getDepartureTime()).insert(2, ":"));
						departTerminalView.setText(SuiXinFuApplication
								.getDataStore().getCity(flightModel.getDeparture()).getCityName()
								+ "  "
								+ flightModel.getDepartureTerminal() + "航站楼");
						arriveTimeView.setText(new StringBuilder(flightModel
								.getArrivalTime()).insert(2, ":"));
						arriveTerminalView.setText(SuiXinFuApplication
								.getDataStore().getCity(flightModel.getArrival()).getCityName()
								+ "  " + flightModel.getArrivalTerminal() + "航站楼");
						
						// discount above 10 shows nothing, exactly 10 means full price
						String discountStr = "";
						// The discount is a fraction of full fare. For example, "0.5" gives 5.0
						// and shows "5.0折 ", while "1.2" gives 12 and shows nothing.
						if (Float.parseFloat(seatModel.getDiscount()) * 10 > 10) {
							discountStr = "";
						} else if (Float.parseFloat(seatModel.getDiscount()) * 10 == 10) {
							discountStr = "全价";
						} else {
							discountStr = (Float.parseFloat(seatModel.getDiscount()) * 10)
									+ "折 ";
						}
						discountView.setText(Html.fromHtml("星悦价格 <font color='#FF9D3B'>￥"
								+seatModel.getPrice()
								+ " </font>    <font color='#B9B9B9'>"+ discountStr + "</font> "));
	
						appendMoneyView.setText(Html.fromHtml("机建/燃油 <font color='#FF9D3B'>￥"
								+ flightModel.getAirportFee() 
								+ "/￥" 
								+  flightModel.getFuelFee() 
								+ " </font>"));
						
						// The same three strings are summed twice, once for display and once into
						// totalPrice. For example, price "1000", fuel "50" and airport "50" show
						// ￥1100.0, because the float sum prints in Float's decimal form.
						totalPriceView.setText(Html.fromHtml("总价: <font color='#FF9D3B'>￥"
								+ (Float.parseFloat(seatModel.getPrice()) + Float
										.parseFloat(flightModel.getFuelFee()) + Float
										.parseFloat(flightModel.getAirportFee())) + "</font>"));
						retreatChangeInfo = seatModel.getRetreatChange();
						
						totalPrice = (Float.parseFloat(seatModel.getPrice()) + Float
								.parseFloat(flightModel.getFuelFee()) + Float
								.parseFloat(flightModel.getAirportFee()));
					} catch (Exception e) {
						toaster.showToast(2, "航班信息有误");
						flightsNextButton.setEnabled(false);
					}
	
				}
			}
        }
		
		// Focus goes to the checkbox, so neither picker field, whose focus listeners are set in
		// startDeviceCheck, takes focus when the screen resumes.
		this.needEvidenceBox.setFocusableInTouchMode(true);
		this.needEvidenceBox.requestFocus();
		
		super.onResume();
	}

	/**
	 * Runs in onCreate after setupTitleBar and before any onResume, which reads the views bound
	 * here without null checks.
	 */
	private void startDeviceCheck() {
		loadingDialog4 = new WaitDialog(this);
		toaster = new MessageDialogHelper(this);
		
		dateView = (TextView)this.findViewById(R.id.date);
		flightNoView = (TextView)this.findViewById(R.id.air_company_flightno);
		planeTypeView = (TextView)this.findViewById(R.id.plane_type);
		departTimeView = (TextView)this.findViewById(R.id.form_time);
		departTerminalView = (TextView)this.findViewById(R.id.form_port_terminal);
		arriveTimeView = (TextView)this.findViewById(R.id.to_time);
		arriveTerminalView = (TextView)this.findViewById(R.id.to_port_terminal);
		discountView = (TextView)this.findViewById(R.id.talvatia_price_discount);
		appendMoneyView = (TextView)this.findViewById(R.id.append_money);
		totalPriceView = (TextView)this.findViewById(R.id.total_price);
		ticketChangeView = (TextView)this.findViewById(R.id.ticket_change);
		ticketChangeView.setOnClickListener(this);
		
		passengerEdit = (PromptEditText) findViewById(R.id.passenger);
		passengerEdit.setPromptText("登机人：");
		passengerEdit.setHint("点击添加登机人");
		// Both entry fields are not editable but stay enabled, so they can still take focus and
		// reach their focus listeners.
		passengerEdit.setEditable(false);
		passengerEdit.setEnabled(true);
		passengerEdit.setOnFocusChangeListener(new PassengerListFocusListener(this));
	    
		contactEdit = (PromptEditText) findViewById(R.id.contact);
		contactEdit.setHint("点击添加联系人");
		contactEdit.setPromptText("联系人：");
		contactEdit.setEditable(false);
		contactEdit.setEnabled(true);
		contactEdit.setOnFocusChangeListener(new ContactListFocusListener(this));
	    
		mailAddressLayout = (LinearLayout) findViewById(R.id.mail_addressll);
		
		this.needEvidenceBox = (CheckBox) this.findViewById(R.id.need_evidence);
		this.needEvidenceBox.setOnCheckedChangeListener(new VisibilityToggleListener(this));

		this.mailAddressEdit = (PromptEditText) findViewById(R.id.mail_address);
		mailAddressEdit.setPromptText("寄送地址:");
		mailAddressEdit.setHint("请填写地址");
		
		flightsNextButton = (Button)this.findViewById(R.id.flights_next);
		flightsNextButton.setOnClickListener(this);
		
		backButton = (Button)this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		homeButton = (Button)this.findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
	}
	
	ArrayList contacts = new ArrayList();
	/**
	 * Maps identity number to passenger name. buildPassengerInfos and buildOrderInfo write out
	 * this key and value.
	 */
	HashMap passengers = new HashMap();
	ArrayList allPassengers = new ArrayList();
	/**
	 * The contact that was chosen. validateForm stops the flow while it is empty, and
	 * buildOrderInfo and getBatteryText read it with no null check.
	 */
	ContactInfoModel contactMan;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 0 && requestCode == 0 && data == null) {
			return;
		}
		
		// Without data there is nothing to read for either result code.
		if(data == null) {
			return;
		}
		
		// Result code 0 carries the contact choice and code 1 carries the passenger choice.
		if(resultCode == 0) {
			if (data.getSerializableExtra("contactMan") != null) {
				contactMan = (ContactInfoModel) data.getSerializableExtra("contactMan");
				if (contactMan != null) {
					this.contactEdit.setText(((ContactInfoModel) contactMan).getName());
				} else {
					contactMan = null;
					this.contactEdit.setText("");
				}
			}
			  
			if (data.getSerializableExtra("AllContactMan") != null) {
				contacts = (ArrayList) data.getSerializableExtra("AllContactMan");
			}
			
		} else if (resultCode == 1) {
			
			if (data.getSerializableExtra("Passengers") != null) {
				// Passenger names are joined with commas for display, so two entries show "A,B".
				// The order follows HashMap iteration, not the order of selection.
				passengers = (HashMap) data.getSerializableExtra("Passengers");
				StringBuilder sb = new StringBuilder();
				int i = 0;
				Iterator iter = passengers.entrySet().iterator();
				
				while (iter.hasNext()) {
					Entry next = (Entry) iter.next();
					if (i == 0) {
						sb.append((String) next.getValue());
						i++;
					} else {
						sb.append("," + (String) next.getValue());
					}
				}
				
				this.passengerEdit.setText(sb.toString());
			}
			if (data.getSerializableExtra("AllPassengers") != null) {
				allPassengers = (ArrayList) data.getSerializableExtra("AllPassengers");
			}
		}
	}
	
	private void scheduleRecheck() {
		if (this.validateForm()) {
			this.submitQuery();
		}
	}
	
	/**
	 * Checks the contact first and then the passengers, and shows a toast only for the first
	 * missing item.
	 */
	private boolean validateForm() {
		boolean validated = false;
		if (!InputValidator.isNotEmpty(this.contactMan)) {
			this.toaster.showToast(2, "请添加联系人信息");
		} else if (this.passengers.size() < 1) {
			this.toaster.showToast(2, "请添加乘客信息");
		} else {
			 validated = true;
		}
		
		return validated;
	}
	
	
	private Button flightsNextButton;
	// passengers joined as repeated CpassengerInfos elements
	private String buildPassengerInfos() {
		// Separators go only between entries, so the outermost opening and closing CpassengerInfos
		// tags are not written here. Two passengers give the first Name and IdentityNo pair, a
		// closing and an opening CpassengerInfos tag, then the second pair. An empty map gives an
		// empty string.
		StringBuilder sb = new StringBuilder();
		Iterator iter = passengers.entrySet().iterator();
		int i = 1;
		while (iter.hasNext()) {
			Entry next = (Entry) iter.next();
			sb.append("<Name>" + (String) next.getValue() + "</Name><IdentityNo>" + (String) next.getKey() + "</IdentityNo>");
			if (i != passengers.size()) {
				sb.append("</CpassengerInfos><CpassengerInfos>");
			}
			i++;
		}
		return sb.toString();
	}

	/**
	 * Builds the multi-line summary stored under trans_order_info_str. It reads transAmount,
	 * contactMan and flightModel, so the amount must already be set and a contact must be chosen.
	 */
	private String buildOrderInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("起降时间：");
		sb.append(goDate + " ");
		sb.append(new StringBuffer(flightModel.getDepartureTime()).insert(2, ":"));
		sb.append("→");
		sb.append(new StringBuffer(flightModel.getArrivalTime()).insert(2, ":"));
		sb.append("\n");

		sb.append("起降城市：");
		sb.append(SuiXinFuApplication.getDataStore()
				.getCity(flightModel.getDeparture()).getCityName());
		sb.append("→");

		sb.append(SuiXinFuApplication.getDataStore()
				.getCity(flightModel.getArrival()).getCityName());

		sb.append("\n");
		sb.append("登  机  人：");
		// Each passenger except the last ends with a newline and spaces, so the next name lines up
		// under the label. The counter finds the last entry so that no trailing newline is added.
		int i = 0;
		Iterator iter = passengers.entrySet().iterator();
		while (iter.hasNext()) {
			Entry next = (Entry) iter.next();
			i++;
			if (i != passengers.size()) {
				sb.append((String) next.getValue() + " "
						+ (String) next.getKey() + "\n");
				sb.append("                     ");
			} else {
				sb.append((String) next.getValue() + " " + (String) next.getKey());
			}

		}
		
		sb.append("\n");
		sb.append("联  系  人：");
		sb.append(contactMan.getName())
				.append(" ").append(contactMan.getPhone());
		
		sb.append("\n");
		sb.append("机票数量：");
		sb.append(passengers.size() + "张");

		sb.append("\n");
		sb.append("机票总价：");
		// transAmount is whole cents held in a string, so it is parsed to an int before
		// formatAmount.
		sb.append(InputValidator.formatAmount("" + Integer.parseInt(transAmount)));

		sb.append("\n");
		// The address line appears whenever the field has text, whether or not the receipt
		// checkbox is ticked.
		if (InputValidator.isNotEmpty(this.mailAddressEdit.getText()
				.toString())) {
			sb.append("行程单地址：");
			sb.append(this.mailAddressEdit.getText().toString());
		}

		return sb.toString();
	}
	
	
	/**
	 * Fills requestBundle with the purchase fields. Amt is transAmount, so ensureHelpers must have
	 * run first, and contactMan must be set.
	 */
	@Override
	protected void getBatteryText() {
		this.requestBundle.putValue("Amt", this.transAmount);
		this.requestBundle.putValue("Flight", flightModel.getFlightNo());
		this.requestBundle.putValue("Departure", flightModel.getDeparture());
		this.requestBundle.putValue("Arrival", flightModel.getArrival());
		this.requestBundle.putValue("DepartureDate", goDate);
		this.requestBundle.putValue("DepartureTime", flightModel.getDepartureTime());
		this.requestBundle.putValue("ArrivalTime", flightModel.getArrivalTime());
		this.requestBundle.putValue("AirPlaneType", flightModel.getPlaneType());
		this.requestBundle.putValue("SeatClass", seatModel.getSeatClass());
		this.requestBundle.putValue("DepartureTerminal", flightModel.getDepartureTerminal());
		this.requestBundle.putValue("ArrivalTerminal", flightModel.getArrivalTerminal());
		this.requestBundle.putValue("LinkMan", this.contactMan.getName());
		this.requestBundle.putValue("LinkPhone", this.contactMan.getPhone());
		this.requestBundle.putValue("LinkEmail", this.contactMan.getEmail());
		this.requestBundle.putValue("OtherLinkMethod", this.contactMan.getOtherLinkMethod());
		
		
		String bmailReceiptAddressUserA = "";
		String bmailReceiptUserA = "";
		// The receipt address and addressee stay empty strings unless the checkbox is ticked. In
		// that case the addressee is the contact's name.
		if (this.needEvidenceBox.isChecked()) {
			bmailReceiptAddressUserA = this.mailAddressEdit.getText().toString();
			bmailReceiptUserA = this.contactMan.getName();
		} 
		
		this.requestBundle.putValue("ReceiptAddress", bmailReceiptAddressUserA);
		this.requestBundle.putValue("ReceiptAddressee", bmailReceiptUserA);
		this.requestBundle.putValue("ReceiptPostcode", "");
		this.requestBundle.putValue("B2cCreatorCn", UserSession
				.getLoginName());
		this.requestBundle.putValue("CpassengerInfos", buildPassengerInfos());
		
		this.extras.putString("trans_order_info_str", buildOrderInfo());
		// The amount in extras is read back from requestBundle, so both hold the same string.
		this.extras.putString("amount", this.requestBundle.getValue("Amt"));
	}

	@Override
	protected void ensureHelpers() {
		this.serviceType = TransactionType.BuyAirTicket;
		// amount in cents, without the decimal part
		this.transAmount = "" + Math.round((double) totalPrice * passengers.size() * 100);
		this.transAmount = this.transAmount.replace(".0", "");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ticket_change:
			Bundle bundle = new Bundle();
			bundle.putString("retreat_change", retreatChangeInfo);
			
			Intent intent = new Intent(this, AirRetreatChangeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.flights_next:
			// Validation and submission both go through scheduleRecheck.
			scheduleRecheck();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			// This screen finishes before IndexActivity is started with startActivityReorder.
			finish();
			this.startActivityReorder(new Intent(this, IndexActivity.class));
			
			break;
		default:
			
			break;
		}
	}

	/**
	 * Listener for the contact request started in onResume. As a field initializer, it exists once
	 * the activity object is built, before onResume registers it.
	 */
	private ContactInfoCallback serviceCallback = new FlightInfoQueryListener(this);
}
