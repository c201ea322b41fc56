/*
 * Delivers getMsrDesRequest results on the main looper. what=1 passes the trimmed, masked account
 * data with status 0, or null with 20, to onPanData. what=2 passes the "result" bytes to onMsrData
 * with 0. what=3 reports a cancel to cancelListener when one is set.
 */
package com.nornelio.android.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 根据getMsrDesRequest()方法实际刷卡情况，及卡片账户信息和密文信息的读取情况，
 * 调用设置的{@link com.talvatia.sxf.device.util.OnPanDataListener}及{@link com.talvatia.sxf.device.util.OnMsrDataListener} 接口。
 * 
 * @ClassName MsrDesHandler
 *
 */
class MsrDesHandler extends Handler{
    final HzwyDevice device;

    MsrDesHandler(HzwyDevice device, Looper q) {
        super(q);
        this.device = device;
    }   
    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int status = bundle.getInt("status");
        switch (msg.what) {
            case 1:
                // Statuses other than 0 and 20 get no callback for what=1.
                if (status == 0) {
                    String panAndName = new String(device.magData).trim();
                    String s = HzwyDevice.maskPan(panAndName);
                    device.dataListener.onPanData(0, s.getBytes());                     
                } else if (status == 20) {
                	device.dataListener.onPanData(20, null);
                }
                return;
            case 2:
                if (status == 0) {
                    byte[] result = bundle.getByteArray("result");
                    device.errorListener.onMsrData((byte) 0, result);
                } else
                	device.errorListener.onMsrData((byte) 6, null);
                return;
            case 3:
                if (device.cancelListener != null) {
                    device.cancelListener.onCancel(0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
