/*
 * Lists the air orders passed in the launching intent, grouped under arrival-date header rows.
 * onCreate sets the layout, creates the shared detail intent and finds the views, then
 * ensureHelpers asks buildOrderItems for one flat list of maps. In that list a header map (key
 * air_order_date_tag) sits before the orders of each date. A non-empty list feeds an
 * AirOrderListAdapter; a null or empty one shows the empty-state layout instead.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.model.KeyValueEntry;
import com.talvatia.sxf.model.OrderModel;
import com.talvatia.sxf.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AirMyOrderActivity extends AbstractActivity {

	/**
	 * Must run after onCreate has found orderList and emptyLayout, because both are used here; the
	 * click listener is attached only when there are rows.
	 */
	public void ensureHelpers() {
		orders = buildOrderItems();
		if (orders != null && orders.size() > 0) {
			AirOrderListAdapter adapter = new AirOrderListAdapter(this, this,
					android.R.layout.simple_expandable_list_item_1, orders);
			orderList.setAdapter(adapter);
			orderList.setOnItemClickListener(itemClickListener);
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private ListView orderList;
	private RelativeLayout emptyLayout;
	List<Map<String, String>> orders;
	/**
	 * Holds header maps only; the same map objects are also placed in the row list.
	 */
	List dateHeaders = new ArrayList();
	/**
	 * Created in onCreate for AirOrderInfoActivity; being static, it is shared by every instance
	 * of this screen.
	 */
	static Intent orderInfoIntent;
	AdapterView.OnItemClickListener itemClickListener = new AirOrderItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.air_myorder, R.layout.air_order_list_title,
				getString(R.string.air_myorder));
		orderInfoIntent = new Intent(this, AirOrderInfoActivity.class);
		orderList = (ListView) findViewById(R.id.air_order_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.order_list_null);
		ensureHelpers();
	}

	/**
	 * The first element of extra "list" must itself be the list of OrderModel objects, and every
	 * arrive time needs at least 10 characters, since its first 10 form the date key. Returns null
	 * when that inner list is empty.
	 */
	private List buildOrderItems() {
		Map headerMap = new HashMap();
		List orderMapList = new ArrayList();
		// 设置日期不重复的list
		List dataList = new ArrayList();
		Bundle bundle = getIntent().getExtras();
		ArrayList olist = (ArrayList) bundle.getParcelableArrayList("list");
		List olistt = (List) olist.get(0);
		if (olistt != null && olistt.size() > 0) {
			// Compares every pair of orders; an order always matches itself, so each order's date
			// is added at least once, and the duplicates are removed below.
			for (int num = 0; num < olistt.size(); num++) {
				for (int num1 = 0; num1 < olistt.size(); num1++) {
					if (((OrderModel) olistt.get(num)).getArriveTime()
							.toString().substring(0, 10)
							.equals(((OrderModel) olistt.get(num1))
									.getArriveTime().toString().substring(0, 10))) {
						dataList.add(((OrderModel) olistt.get(num))
								.getArriveTime().substring(0, 10));
					}
				}
			}
			if (dataList != null && dataList.size() > 0) {
				dataList = ListUtils.removeDuplicates(dataList);
				headerMap.put("air_order_date_tag", dataList.get(0));
				dateHeaders.add(headerMap);
				orderMapList.add(headerMap);
			}
			
			// Later headers are added only when an order's date differs from dataList[dateIndex],
			// so orders must come grouped by date in dataList's order. Example: dates A, A, B with
			// dataList [A, B] give header A, order, order, header B, order.
			int dateIndex = 0;
			// 构造填充数据者的数据
			for (Iterator iterator = olistt.iterator(); iterator.hasNext();) {
				OrderModel orderInfo = (OrderModel) iterator.next();
				Map orderMap = new HashMap();
				// Keys and getters are paired exactly as written (air_order_flightNo holds the
				// total price), so whatever reads a row must use these keys.
				orderMap.put("air_order_date", orderInfo.getArriveTime());
				orderMap.put("air_order_statusDesc", orderInfo.getRemark());
				orderMap.put("air_order_fyDesc", orderInfo.getStatusText());
				orderMap.put("air_order_flightNo", orderInfo.getTotalPrice());
				orderMap
						.put(
								"air_order_info",
								new StringBuilder()
										.append(
												SuiXinFuApplication
														.getDataStore()
														.getCity(
																orderInfo
																		.getOrderId()).getCityName())
										.append("→")
										.append(
												SuiXinFuApplication
														.getDataStore()
														.getCity(
																orderInfo
																		.getArriveCity()).getCityName()).toString());
				orderMap.put("air_order_no", orderInfo.getCabinType());
				orderMap.put("air_order_num", orderInfo.getDepartTime());
				orderMap.put("air_order_amount", orderInfo.getAirline());
				orderMap.put("passengerNum", orderInfo.getDepartTime());
				// insert(2, ":") puts a colon after the first two characters, so "0830" becomes
				// "08:30"; a value shorter than two characters throws.
				StringBuffer buffer=new StringBuffer();
				buffer.append(orderInfo.getDepartCity());
				buffer.insert(2, ":");
				orderMap.put("departureInfo",new StringBuilder().append(orderInfo.getFlightNo()).append(" ").append(buffer).toString());
				StringBuffer buffer2=new StringBuffer();
				buffer2.append(orderInfo.getArriveDate());
				buffer2.insert(2, ":");
				orderMap.put("arrivalInfo", new StringBuilder().append(orderInfo.getDepartDate()).append(" ").append(buffer2).toString());
				// The depart-time text is parsed as the passenger count and must not exceed the
				// segment count. Each passenger gets indexed name and cert-code keys, while
				// sign_off_info is overwritten each time, so the last segment's extra is kept.
				int sum = Integer.parseInt(orderInfo.getDepartTime());
				for (int num = 0; num < sum; num++) {
					KeyValueEntry kv = (KeyValueEntry) orderInfo
							.getSegments().get(num);
					orderMap.put("passenger_name" + num, kv.getKey());
					orderMap.put("passenger_certcode" + num, kv.getValue());
					orderMap.put("sign_off_info", kv.getExtra());
				}

				
				
				if (!((String) dataList.get(dateIndex)).equals(orderMap.get(
						"air_order_date").toString().substring(0, 10))) {
					
					Map dateMap = new HashMap();
					dateMap.put("air_order_date_tag", orderInfo
							.getArriveTime().substring(0, 10));
					dateHeaders.add(dateMap);
					orderMapList.add(dateMap);
					// dateIndex stops at the last entry, so any further date change still adds a
					// header but is then compared against the final date.
					if (dateIndex < (dataList.size() - 1))
						dateIndex++;
				}

				// 加入列表
				orderMapList.add(orderMap);
				
			}
			return orderMapList;
		}
		return null;
	}
}
