/*
 * Collects a flight search of departure city, arrival city and date, validates it and sends an
 * AirLineQueryModel through flightService. City names come from the application's airport list.
 * Tapping a city field opens QuickActionActivity with request code 0 or 1, and onActivityResult
 * maps the chosen name back to a city code. The title bar's refresh button is relabeled as my
 * orders and starts an order query on airportService. initViews must run first in onCreate, since
 * setTodayDate writes to a view it looks up and every request path uses the dialogs it creates.
 */
package com.talvatia.sxf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.pay.PayActivity;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.AirLineQueryModel;
import com.talvatia.sxf.model.AirportInfoModel;
import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.request.ContactInfoCallback;
import com.talvatia.sxf.request.FlightBookingRequest;
import com.talvatia.sxf.request.FlightListCallback;
import com.talvatia.sxf.request.OrderListCallback;
import com.talvatia.sxf.request.OrderQueryRequest;
import com.talvatia.sxf.util.ListUtils;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.NetworkUtils;
import com.talvatia.sxf.view.PromptTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AirPlaneActivity extends AbstractActivity implements OnClickListener {
	/**
	 * City codes sent in the query; an empty string after a selection means the chosen name
	 * matched no airport.
	 */
	String departureCityCode;
	String arrivalCityCode;
	String goCityName;
	String arrivalCityName;
	/**
	 * Copied from departureDateView's text each time submitQuery runs, before validation reads it.
	 */
	String departureDate;
	PromptTextView goCityView;
	PromptTextView arrivalCityView;
	WaitDialog loadingDialog6;
	MessageDialogHelper promptDialog;
	private FlightBookingRequest flightService = new FlightBookingRequest();
	private OrderQueryRequest airportService = new OrderQueryRequest();
	private List cityItems;
	/**
	 * Starts true and onResume only ever assigns true, so the contact lookup in onResume runs on
	 * every resume.
	 */
	boolean fromIndex = true;
	private String[] cityNames = null;
	ListResult cityStore = new ListResult();
	private String[] hotCityNames;
	private Button nextButton;
	private Button backButton;
	private Button refreshButton;
	private PromptTextView departureDateView;

	private FlightListCallback queryListener = new AirFlightSearchCallback(this);
	private OrderListCallback refreshListener = new AirOrderQueryCallback(this);
	private ContactInfoCallback flightResultListener = new CustomerInfoLoader(this);

	/**
	 * Any request code other than 0 (departure) or 1 (arrival) starts nothing; the code decides
	 * which field onActivityResult fills. cityNames is null when the airport list was empty.
	 */
	void openCityList(int requestCode) {
		Intent intent = new Intent(this, QuickActionActivity.class);
		intent.putExtra("list_string", cityNames);
		intent.putExtra("list_hot", hotCityNames);

		switch (requestCode) {
		case 0:
			startActivityForResult(intent, 0);
			break;
		case 1:
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * Collects each airport's city name and sorts them with ListUtils.sortByPinyin; a null or
	 * empty list gives null rather than an empty array.
	 */
	private String[] buildCityNames() {
		List names = new ArrayList();
		if (this.cityItems != null && this.cityItems.size() > 0) {
			for (AirportInfoModel airport : (List<AirportInfoModel>) this.cityItems) {
				names.add(airport.getCityName());
			}
			return (String[]) ListUtils.sortByPinyin(names).toArray(new String[0]);
		}
		return null;
	}

	/**
	 * Scans every airport and keeps the code of the last one whose city name equals cityName
	 * exactly, so with duplicate names the later entry wins; no match or an empty name gives an
	 * empty string.
	 */
	private String findCityName(String cityName) {
		if (!TextUtils.isEmpty(cityName)) {
			List<AirportInfoModel> pickCitys = this.cityItems;
			String code = "";
			for (AirportInfoModel pick : pickCitys) {
				if (cityName.equals(pick.getCityName())) {
					code = pick.getCityCode();
				}
			}
			return code;
		}
		return "";
	}

	private void initViews() {
		loadingDialog6 = new WaitDialog(this);
		promptDialog = new MessageDialogHelper(this);
		goCityView = (PromptTextView) findViewById(R.id.go_city);
		goCityView.setPromptText("出发城市：");
		goCityView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCityList(0);
			}
		});
		arrivalCityView = (PromptTextView) findViewById(R.id.arrival_city);
		arrivalCityView.setPromptText("到达城市：");
		arrivalCityView.setEditable(false);
		arrivalCityView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCityList(1);
			}
		});
		goCityView.setHint("点击选择出发城市");
		arrivalCityView.setHint("点击选择到达城市");
		departureDateView = (PromptTextView) findViewById(R.id.departure_date);
		departureDateView.setPromptText("出发日期：");
		departureDateView.setEditable(false);
		departureDateView.setOnClickListener(new DatePickerClickListener(this));

		nextButton = (Button) findViewById(R.id.airplane_next);
		nextButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		refreshButton.setText(getString(R.string.my_order));
		// Both services get their listeners here, before submitQuery or ensureHelpers can start a
		// request on them.
		flightService.parseListResponse(queryListener);
		airportService.setListener(refreshListener);

	}

	/**
	 * 设置默认的出发日期为今天
	 */
	private void setTodayDate() {
		departureDateView.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}

	private void loadCityData() {
		// cityItems must be loaded before buildCityNames runs, since it reads this field.
		this.cityItems = SuiXinFuApplication.getDataStore().getAirportList();
		this.cityNames = this.buildCityNames();
		this.hotCityNames = new String[] { "上海", "北京", "南京", "厦门", "大连", "广州", "成都", "杭州", "武汉", "深圳", "福州", "西安", "郑州", "重庆", "青岛" };
	}

	/**
	 * Checks run in order and only the first failure shows a dialog: departure chosen, arrival
	 * chosen, the two codes differ, then the date is not before today. Only when all of these pass
	 * does the result come from checkAgreement.
	 */
	private boolean validateInput() {
		boolean pass = false;
		if (this.departureCityCode == null || this.departureCityCode.equals("")) {
			promptDialog.showQuitDialog("请选择出发城市", "确认");
		} else if (this.arrivalCityCode == null || this.arrivalCityCode.equals("")) {
			promptDialog.showQuitDialog("请选择到达城市", "确认");
		} else if (this.departureCityCode.equals(this.arrivalCityCode)) {
			promptDialog.showQuitDialog("出发城市与到达城市不能相同，请重新选择", "确认");
		} else {

			// A positive value means the chosen date sorts before today; the same day gives zero
			// and passes.
			int kk = compareWithToday(this.departureDate);
			if (kk > 0) {
				promptDialog.showQuitDialog("出发时间不能小于当前时间，请重新选择", "确认");
			} else {
				pass = checkAgreement();
			}
		}
		return pass;
	}

	private void submitQuery() {
		this.departureDate = departureDateView.getText().toString();
		boolean pass = validateInput();
		if (pass) {
			AirLineQueryModel model = new AirLineQueryModel();
			model.setFlightDate(this.departureDate);
			model.setFromCity(this.departureCityCode);
			model.setToCity(this.arrivalCityCode);

			// The loading dialog appears only after validation passes, just before the query
			// starts.
			loadingDialog6.showWithMessage("正在通讯中，请稍候");
			this.flightService.queryAirLine(model);
		}
	}

	/**
	 * 比较今天的日期与所选乘机的日期。
	 * 
	 * @param date
	 *            乘机日期
	 * @return 大于0表示乘机日期早于今天
	 */
	public int compareWithToday(String date) {
		// String comparison works as a date comparison only because both sides are zero-padded
		// yyyy-MM-dd; for example, today ending in -10 and a chosen date ending in -09 in the same
		// month first differ at '1' versus '0', giving 1, so the date counts as past.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return today.compareTo(date);
	}

	public void ensureHelpers() {
		// A network type of -1 is treated as no connection and only shows a message; otherwise the
		// loading dialog is shown while airportService queries orders.
		int networkType = NetworkUtils.getNetworkType();
		if (networkType != -1) {
			loadingDialog6.show();
			airportService.startQuery();
		} else {
			promptDialog.showQuitDialog("当前网络不可用,请检验您的网络", "确认");
		}
	}

	/**
	 * Maps the cabin codes F, C and Y to their display names; any other code gives the
	 * unknown-cabin label.
	 */
	public String cabinName(String cabin) {
		String name = "";
		if (cabin.equals("F")) {
			name = "头等舱";
		} else if (cabin.equals("C")) {
			name = "商务舱";
		} else if (cabin.equals("Y")) {
			name = "经济舱";
		} else {
			name = "未知舱位";
		}
		return name;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK leave every field as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				goCityName = data.getStringExtra("key_select_item");
				departureCityCode = this.findCityName(this.goCityName);
				goCityView.setText(goCityName);
				break;
			case 1:
				arrivalCityName = data.getStringExtra("key_select_item");
				arrivalCityCode = this.findCityName(arrivalCityName);
				arrivalCityView.setText(arrivalCityName);
				LogUtils.error("arrivalCity   " + arrivalCityCode);
				break;
			case 100:
				// Request code 100 carries the picked date in the currentDay extra; only the view
				// changes here, and departureDate picks it up on the next submit.
				departureDateView.setText(data.getStringExtra("currentDay"));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.airplane_next:
			submitQuery();
			break;
		case R.id.btn_refresh:
			ensureHelpers();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.air_plane, R.layout.lottery_title_bar_refresh, getString(R.string.airplane_booking));
		initViews();
		this.setTodayDate();
		// 加载城市列表
		this.loadCityData();
	}

	@Override
	protected void onResume() {
		this.titleResId = R.string.airplane_booking;
		super.onResume();

		SuiXinFuApplication.getInstance().finishActivity(AirAddContactActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(AirAddPassengerActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(AirContactListActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(AirFlightInfoActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(AirFlightPlanesActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(AirMyOrderActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(PayActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(AirOrderInfoActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(AirPassengerListActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(AirRetreatChangeActivity.class);

		MenuConfig.tag = "AirPlaneActivity";
		businessCode = TransactionType.BuyAirTicket.toString();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String fromActivity = bundle.getString("from_activity");
			if (fromActivity != null && fromActivity.equals(IndexActivity.class.getName())) {
				fromIndex = true;
			}
		} else {
			fromIndex = true;
		}
		if (fromIndex) {
			flightService.setFlightCallback(flightResultListener);
			flightService.contactOperation(1, "", "");
		}
		agreeCheckBox.setFocusableInTouchMode(true);
		agreeCheckBox.requestFocus();
		// Restores today's date if the date view is empty on resume.
		if (TextUtils.isEmpty(departureDateView.getText().toString())) {
			setTodayDate();
		}

	}

}
