/*
 * Caches the icon and the five text views of one order row. LotteryOrderAdapter stores it on the
 * row's tag.
 */
package com.talvatia.sxf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LotteryOrderHolder {
	ImageView lotteryImage;
	TextView batchCodeText;
	TextView orderTimeText;
	TextView orderStateText;
	TextView orderAmountText;
	TextView prizeAmountText;
}
