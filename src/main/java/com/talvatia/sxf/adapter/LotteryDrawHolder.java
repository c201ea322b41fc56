/*
 * Caches the issue, date and drawn-number text views of one draw row. This lets LotteryDrawAdapter
 * find them once for each inflated view.
 */
package com.talvatia.sxf.adapter;

import android.widget.TextView;

class LotteryDrawHolder {
	TextView batchCodeText;
	TextView openDateText;
	TextView awardCodeText;
}
