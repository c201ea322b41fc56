/*
 * Handles the phone confirmation reply during registration. After the loading dialog is cancelled,
 * "0000" opens UserRegisterActivity with the entered phone number as receive_phone. Any other code
 * opens TransFailedActivity with msg and the code. On both paths the confirmation activity
 * finishes, so Back does not return to it.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.request.TwoFieldCallback;

class RegisterPhoneConfirmCallback implements TwoFieldCallback {
    final RegisterPhoneConfirmActivity activity;

    RegisterPhoneConfirmCallback(RegisterPhoneConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String msg) {
        activity.loadingDialog.cancel();
        if ("0000".equals(code)) {
            Intent intent = new Intent(activity, UserRegisterActivity.class);
            intent.putExtra("receive_phone", activity.phoneEdit.getText().toString());
            activity.startActivityReorder(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, TransFailedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("FAILED_INFO", msg);
            bundle.putString("response_code", code);
            intent.putExtras(bundle);
            activity.startActivityReorder(intent);
            activity.finish();
        }
    }
}
