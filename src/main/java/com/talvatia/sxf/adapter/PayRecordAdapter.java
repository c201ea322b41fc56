/*
 * Lists payment records, each a TransactionRecordModel. A row shows a type name looked up from the
 * record code, a formatted amount, the date and time parts of the pay date, and a status text from
 * the response code. Rows are recycled through PayRecordHolder, and all formatting goes through
 * InputValidator and TransactionRecordFragment.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.fragment.TransactionRecordFragment;
import com.talvatia.sxf.model.TransactionRecordModel;
import com.talvatia.sxf.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

public class PayRecordAdapter extends BaseAdapter {
  private Context context;
  private LayoutInflater inflater;
  private List payRecords = null;

  public PayRecordAdapter(Context context) {
    this.context = context;
    this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.payRecords = new ArrayList();
  }

  public void clear() {
    // Clears the list in place, so a list passed to setRecords is emptied as well.
    this.payRecords.clear();
    notifyDataSetInvalidated();
  }

  public void setRecords(List records) {
    // A null list is ignored and the old records are kept; the size test passes for any list,
    // empty ones included. No change notification is sent here, so the view shows the new records
    // only after the caller notifies the adapter.
    if ((records != null) && (records.size() >= 0)) {
      this.payRecords = records;
    }
  }

  public int getCount() {
    return this.payRecords.size();
  }

  public Object getItem(int position) {
    return this.payRecords.get(position);
  }

  public long getItemId(int position) {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    PayRecordHolder viewHolder = null;
    if (convertView == null) {
      // Inflated without a parent and cached with its holder as the tag, so later calls reuse the
      // row.
      convertView = this.inflater.inflate(R.layout.pay_listview_item, null);
      viewHolder = new PayRecordHolder();
      viewHolder.typeView = ((TextView)convertView.findViewById(R.id.tv_pay_type));
      viewHolder.amountView = ((TextView)convertView.findViewById(R.id.tv_pay_money));
      viewHolder.dateView = ((TextView)convertView.findViewById(R.id.tv_pay_date));
      viewHolder.timeView = ((TextView)convertView.findViewById(R.id.tv_pay_time));
      viewHolder.statusView = ((TextView)convertView.findViewById(R.id.tv_pay_status));
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (PayRecordHolder)convertView.getTag();
    }

    TransactionRecordModel rm = (TransactionRecordModel)this.payRecords.get(position);
    viewHolder.typeView.setText(InputValidator.lookupNameByCode(rm.getRecordCode()));
    viewHolder.amountView.setText(InputValidator.formatAmount(rm.getMoney()));
    // The same pay date feeds both the date view and the time view.
    viewHolder.dateView.setText(InputValidator.getDatePart(rm.getPayDate()));
    viewHolder.timeView.setText(InputValidator.getTimePart(rm.getPayDate()));
    viewHolder.statusView.setText(TransactionRecordFragment.statusText(rm.getRspCode()));
    return convertView;
  }
}
