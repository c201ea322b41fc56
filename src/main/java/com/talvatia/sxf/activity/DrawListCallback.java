/*
 * Handles one page of the draw-list request. On "0000" the page's flights are added to drawList,
 * merged into pendingList and shown by rebinding the adapter to pendingList, so rows accumulate
 * across pages. Code "150005" reports that no further draws exist, and any other code shows a
 * failure dialog.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.TicketGroupModel;
import com.talvatia.sxf.request.OpenAwardListener;
import com.talvatia.sxf.util.LogUtils;

class DrawListCallback implements OpenAwardListener {
    final LotteryDrawListActivity activity;

    DrawListCallback(final LotteryDrawListActivity streamCore) {
        activity = streamCore;
    }

    @Override
    public void onOpenAward(String responseCode, String responseMsg) {
        // The loading dialog is cancelled before any branch, so it closes on every response code.
        activity.loadingDialog14.cancel();
        if ("0000".equals(responseCode)) {
            activity.isFirstLoad = true;
            TicketGroupModel model = activity.lotteryQuery.getResponse();
            if (model != null && model.getFlights() != null) {
                // drawList holds this page only; it is emptied once merged into pendingList.
                activity.drawList.addAll(model.getFlights());
            } else {
                activity.isFirstLoad = false;
            }
            if (activity.drawList == null || activity.drawList.size() == 0) {
                LogUtils.info("list", "列表为空");
                // When nextPageLoaded is true, an empty page leaves the rows already shown in
                // place instead of switching to the no-record view.
                if (!activity.nextPageLoaded) {
                    activity.noDataView.setVisibility(0);
                    activity.noDataView.setText(activity.getString(R.string.no_transaction_record));
                    activity.recordList.setVisibility(4);
                }
                // recordCount holds the size of the latest page only, not the total in
                // pendingList; an empty page sets it to 0.
                activity.recordCount = 0;
            } else {
                LogUtils.info("list", "列表不为空:" + activity.drawList.toString());
                activity.noDataView.setVisibility(8);
                activity.noDataView.setText(activity.getString(R.string.no_transaction_record));
                activity.recordList.setVisibility(0);
                activity.recordCount = activity.drawList.size();
                if (activity.drawList != null && activity.drawList.size() >= 1) {
                    activity.pendingList.addAll(activity.drawList);
                }
                // The adapter gets pendingList, the running total of all pages, not just the
                // latest page.
                activity.recordAdapter.setItems(activity.pendingList);
                activity.recordAdapter.notifyDataSetChanged();
                activity.lotteryQuery.setResponse(null);
                activity.drawList.clear();
            }
        } else if (responseCode.equals("150005")) {
            activity.messageDialog.showErrorDialog("未查询到更多的开奖信息。");
        } else {
            activity.messageDialog.showErrorDialog("开奖列表获取失败请重试。" + LotteryDrawListActivity.toFriendlyError(responseMsg));
            if (activity.nextPageLoaded) {
                activity.recordList.setVisibility(4);
            }
        }
    }
}
