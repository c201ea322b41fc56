/*
 * Renders OrderDetailModel entries as order rows. getFlightNo picks the lottery icon,
 * getDepartCity fills the issue label, getCardNo gives the payment status text, getArriveCity
 * gives the amount, getCabinClass gives the time, and getCardType gives the prize state. clear
 * empties the list and invalidates the view, while setItems swaps the list without any
 * notification. Child views are cached in a LotteryOrderHolder on the view's tag, and each bind
 * rewrites every field it controls because rows are recycled.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.OrderDetailModel;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LotteryUtils;

import java.util.ArrayList;
import java.util.List;

public class LotteryOrderAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items = null;

	public LotteryOrderAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList();
	}

	public void clear() {
		items.clear();
		notifyDataSetInvalidated();
	}

	/**
	 * Any non-null list is adopted by reference, and null keeps the current one. Callers must
	 * notify the view themselves.
	 */
	public void setItems(List list) {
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
		LotteryOrderHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.lottery_order_list_item, null);
			holder = new LotteryOrderHolder();
			holder.lotteryImage = (ImageView) convertView.findViewById(R.id.lottery_img);
			holder.batchCodeText = (TextView) convertView.findViewById(R.id.batch_code);
			holder.orderStateText = (TextView) convertView.findViewById(R.id.order_state);
			holder.orderAmountText = (TextView) convertView.findViewById(R.id.order_amt);
			holder.prizeAmountText = (TextView) convertView.findViewById(R.id.order_prize_amt);
			holder.orderTimeText = (TextView) convertView.findViewById(R.id.new_order_time);
			convertView.setTag(holder);
		} else {
			holder = (LotteryOrderHolder) convertView.getTag();
		}
		// getFlightNo, getCardNo and getCardType are each compared with equals, so a null value
		// from any of them throws NullPointerException.
		OrderDetailModel om = (OrderDetailModel) items.get(position);
		// Only "ssq", "dlt" and "3d" set an image. For any other kind the row's image is
		// cleared.
		if (om.getFlightNo().equals("ssq")) {
			holder.lotteryImage.setBackgroundResource(R.drawable.lottery_center_ball_dou);
		}
		else if (om.getFlightNo().equals("dlt")) {
			holder.lotteryImage.setBackgroundResource(R.drawable.lottery_center_ball_sup);
		}
		else if (om.getFlightNo().equals("3d")) {
			holder.lotteryImage.setBackgroundResource(R.drawable.lottery_center_ball_3d);
		}
		else {
			// Resource 0 removes the background, which keeps a recycled row from showing the
			// previous order's icon.
			holder.lotteryImage.setBackgroundResource(0);
		}
		holder.batchCodeText.setText("第" + om.getDepartCity() + "期");
		holder.orderStateText.setText(LotteryUtils.getPaymentStatusText(om.getCardNo()));
		holder.orderAmountText.setText(InputValidator.formatAmount(om.getArriveCity()));
		// This keeps characters 5 through 15 of the formatted time. For a value laid out as
		// yyyy-MM-dd HH:mm:ss, that gives MM-dd HH:mm. A formatted string shorter than 16
		// characters throws StringIndexOutOfBoundsException.
		holder.orderTimeText.setText(LotteryUtils.formatDateTime(om.getCabinClass()).substring(5, 16));
		// The prize line is shown only when the status code is "3". Within that case, a prize
		// state other than "0" to "3" leaves whatever text the recycled view already held.
		if (om.getCardNo().equals("3")) {
			holder.prizeAmountText.setVisibility(View.VISIBLE);
			if (om.getCardType().equals("1")) {
				holder.prizeAmountText.setText("已中奖");
			}
			else if (om.getCardType().equals("2")) {
				holder.prizeAmountText.setText("未中奖");
			}
			else if (om.getCardType().equals("0")) {
				holder.prizeAmountText.setText("正在算奖");
			}
			else if (om.getCardType().equals("3")) {
				holder.prizeAmountText.setText("未开奖");
			}
		}
		else {
			holder.prizeAmountText.setVisibility(View.GONE);
		}
		// Alternating colours go on the whole row: the even colour for positions 0, 2, 4… and the
		// odd colour otherwise.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources()
					.getColor(R.color.order_even_color));
		} else {
			convertView.setBackgroundColor(context.getResources()
					.getColor(R.color.order_odd_color));
		}

		return convertView;
	}

}
