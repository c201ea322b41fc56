/*
 * Handles the card-swipe result from the reader for ShowBrushActivity. If ensureDevice rejects
 * errCode, cast to byte, the swipe is cancelled. Otherwise the bytes become panData. Only an
 * all-digit value resets agreementAccepted and starts the swipe flow; anything else shows a retry
 * toast and cancels the swipe.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.device.util.OnPanDataListener;

class ShowBrushCardCallback implements OnPanDataListener {
    final ShowBrushActivity activity;

    ShowBrushCardCallback(ShowBrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanData(int errCode, byte[] errMsg) {
        if (!activity.ensureDevice((byte) errCode)) {
            DeviceController.cancelMsr(null);
            return;
        }
        activity.panData = new String(errMsg);
        if (!activity.panData.matches("^\\d+$")
                || activity.panData.length() == 0) {
            activity.showToast("刷卡失败，请重刷！");
            DeviceController.cancelMsr(null);
        } else {
            activity.agreementAccepted = false;
            activity.startBrushFlow();
        }
    }
}
