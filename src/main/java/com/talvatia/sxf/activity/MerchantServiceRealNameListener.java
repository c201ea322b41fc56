/*
 * Dialog button handler that dismisses the given message dialog and opens RealNameActivity with
 * LoanActivity's class name as the from_activity extra. MerchantServiceActivity is not finished,
 * so it stays open beneath.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;

import com.talvatia.sxf.dialog.MessageDialogHelper;

class MerchantServiceRealNameListener implements View.OnClickListener {
    final MerchantServiceActivity activity;
    private final MessageDialogHelper dialog;

    MerchantServiceRealNameListener(MerchantServiceActivity activity, MessageDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissMessage();
        Intent intent = new Intent(activity, RealNameActivity.class);
        intent.putExtra("from_activity", LoanActivity.class.getName());
        activity.startActivity(intent);
    }
}
