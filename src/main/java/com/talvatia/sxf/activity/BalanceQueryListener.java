/*
 * Handles a balance-query reply for UserManagerActivity. It hides the progress bar, then either
 * shows the formatted balance in orange and caches all three balances in BalanceStore, or shows a
 * failure text. The activity's balance field gets txbalance, not the displayed accountBalance.
 */
package com.talvatia.sxf.activity;

import android.text.Html;
import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.BalanceCallback;
import com.talvatia.sxf.request.BalanceStore;
import com.talvatia.sxf.util.InputValidator;

class BalanceQueryListener implements BalanceCallback {


    final UserManagerActivity activity;

    BalanceQueryListener(UserManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBalanceResult(String responseCode, String message, String accountBalance, String cfbalance, String txbalance) {

        // Hidden first, so it goes away on success and on failure alike.
        this.activity.progressBar.setVisibility(View.GONE);

        if ("0000".equals(responseCode)) {
            this.activity.talvatiaAccBalanceView.setText(Html.fromHtml("<font color=#FF8C00> "
                    + InputValidator.formatAmount(accountBalance) + "</font>"));
            this.activity.balance = txbalance;
            // Marked dirty together with the fresh values; AccPayResultListener clears this flag
            // after a password is ready.
            BalanceStore.setDirty(true);
            BalanceStore.setBalance(accountBalance);
            BalanceStore.setCfBalance(cfbalance);
            BalanceStore.setTxBalance(txbalance);
        } else {
            // Codes for which isDemoCode is true show the trade_time_out string instead of the
            // server's message.
            if (AbstractActivity.isDemoCode(responseCode)) {
                String timeoutMessage = this.activity.getString(R.string.trade_time_out);
                this.activity.talvatiaAccBalanceView.setText(Html.fromHtml("余额查询失败," + timeoutMessage));
            } else {
                this.activity.talvatiaAccBalanceView.setText(Html.fromHtml("余额查询失败," + message));
            }

        }
    }
}
