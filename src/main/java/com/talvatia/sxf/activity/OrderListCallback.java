/*
 * Handles an order-list response for the activity. On "0000" it appends the returned prices to
 * pendingOrders, creating the list if needed. It then either shows the list through mergeOrders
 * and a layout animation or, for an empty first load, shows the no-data view. Code "150001" means
 * no orders: on a first load it swaps in an empty list for the current orderType, while on a
 * further page it only reports that nothing more was found.
 */
package com.talvatia.sxf.activity;

import java.util.ArrayList;

import com.talvatia.sxf.model.TicketGroupModel;
import com.talvatia.sxf.request.OrderListListener;
import com.talvatia.sxf.util.LogUtils;

class OrderListCallback implements OrderListListener {
    final LotteryMeActivity activity;

    OrderListCallback(final LotteryMeActivity streamCore) {
        activity = streamCore;
    }

    @Override
    public void onOrderList(String responseCode, String responseMsg) {
        // The loading dialog is cancelled before any branch, so it closes on every outcome.
        activity.loadingDialog16.cancel();
        if ("0000".equals(responseCode)) {
            TicketGroupModel model = activity.request.getResponse();
            if (model != null && model.getPrices() != null) {
                if (activity.pendingOrders == null) {
                    activity.pendingOrders = new ArrayList();
                }
                activity.pendingOrders.addAll(model.getPrices());
            }
            if (activity.pendingOrders == null || activity.pendingOrders.size() == 0) {
                LogUtils.info("list", "列表为空");
                // With pendingPageLoad true, an empty result leaves the list, the next-page button
                // and the no-data view as they are.
                if (!activity.pendingPageLoad) {
                    activity.orderList.setVisibility(8);
                    activity.nextPageButton.setVisibility(8);
                    activity.noDataView.setVisibility(0);
                }
                activity.recordCount = 0;
            } else {
                LogUtils.info("list", "列表不为空:" + activity.pendingOrders.toString());
                activity.noDataView.setVisibility(8);
                activity.orderList.setVisibility(0);
                activity.nextPageButton.setVisibility(0);
                activity.recordCount = activity.pendingOrders.size();
                activity.mergeOrders();
                activity.request.setResponse(null);
                activity.applyLayoutAnimation();
            }
        } else if (responseCode.equals("150001") && !activity.pendingPageLoad) {
            activity.orderList.setVisibility(8);
            activity.nextPageButton.setVisibility(8);
            activity.noDataView.setVisibility(0);
            // Only orderType 1 replaces the no-data text; 0 keeps whatever text the view already
            // has, and other types leave the adapter untouched.
            switch (activity.orderType) {
                case 0:
                    activity.allOrders = new ArrayList();
                    activity.orderAdapter.setItems(activity.allOrders);
                    activity.orderAdapter.notifyDataSetChanged();
                    return;
                case 1:
                    activity.noDataView.setText("尚无中奖订单!");
                    activity.drawOrders = new ArrayList();
                    activity.orderAdapter.setItems(activity.drawOrders);
                    activity.orderAdapter.notifyDataSetChanged();
                    return;
                default:
                    return;
            }
        } else if (responseCode.equals("150001") && activity.pendingPageLoad) {
            activity.dialogHelper.showErrorDialog("未查询到更多的订单信息。");
        } else {
            // Any other code shows a failure dialog with the converted response message.
            activity.dialogHelper.showErrorDialog("订单列表获取失败请重试。" + LotteryMeActivity.toFriendlyError(responseMsg));
        }
    }
}
