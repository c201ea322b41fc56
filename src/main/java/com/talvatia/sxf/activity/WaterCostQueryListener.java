/*
 * Handles a bill-query reply for WaterCostActivity. On success it saves history, keeps the order
 * serial and stores the arrearage as both pay and arrearage amounts. It then shows the prepay
 * option or submits directly. On failure it opens TransFailedActivity and finishes.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvatia.sxf.request.TradeCallback;

class WaterCostQueryListener implements TradeCallback {


    final WaterCostActivity activity;

    WaterCostQueryListener(WaterCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTradeResult(String responseCode, String message, String arrearage, String orderSsn) {
        this.activity.loadingDialog.cancel();
        if ("0000".equals(responseCode)) {
            this.activity.saveHistory();
            this.activity.orderSsn = orderSsn;

            // An empty or null arrearage counts as 0, and "150" gives payAmount "150"; text that
            // isn't an integer makes parseInt throw NumberFormatException.
            int debetNum = TextUtils.isEmpty(arrearage) ? 0 : Integer.parseInt(arrearage);
            this.activity.payAmount = debetNum + "";
            this.activity.arrearageAmount = this.activity.payAmount + "";


            if (this.activity.isPrepayAllowed()) {
                WaterCostActivity.updatePrepayVisible(this.activity, true);
            } else {
                this.activity.submitQuery();
            }
        } else {
            // Codes other than "FFFF" are shown before the message, separated by a space.
            if (!"FFFF".equals(responseCode)) {
                message = responseCode + " " + message;
            }

            Intent intent = new Intent(this.activity, TransFailedActivity.class);
            Bundle data = new Bundle();
            data.putString("FAILED_INFO", message);
            data.putString("result_title", this.activity.getString(AbstractActivity.titleResId) + "查询失败");
            data.putString("response_code", responseCode);
            intent.putExtras(data);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }


}
