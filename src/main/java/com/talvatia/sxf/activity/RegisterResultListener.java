/*
 * Handles the registration reply by first cancelling the loading dialog. It then opens
 * TransSuccessActivity with the server message and a tag naming the register screen, or
 * TransFailedActivity with the message and code. The register activity finishes in both cases.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.request.CardInfoCallback;

class RegisterResultListener implements CardInfoCallback {


    final UserRegisterActivity activity;

    RegisterResultListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String responseCode, String message) {
        this.activity.loadingDialog22.cancel();
        if ("0000".equals(responseCode)) {
            Intent intent = new Intent(activity, TransSuccessActivity.class);
            intent.putExtra("success_info", message);
            intent.putExtra("tag", "UserRegisterActivity");
            // Both branches use startActivityReorder rather than startActivity before finishing.
            activity.startActivityReorder(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, TransFailedActivity.class);
            Bundle data = new Bundle();
            data.putString("FAILED_INFO", message);
            data.putString("response_code", responseCode);
            intent.putExtras(data);
            activity.startActivityReorder(intent);
            activity.finish();
        }
    }
}
