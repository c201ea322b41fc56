/*
 * Shows the details of one air order taken from string extras on the launching intent, each placed
 * after a fixed Chinese label prefix. onCreate installs the custom title bar and layout first,
 * then ensureHelpers finds the labels and fills them.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirOrderInfoActivity extends AbstractActivity {

	protected TextView titleText;

	/**
	 * requestWindowFeature must come before setContentView, or Android throws; trans_title is
	 * looked up only after setFeatureInt has installed the title layout that holds it.
	 */
	@Override
	protected void setupTitleBar(int layoutId, int titleLayoutId, String title) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(layoutId);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayoutId);
		titleText = (TextView) findViewById(R.id.trans_title);
		titleText.setText(title);
	}

	private TextView orderNoLabel;
	private TextView payAmountLabel;
	private TextView flightInfoLabel;
	private TextView cityLabel;
	private TextView upTimeLabel;
	private TextView downTimeLabel;
	private TextView statusLabel;
	private TextView explainLabel;
	private TextView customerInfoLabel;
	private TextView signOffLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.air_myorder_info, R.layout.air_order_list_title,
				getString(R.string.air_order_info));
		ensureHelpers();
	}

	/**
	 * Must run after setContentView so that findViewById finds the labels. Because the text is
	 * built by concatenation, a missing extra shows as "null" after its prefix.
	 */
	public void ensureHelpers() {

		List orderStrings = new ArrayList();
		Intent intent = getIntent();
		Map orderMap = new HashMap();

		orderNoLabel = (TextView) findViewById(R.id.order_no_lable);
		payAmountLabel = (TextView) findViewById(R.id.pay_amount_lable);
		flightInfoLabel = (TextView) findViewById(R.id.flight_info_lable);
		cityLabel = (TextView) findViewById(R.id.up_down_city_lable);
		upTimeLabel = (TextView) findViewById(R.id.up_time_lable);
		downTimeLabel = (TextView) findViewById(R.id.down_time_lable);
		statusLabel = (TextView) findViewById(R.id.order_status_lable);
		explainLabel = (TextView) findViewById(R.id.order_explain_lable);
		customerInfoLabel = (TextView) findViewById(R.id.customer_info_lable);
		signOffLabel = (TextView) findViewById(R.id.Sign_off_info_lable);

		orderNoLabel.setText("订单编号： "
				+ intent.getStringExtra("air_order_no"));
		payAmountLabel.setText("支付金额： "
				+ intent.getStringExtra("air_order_amount"));
		flightInfoLabel.setText("航班信息： "
				+ intent.getStringExtra("air_order_flightNo"));
		cityLabel.setText("起降城市： " + intent.getStringExtra("up_down_city"));
		upTimeLabel.setText("起飞时间： " + intent.getStringExtra("up_time"));
		downTimeLabel.setText("降落时间： " + intent.getStringExtra("down_time"));
		statusLabel.setText("订单状态： " + intent.getStringExtra("air_order_fyDesc"));
		explainLabel.setText("订单说明： "
				+ intent.getStringExtra("air_order_statusDesc"));

		// passenger_num must be present and numeric, or parseInt throws. For each index from 0 to
		// n-1, one "name -- certcode" line is appended, so n = 2 gives two lines.
		int num = Integer.parseInt(intent.getStringExtra("passenger_num"));
		StringBuffer passengerInfoBuffer = new StringBuffer();
		for (int h = 0; h < num; h++) {
			passengerInfoBuffer
					.append(intent.getStringExtra("passenger_name" + h)
							+ " -- "
							+ intent.getStringExtra("passenger_certcode" + h)
							+ "\n");
		}

		customerInfoLabel.setText(passengerInfoBuffer);
		// Unlike the other labels this one has no prefix, and a missing extra leaves the label
		// empty.
		signOffLabel.setText(intent.getStringExtra("sign_off_info"));
	}
}
