/*
 * Lists Payload transaction rows: getFirst is the date, getSecond the time, getFourth the type,
 * and getThird the amount, followed by 元. Rows alternate between a light blue and a white
 * background. clear empties the list and invalidates the view, while setItems only swaps the list.
 * Child views are cached in a TransactionHolder kept as the view's tag.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.Payload;

import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items = null;

	public TransactionAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList();
	}

	public void clear() {
		// This empties the list object currently held, which may be one a caller passed to
		// setItems.
		items.clear();
		notifyDataSetInvalidated();
	}

	public void setItems(List list) {
		// Any non-null list is adopted by reference, and null keeps the current one. No notify
		// call is made, so callers must notify the view themselves.
		if (list != null && list.size() >= 0) {
			items = list;
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TransactionHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.talvatia_acc_transaction_recode_item, null);
			holder = new TransactionHolder();
			holder.typeText = (TextView) convertView
					.findViewById(R.id.tv_pay_type);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.tv_pay_money);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.tv_pay_date);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_pay_time);
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.talvatia_acc_relative);
			convertView.setTag(holder);
		} else {
			holder = (TransactionHolder) convertView.getTag();
		}
		Payload pd = (Payload) items.get(position);
		holder.dateText.setText(pd.getFirst());
		holder.timeText.setText(pd.getSecond());
		holder.typeText.setText(pd.getFourth());
		// The amount is shown exactly as getThird returns it, with only 元 appended.
		holder.moneyText.setText(pd.getThird() + "元");
		// Even positions get rgb(231, 240, 245) and odd positions get white. The colour is set on
		// both branches, so recycled rows are always repainted.
		if (position % 2 == 0) {
			holder.rowLayout.setBackgroundColor(Color.rgb(231, 240, 245));
		} else {
			holder.rowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		return convertView;
	}

}
