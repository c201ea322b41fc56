/*
 * Handles the real-name verification reply for RealNameActivity. Codes "0000" and "5170" both
 * count as success. On success the request-layer UserSession is marked verified, the account
 * UserSession takes the entered login name, the ID number and status "1" and is saved, and
 * TransSuccessActivity opens. Any other code opens TransFailedActivity with msg or a network hint.
 * Both paths cancel the loading dialog first and finish the activity.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.request.OwnerInfoCallback;
import com.talvatia.sxf.util.InputValidator;

class RealNameResultCallback implements OwnerInfoCallback {
    final RealNameActivity activity;

    RealNameResultCallback(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String msg) {
        activity.loadingDialog.cancel();
        if ("0000".equals(code) || "5170".equals(code)) {// 修改用户信息
            Intent intent = new Intent(activity, TransSuccessActivity.class);
            com.talvatia.sxf.request.UserSession.setRealNameVerified(true);
            com.talvatia.sxf.model.account.UserSession.getInstance().setLoginName(activity.userNameEdit.getText().toString());
            com.talvatia.sxf.model.account.UserSession.getInstance().setIdCardNo(activity.idCardNoEdit.getText().toString());
            com.talvatia.sxf.model.account.UserSession.getInstance().setUserStatus("1");
            // Saved only after all three setters so the stored preferences hold the full update.
            com.talvatia.sxf.model.account.UserSession.getInstance().saveToPreferences();
            intent.putExtra("result_title", "银行卡实名认证成功");
            intent.putExtra("from_activity", activity.fromActivity);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intentFailed = new Intent(activity, TransFailedActivity.class);
            Bundle bundleFailed = new Bundle();
            // A msg that InputValidator.isNotEmpty rejects is replaced by the check-network text.
            bundleFailed.putString("FAILED_INFO", !InputValidator.isNotEmpty(msg) ? "请检验网络" : msg);
            bundleFailed.putString("response_code", code);
            bundleFailed.putString("result_title", "银行卡实名认证失败");
            intentFailed.putExtras(bundleFailed);
            activity.startActivity(intentFailed);
            activity.finish();
        }
    }
}
