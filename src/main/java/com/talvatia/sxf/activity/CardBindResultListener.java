/*
 * Handles the reply to a card-reader bind request from UserManagerActivity. On success it applies
 * the operation chosen by the request's cardUk value to the stored terminal number and the
 * application counter, saves the app model, refreshes the bind state and opens
 * TransSuccessActivity. On failure it opens TransFailedActivity. Either way the manager activity
 * finishes.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.request.CardCallback;
import com.talvatia.sxf.util.SystemUtil;

class CardBindResultListener implements CardCallback {

    final UserManagerActivity activity;

    CardBindResultListener(UserManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardResult(String responseCode, String message, String appModel) {
        this.activity.loadingDialog.cancel();

        if ("0000".equals(responseCode)) {
            Bundle data = new Bundle();
            // cardUk "1" binds and "3" replaces, both storing the request's errorInfo value as
            // terminal number and setting counter to 3; "2" unbinds, removing that number.
            if (this.activity.deviceBindRequest.getCardUk().equals("1")) {
                SystemUtil.setTerminalNo(this.activity.deviceBindRequest.getErrorInfo());
                data.putString("success_info", "刷卡器绑定成功");
                SuiXinFuApplication.counter = 3;
            } else if (this.activity.deviceBindRequest.getCardUk().equals("2")) {
                SystemUtil.removeTerminalNo(this.activity.deviceBindRequest.getErrorInfo());
                data.putString("success_info", "刷卡器解绑成功");
                // On unbind the counter drops from 3 to 2 only while showLoading is true; any
                // other counter value is kept.
                if (SuiXinFuApplication.showLoading == true) {
                    if (SuiXinFuApplication.counter == 3) {
                        SuiXinFuApplication.counter = 2;
                    }
                }
            } else if (this.activity.deviceBindRequest.getCardUk().equals("3")) {
                SystemUtil.setTerminalNo(this.activity.deviceBindRequest.getErrorInfo());
                data.putString("success_info", "刷卡器替换成功");
                SuiXinFuApplication.counter = 3;
            }
            this.activity.saveAppModel(appModel);
            SystemUtil.updateBindState();
            data.putString("response_code", responseCode);
            Intent intent = new Intent(activity, TransSuccessActivity.class);
            intent.putExtras(data);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            Intent intent = new Intent(activity, TransFailedActivity.class);
            Bundle data = new Bundle();
            data.putString("FAILED_INFO", message);
            data.putString("response_code", responseCode);
            data.putString("result_title", "绑定失败");
            intent.putExtras(data);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
