/*
 * Opens the order detail screen for a tapped list row. The activity's orderType picks the source
 * list: 0 reads allOrders and 1 reads drawOrders. The row position indexes that list to get the
 * order id, which goes into the "OrderNo" extra.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvatia.sxf.model.OrderDetailModel;
import com.talvatia.sxf.util.LogUtils;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final LotteryMeActivity activity;

    OrderItemClickListener(final LotteryMeActivity streamCore) {
        activity = streamCore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent startActivity = new Intent(activity, LotteryOrderDetailActivity.class);
        try {
            switch (activity.orderType) {
                case 0:
                    startActivity.putExtra("OrderNo", ((OrderDetailModel) activity.allOrders.get(position)).getOrderId());
                    break;
                case 1:
                    startActivity.putExtra("OrderNo", ((OrderDetailModel) activity.drawOrders.get(position)).getOrderId());
                    break;
            }
        } catch (Exception e) {
            // A failed lookup, such as a position past the end of the list, is only logged, and
            // the detail screen still starts without an "OrderNo" extra. Any other orderType also
            // starts it without one.
            LogUtils.debug("LotteryMeActivity 148 " + e.toString());
        }
        startActivity.putExtras(startActivity);
        activity.startActivity(startActivity);
    }

}
