/*
 * Caches the five text views of one payment record row.
 */
package com.talvatia.sxf.adapter;

import android.widget.TextView;

class PayRecordHolder {
  TextView typeView;
  TextView amountView;
  TextView dateView;
  TextView timeView;
  TextView statusView;
}
