/*
 * Caches the date, time, type and amount text views plus the row layout of one transaction row.
 * TransactionAdapter keeps it as the row's tag so the views are looked up only once.
 */
package com.talvatia.sxf.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class TransactionHolder {
    TextView dateText;
    TextView timeText;
    TextView typeText;
    TextView moneyText;
    RelativeLayout rowLayout;
}
