/*
 * Forwards a message's "status" byte to the controller's msdListener.onMsrData with null data.
 * msdListener must be set before any message arrives.
 */
package com.elvotro.aishua.android;

import android.os.Handler;
import android.os.Message;

class DeviceEventHandler extends Handler {

    final ElvotroDeviceCtrl controller;

    DeviceEventHandler(ElvotroDeviceCtrl controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        this.controller.msdListener.onMsrData(msg.getData()
                .getByte("status"), null);
    }
}
