/*
 * Renders a list of orders in which each order is a HashMap read by the keys "redBallValue",
 * "blueBallValue", "type_num" and "zhushu". No view holder is kept, so the child views are looked
 * up on every bind. The price column is the integer under "zhushu" multiplied by 2 and followed by
 * 元.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.util.HashMap;
import java.util.List;

public class DoubleBallOrderAdapter extends BaseAdapter {

	private List orders;
	private Context context;

	public DoubleBallOrderAdapter(Context context, List orders) {
		this.context = context;
		this.orders = orders;
	}

	public int getCount() {
		return orders.size();
	}

	public Object getItem(int position) {
		return orders.get(position);
	}

	public long getItemId(int position) {
		// The map's hashCode depends on its current entries, so the id changes if the map is
		// edited, and two maps with equal contents share the same id.
		return ((HashMap) orders.get(position)).hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView red;
		TextView blue;
		TextView zhushu;
		TextView price;
		RelativeLayout bg;
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The view is inflated with no parent, so the root's layout params from XML are not
			// applied against the list.
			convertView = li.inflate(R.layout.lottery_double_ball_order_list,
					null);
		}

		// These lookups run on every call, recycled view or not.
		red = (TextView) convertView.findViewById(R.id.double_ball_red);
		blue = (TextView) convertView.findViewById(R.id.double_ball_blue);
		zhushu = (TextView) convertView
				.findViewById(R.id.double_ball_order_zhushu);
		price = (TextView) convertView
				.findViewById(R.id.double_ball_order_price);

		bg = (RelativeLayout) convertView.findViewById(R.id.lottery_list_item_bg);
		// Every row gets the same background resource.
		bg.setBackgroundResource(R.drawable.lottery_order_list_mid_bg);
		
		// The values stored under these keys must be CharSequence instances. Any other type fails
		// the cast and throws ClassCastException.
		red.setText((CharSequence) ((HashMap) orders.get(position))
				.get("redBallValue"));
		blue.setText((CharSequence) ((HashMap) orders.get(position))
				.get("blueBallValue"));
		zhushu.setText((CharSequence) ((HashMap) orders.get(position))
				.get("type_num"));

		// The "zhushu" value must be a decimal integer string. For example, "3" gives 3 × 2 = 6
		// and shows "6元". A missing or non-numeric value throws NumberFormatException, and a value
		// above about 1.07 billion overflows int when doubled.
		price.setText(Integer
				.parseInt((String) ((HashMap) orders.get(position)).get("zhushu")) * 2
				+ "元");

		return convertView;
	}

}
