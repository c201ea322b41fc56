/*
 * Shows AirMyOrderActivity's order maps as two kinds of rows. Maps also present in dateHeaders
 * draw a date tag and are disabled; the others draw an order's date, status text, flight number,
 * route info and amount. Every lookup reads activity.orders by position rather than the list given
 * to the constructor.
 */
package com.talvatia.sxf.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.util.List;
import java.util.Map;

class AirOrderListAdapter extends ArrayAdapter<Map<String, String>> {
	final AirMyOrderActivity activity;

	public AirOrderListAdapter(AirMyOrderActivity aactivity,
			Context paramContext, int paramInt, List<Map<String, String>> list) {
		super(paramContext, paramInt, list);
		activity = aactivity;
	}

	/**
	 * Positions index activity.orders directly, so they must match that list.
	 */
	public Map<String, String> getOrderItem(int position) {
		return activity.orders.get(position);
	}

	/**
	 * Returning false makes the ListView ask isEnabled for each row.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public Map<String, String> getItem(int position) {
		return getOrderItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// Date header rows use their own layout; order rows show the order details
		if (activity.dateHeaders
				.contains(AirOrderListAdapter.this.getOrderItem(position))) {
			// contains compares maps by equals, so a row is a header whenever its map equals any
			// map in dateHeaders.
			v = LayoutInflater.from(activity.getApplicationContext()).inflate(
					R.layout.air_myorder_list_tag, null);
			TextView airOrderListTag = (TextView) v
					.findViewById(R.id.group_list_item_text);
			airOrderListTag.setText(AirOrderListAdapter.this.getOrderItem(
					position).get("air_order_date_tag"));
		} else {
			v = LayoutInflater.from(activity.getApplicationContext()).inflate(
					R.layout.air_myorder_list, null);
			TextView airOrderDate = (TextView) v
					.findViewById(R.id.air_order_date_value);
			TextView airOrderStatusDesc = (TextView) v
					.findViewById(R.id.air_order_statusDesc);
			TextView airOrderFlightNo = (TextView) v
					.findViewById(R.id.air_order_flightNo);
			TextView airOrderInfo = (TextView) v
					.findViewById(R.id.air_order_info_value);
			TextView airOrderAmount = (TextView) v
					.findViewById(R.id.air_order_amount_value);

			airOrderDate.setText(AirOrderListAdapter.this.getOrderItem(position)
					.get("air_order_date"));
			// The status view shows air_order_fyDesc, not air_order_statusDesc.
			airOrderStatusDesc.setText(AirOrderListAdapter.this.getOrderItem(
					position).get("air_order_fyDesc"));
			airOrderFlightNo.setText((String) AirOrderListAdapter.this
					.getOrderItem(position).get("air_order_flightNo"));
			airOrderInfo.setText((String) AirOrderListAdapter.this
					.getOrderItem(position).get("air_order_info"));
			airOrderAmount.setText((String) AirOrderListAdapter.this
					.getOrderItem(position).get("air_order_amount"));

		}
		return v;
	}

	/**
	 * Header rows are disabled here, so the list's item click listener is not called for them.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !activity.dateHeaders
				.contains(AirOrderListAdapter.this.getOrderItem(position));
	}
}
