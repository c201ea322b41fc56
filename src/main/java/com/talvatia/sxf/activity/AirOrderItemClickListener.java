/*
 * Opens the order detail screen when a row in AirMyOrderActivity's order list is tapped, by
 * copying fields of the tapped order map into the static orderInfoIntent and starting it.
 */
package com.talvatia.sxf.activity;

import android.view.View;
import android.widget.AdapterView;

class AirOrderItemClickListener implements AdapterView.OnItemClickListener {
	final AirMyOrderActivity activity;

	AirOrderItemClickListener(AirMyOrderActivity aactivity) {
		activity = aactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AirMyOrderActivity.orderInfoIntent.putExtra("air_order_no",
				activity.orders.get(position).get("air_order_no"));
		AirMyOrderActivity.orderInfoIntent.putExtra("air_order_amount",
				activity.orders.get(position).get("air_order_amount"));
		AirMyOrderActivity.orderInfoIntent.putExtra("air_order_flightNo",
				activity.orders.get(position).get("air_order_flightNo"));
		// Some keys are renamed on the way: air_order_info becomes up_down_city, departureInfo
		// up_time, arrivalInfo down_time and passengerNum passenger_num.
		AirMyOrderActivity.orderInfoIntent.putExtra("up_down_city",
				activity.orders.get(position).get("air_order_info"));
		AirMyOrderActivity.orderInfoIntent.putExtra("up_time", activity.orders
				.get(position).get("departureInfo"));
		AirMyOrderActivity.orderInfoIntent.putExtra("down_time", activity.orders
				.get(position).get("arrivalInfo"));
		AirMyOrderActivity.orderInfoIntent.putExtra("air_order_fyDesc",
				activity.orders.get(position).get("air_order_fyDesc"));
		AirMyOrderActivity.orderInfoIntent.putExtra("air_order_statusDesc",
				activity.orders.get(position).get("air_order_statusDesc"));
		AirMyOrderActivity.orderInfoIntent.putExtra("passenger_num",
				activity.orders.get(position).get("passengerNum"));
		// passengerNum must parse as an int; with 2 it copies passenger_name0, passenger_name1,
		// passenger_certcode0 and passenger_certcode1. Because the intent is static, extras
		// written on an earlier tap and not overwritten here are still in it.
		int passengerNum = Integer.parseInt(activity.orders.get(position).get(
				"passengerNum"));
		for (int i = 0; i < passengerNum; i++) {
			AirMyOrderActivity.orderInfoIntent.putExtra("passenger_name" + i,
					activity.orders.get(position).get("passenger_name" + i));
			AirMyOrderActivity.orderInfoIntent.putExtra(
					"passenger_certcode" + i,
					activity.orders.get(position).get("passenger_certcode" + i));
		}
		AirMyOrderActivity.orderInfoIntent.putExtra("sign_off_info",
				activity.orders.get(position).get("sign_off_info"));
		activity.startActivity(AirMyOrderActivity.orderInfoIntent);
	}
}
