/*
 * Handles the result of a password check for UserManagerActivity and routes by its payPassMode
 * field. Mode 1 opens FindBackPassActivity with the login id and find_pas_type "1", and mode 2
 * opens TalvatiaAccModifyPwdActivity. A non-success code opens TransFailedActivity instead.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.request.LoginIdCallback;
import com.talvatia.sxf.request.UserSession;

class PasswordCheckResultListener implements LoginIdCallback {


    final UserManagerActivity m;

    PasswordCheckResultListener(UserManagerActivity m) {
        this.m = m;
    }

    @Override
    public void onResult(String responseCode, String message) {

        // Cancelled first, so the dialog closes on every outcome.
        m.loadingDialog.cancel();
        if ("0000".equals(responseCode)) {
            if (m.payPassMode == 1) {
                Intent intent = new Intent(m, FindBackPassActivity.class);
                intent.putExtra("receive_phone", UserSession.getLoginId());
                intent.putExtra("find_pas_type", "1");
                m.startActivity(intent);
            } else if (m.payPassMode == 2) {
                m.startActivity(new Intent(m, TalvatiaAccModifyPwdActivity.class));
            }
        } else {
            Intent intent = new Intent(m, TransFailedActivity.class);
            Bundle data = new Bundle();
            data.putString("FAILED_INFO", message);
            data.putString("response_code", responseCode);
            intent.putExtras(data);
            m.startActivity(intent);
        }
    }


}
