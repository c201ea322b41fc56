/*
 * Lists the flights found for a route and date. The user can sort them by time or by cheapest
 * seat, query another date, or open one flight's booking screen. onCreate builds the views and
 * adapter in ensureHelpers, and onResume copies the query result from the intent into flights. The
 * adapter shares that list, so every change is made in place and followed by notifyDataSetChanged.
 * A new date from the picker leads to queryAirLine, and queryCallback is handed to serviceClient
 * in ensureHelpers. openFlightInfo passes the chosen flight and seat on under the keys
 * AirFlightInfoActivity reads.
 */
package com.talvatia.sxf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.AirLineQueryModel;
import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.model.PaymentDetailModel;
import com.talvatia.sxf.model.ProductInfoModel;
import com.talvatia.sxf.request.FlightBookingRequest;
import com.talvatia.sxf.request.FlightListCallback;
import com.talvatia.sxf.util.FlightComparator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PlaneListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AirFlightPlanesActivity extends AbstractActivity implements
		View.OnClickListener {

	private Button timeButton;
	private Button dateSelectButton;
	private Button priceButton;
	private TextView locationView;
	TextView dateView;
	TextView countView;

	private String goCity;
	private String arrivalCity;
	String goDate;
	private ExpandableListView flightListView;
	PlaneListAdapter flightAdapter;
	
	/**
	 * The adapter holds this list by reference, so its contents are replaced with clear and addAll
	 * rather than by assigning a new list.
	 */
	List flights = new ArrayList();
	
	private Button homeButton;
	private ListResult queryResult;
	private Bundle extras = null;
	/**
	 * Decides whether onResume reloads the list from the intent.
	 */
	boolean hasResult = true;

	private Button backButton;
	
	private FlightBookingRequest serviceClient = new FlightBookingRequest();
	
	/**
	 * allInfoFlag and customerInfo are passed on unchanged to AirFlightInfoActivity by
	 * openFlightInfo.
	 */
	boolean allInfoFlag = true;
	ListResult customerInfo = new ListResult();
	

	WaitDialog loadingDialog5;
	MessageDialogHelper toaster;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupTitleBar(R.layout.air_flight_plane,
				R.layout.opr_title_bar, getString(R.string.airplane_query));
		this.ensureHelpers();	
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "AirFlightPlaneActivity";
		extras = getIntent().getExtras();
		// The route text, city codes and flag are read even when the extras hold no query result.
		if (extras != null) {
			customerInfo = (ListResult) extras
					.getSerializable("AirCustomerInfoModel");
			locationView.setText(extras.getString("GoCityStr") + "-"
					+ extras.getString("ToCityStr"));
			goCity = extras.getString("goCity");
			arrivalCity = extras.getString("arrivalCity");
			allInfoFlag = extras.getBoolean("allInfoFlag");
		}
		

		if (this.hasResult) {
			if (extras == null) {
				super.onResume();
				return;
			}
			queryResult = (ListResult) extras
					.getSerializable("AirLineQueryReusltModel");
			String departDate = extras.getString("GoDate");
			goDate = departDate;
			dateView.setText(departDate);
			// With no result, the list keeps its current contents.
			if (queryResult == null) {
				super.onResume();
				return;
			}

			// Every resume that has a result in the extras reloads flights from the intent, which
			// replaces any sorted order.
			flights.clear();
			flights.addAll(queryResult.getItems());

			countView.setText("共" + flights.size() + "条");
			flightAdapter.notifyDataSetChanged();
			
		}
		
		super.onResume();
	}

	private void ensureHelpers() {
		
		loadingDialog5 = new WaitDialog(this);
		toaster = new MessageDialogHelper(this);
		
		backButton = (Button) this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		homeButton = (Button) this.findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);

		timeButton = (Button) this.findViewById(R.id.time);
		timeButton.setOnClickListener(this);
		timeButton.setText("时间↓");

		dateSelectButton = (Button) this.findViewById(R.id.date_select);
		dateSelectButton.setOnClickListener(new DatePickClickListener(
				this));

		
		priceButton = (Button) this.findViewById(R.id.price);
		priceButton.setOnClickListener(this);
		priceButton.setText("价格↓");
		dateView = (TextView) this.findViewById(R.id.date);
		locationView = (TextView) this.findViewById(R.id.location);
		countView = (TextView) this.findViewById(R.id.count);
		// queryCallback is a field initializer, so it is already built when it is handed to
		// serviceClient here.
		serviceClient.parseListResponse(queryCallback);
		
		flightListView = (ExpandableListView) findViewById(R.id.exListView);
		// The adapter gets the flights list itself, which is why later updates change that list in
		// place.
		flightAdapter = new PlaneListAdapter(this.getBaseContext(), flightListView, flights);
		flightListView.setAdapter(flightAdapter);

		FlightPlaneChildClickListener expandableListener = new FlightPlaneChildClickListener(this);
		flightListView.setOnChildClickListener(expandableListener);
		
	}

	/**
	 * Maps cabin code F, C or Y to its label. Any other code keeps the unknown-cabin label.
	 */
	public String seatClassName(String className) {

		String seatName = "未知舱位";

		if (className.equals("F")) {
			seatName = "头等舱";
		} else if (className.equals("C")) {
			seatName = "商务舱";
		} else if (className.equals("Y")) {
			seatName = "经济舱";
		}

		return seatName;
	}

	// sortBy 1 orders by lowest seat price, otherwise by time
	public void sortFlights(int sortBy, int direction) {
		// Works on a copy of the list, but the copy holds the same flight objects, so the fields
		// set below also change the models in flights.
		List sortFlights = new ArrayList();
		
		sortFlights.addAll(this.flights);
		
		if (sortBy == 1) {
			FlightComparator priceComp = new FlightComparator(1, 1);
			for (int i = 0; i < sortFlights.size(); i++) {
				PaymentDetailModel fm = (PaymentDetailModel) sortFlights.get(i);
				
				List lowestProdInfo = fm.getSeats();
				// Sorts the flight's own seat list in place with comparator mode 1 and direction
				// 1. The seat at index 0 then supplies the discount, class label and price shown
				// for that flight.
				Collections.sort(lowestProdInfo, priceComp);
				
				
				String discountStr = "";
				// For example, a discount of "0.5" puts "5.0折 " before the cabin name, while "1"
				// puts the full-price label there.
				if (Float.parseFloat(((ProductInfoModel)fm.getSeats().get(0)).getDiscount()) * 10 > 10) {
					discountStr = "";
				} else if (Float.parseFloat(((ProductInfoModel)fm.getSeats().get(0)).getDiscount()) * 10 == 10) {
					discountStr = "全价 ";
				} else {
					discountStr = (Float.parseFloat(((ProductInfoModel)fm.getSeats().get(0)).getDiscount()) * 10) + "折 ";
				}
				
				fm.setTicketStatus(discountStr + this.seatClassName(((ProductInfoModel)fm.getSeats().get(0)).getCabinCode()) + ((ProductInfoModel)fm.getSeats().get(0)).getSeatClass());
				// The price goes into seatNo and the sorted seats into passengers, so these
				// setters carry display values for the row.
				fm.setSeatNo(((ProductInfoModel)fm.getSeats().get(0)).getPrice());
				fm.setPassengers(lowestProdInfo);
				sortFlights.set(i, fm);
			}
			
			// Flights are then ordered by comparator mode 2 in the requested direction. Sorting by
			// time uses mode 0 instead.
			FlightComparator flightComp = new FlightComparator(2, direction);
			Collections.sort(sortFlights, flightComp);
		} else {
			FlightComparator flightComp = new FlightComparator(0, direction);
			Collections.sort(sortFlights, flightComp);
		}

		this.flights.clear();
		this.flights.addAll(sortFlights);
		this.flightAdapter.notifyDataSetChanged();
	} 

	
	/**
	 * These bundle keys match the ones AirFlightInfoActivity.onResume reads, so renaming a key on
	 * one side breaks the other.
	 */
	public void openFlightInfo(PaymentDetailModel seatFlights, ProductInfoModel minPriceSeat) {
		Intent showFlightsIntent = new Intent(this,
				AirFlightInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("AirLineCflightsModel", seatFlights);
		bundle.putSerializable("AirLineCseatsModel", minPriceSeat);
		bundle.putBoolean("allInfoFlag", this.allInfoFlag);
		bundle.putSerializable("AirCustomerInfoModel", customerInfo);
		bundle.putString("goDate", goDate);
		bundle.putString("from_activity", AirFlightInfoActivity.class.getName());
		showFlightsIntent.putExtras(bundle);
		startActivity(showFlightsIntent);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK starts a new query for the same cities. currentDay becomes goDate before
		// the query model is built.
		if (resultCode == Activity.RESULT_OK) {
			goDate = data.getStringExtra("currentDay");

			AirLineQueryModel queryModel = new AirLineQueryModel();
			queryModel.setFlightDate(goDate);
			queryModel.setFromCity(this.goCity);
			queryModel.setToCity(this.arrivalCity);
			loadingDialog5.showWithMessage("正在通讯中，请稍候");
			serviceClient.queryAirLine(queryModel);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time:
			// The button text holds the sort state. The first press sorts with direction 1 and
			// flips the arrow, and the next press sorts with -1.
			if (this.timeButton.getText().equals("时间↓")) {
				sortFlights(0,1);
				this.timeButton.setText("时间↑");
			} else {
				sortFlights(0,-1);
				this.timeButton.setText("时间↓");
			}
			break;
		case R.id.price:
			if (this.priceButton.getText().equals("价格↓")) {
				sortFlights(1,1);
				this.priceButton.setText("价格↑");
			} else {
				sortFlights(1,-1);
				this.priceButton.setText("价格↓");
			}
			break;
		case R.id.back_btn:
			this.titleResId = R.string.airplane_booking;
			finish();
			break;
		case R.id.home_btn:
			startActivityReorder(new Intent(this, IndexActivity.class));
			break;
		default:

			break;
		}
	}

	/**
	 * Receives the list replies. It is built when the activity object is constructed, so
	 * ensureHelpers can register it during onCreate.
	 */
	private FlightListCallback queryCallback = new FlightPlanesQueryListener(this);


}
