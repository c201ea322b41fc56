/*
 * On long-press of a list row it shows a dialog titled with an operation prompt. The dialog lists
 * the activity's deleteLabels and is bound to a listener that holds the row position.
 */
package com.talvatia.sxf.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class OrderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LotteryOrderBaseActivity activity;

    OrderItemLongClickListener(final LotteryOrderBaseActivity streamCore) {
        activity = streamCore;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        new AlertDialog.Builder(activity).setTitle("操作提示").setItems(activity.deleteLabels,
                new OrderItemDeleteClickListener(this, position)).show();
        // Returning true consumes the long-press, so no normal item click follows it.
        return true;
    }
}
