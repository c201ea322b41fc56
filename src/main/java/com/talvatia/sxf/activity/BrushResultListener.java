/*
 * Handles request results for ShowBrushActivity. A plain result triggers a fresh swipe request
 * when ensureDevice rejects the fixed code 0x14, and a detailed result opens the next screen with
 * the request id.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.request.ResultListener;

class BrushResultListener implements ResultListener {


    final ShowBrushActivity activity;

    BrushResultListener(ShowBrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String responseCode, String message) {
        if (!this.activity.ensureDevice((byte) 0x14)) {
            DeviceController.requestMsrDes(this.activity.securityListener, this.activity.deviceErrorListener,
                    this.activity.transferExtra);
        }
    }

    @Override
    public void onResultDetail(String responseCode, String message, String requestId) {
        this.activity.openNextActivity(requestId);
    }
}
