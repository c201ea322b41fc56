/*
 * Second swipe callback for ShowBrushActivity. When ensureDevice rejects errCode it calls
 * DeviceController.requestMsrDes again with the activity's security and error listeners and
 * transferExtra. Otherwise it shows a processing dialog and stores the bytes as panData without
 * checking them.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.device.util.OnPanDataListener;

class ShowBrushProcessingCallback implements OnPanDataListener {
    final ShowBrushActivity activity;

    ShowBrushProcessingCallback(ShowBrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanData(int errCode, byte[] errMsg) {
        if (!activity.ensureDevice((byte) errCode)) {
            DeviceController.requestMsrDes(activity.securityListener,
                    activity.deviceErrorListener, activity.transferExtra);
            return;
        }
        activity.loadingDialog.showWithMessage("正在处理中");
        activity.panData = new String(errMsg);
    }
}
