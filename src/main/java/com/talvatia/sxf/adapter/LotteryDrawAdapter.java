/*
 * Lists lottery draws from KeyValueEntry items. getValue gives the issue number, getExtra gives
 * the date (shown next to its weekday), and getKey and getHint are passed to
 * LotteryUtils.formatNumbersHtml for the drawn numbers. setItems only swaps the list and does not
 * notify the view. Each row's three text views are cached in a LotteryDrawHolder kept as the
 * view's tag.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.KeyValueEntry;
import com.talvatia.sxf.util.LotteryUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LotteryDrawAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items = null;

	public LotteryDrawAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList();
	}

	public void setItems(List list) {
		// Any non-null list is adopted by reference, and null keeps the current one. No notify
		// call is made.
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
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LotteryDrawHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lottery_draw_list_item,
					null);
			holder = new LotteryDrawHolder();
			holder.batchCodeText = (TextView) convertView
					.findViewById(R.id.batch_code);
			holder.openDateText = (TextView) convertView
					.findViewById(R.id.open_date);
			holder.awardCodeText = (TextView) convertView
					.findViewById(R.id.open_award_code);
			convertView.setTag(holder);
		} else {
			holder = (LotteryDrawHolder) convertView.getTag();
		}
		KeyValueEntry item = (KeyValueEntry) items.get(position);
		holder.batchCodeText.setText("第" + item.getValue() + "期");
		// The weekday is computed from formatDate's output, which formatWeekday parses as
		// yyyy-MM-dd. If that output does not parse, the row shows the date, two spaces and an
		// empty weekday.
		holder.openDateText.setText(LotteryUtils.formatDate(item.getExtra())
				+ "  "
				+ formatWeekday(LotteryUtils.formatDate(item.getExtra())));
		// Passing false as the third argument to formatNumbersHtml is the same for every row.
		holder.awardCodeText.setText(LotteryUtils.formatNumbersHtml(
				item.getKey(), item.getHint(), false));
		return convertView;
	}

	/**
	 * The input is parsed as yyyy-MM-dd and the result is formatted with pattern "E", giving the
	 * short day name in the default locale. Both formatters are created on each call.
	 */
	public static String formatWeekday(String dateStr) {  
	    SimpleDateFormat sdf_in = new SimpleDateFormat("yyyy-MM-dd");
	    SimpleDateFormat sdf_out = new SimpleDateFormat("E");
	    Date date = null;
	    try {
			date = sdf_in.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	    return sdf_out.format(date);
	} 
}
