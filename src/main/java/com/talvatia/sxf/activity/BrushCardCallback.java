/*
 * Receives card-swipe data from the device for ShowBrushActivity and hex-encodes it with a length
 * prefix into msrData. It then either starts the brush flow or asks the device for another swipe
 * via requestMsrDes, which happens when the device check fails or panData is empty.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.device.util.DeviceController;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.util.Md5Util;

class BrushCardCallback implements OnMsrDataListener {

    final ShowBrushActivity activity;

    BrushCardCallback(ShowBrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMsrData(byte result, byte[] msrData) {


        // The loading dialog is cancelled before any result handling, so it is closed on the retry
        // paths as well.
        if(this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.cancel();
        }
        if (this.activity.ensureDevice(result)) {
            this.activity.agreementAccepted = false;

            String msrToStr = Md5Util.toHex(msrData);
            // two hex digits of length, followed by the data itself
            StringBuilder sb = new StringBuilder("");
            // %02x formats the hex string's length, so 16 data bytes give 32 hex chars and the
            // prefix "20"; a length of 256 or more gives three digits.
            sb.append(String.format("%02x", msrToStr.length()));
            sb.append(msrToStr);

            // Upper-casing the whole string turns any a–f in both prefix and data into A–F.
            this.activity.msrData = sb.toString().toUpperCase();
            if (this.activity.panData.equals("")) {
                this.activity.showToast("刷卡失败，请重刷！");

                DeviceController.requestMsrDes(this.activity.securityListener, this.activity.deviceErrorListener,
                        this.activity.transferExtra);
            } else {
                this.activity.startBrushFlow();
            }
        } else {
            DeviceController.requestMsrDes(this.activity.securityListener, this.activity.deviceErrorListener,
                    this.activity.transferExtra);
        }
    }
}
