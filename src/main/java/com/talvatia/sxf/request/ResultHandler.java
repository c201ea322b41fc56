/*
 * Dispatches messages to the request it was built for. Message code 1 carries a bundle whose flags
 * choose a label and a text, and the combined string is passed to the request's onError hook.
 */
package com.talvatia.sxf.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final BaseRequest request;

    ResultHandler(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle data = msg.getData();
                boolean recvSuccessFlag = data
                        .getBoolean("RECV_SUCCESS_FLAG");
                // Flags 1 and 2 each pick a success label or a failure label; other flags, like
                // other message codes, get only the default handling below.
                int flag = data.getInt("RECV_TYPE_FLAG");
                switch (flag) {
                    case 1:
                        if (recvSuccessFlag) {
                            String msg1 = data
                                    .getString("RECV_SUCCESS_AIRSTR");
                            // Success also goes through onError, with its text taken from
                            // RECV_SUCCESS_AIRSTR; failure reads ERROR_INFO instead.
                            request.onError("[机票航班成功查询]," + msg1);
                        } else {
                            String msg2 = data
                                    .getString("ERROR_INFO");
                            request.onError("[机票航班失败查询]," + msg2);
                        }
                        break;
                    case 2:
                        if (recvSuccessFlag) {
                            String msg3 = data
                                    .getString("RECV_SUCCESS_AIRSTR");
                            request.onError("[机票客户信息成功查询]," + msg3);
                        } else {
                            String msg4 = data
                                    .getString("ERROR_INFO");
                            request.onError("[机票客户信息失败查询]," + msg4);
                        }
                        break;
                }
                break;
        }
        // Called for every message, after any dispatch above.
        super.handleMessage(msg);
    }
}
