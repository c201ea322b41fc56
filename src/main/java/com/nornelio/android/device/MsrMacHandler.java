/*
 * Delivers the MAC request's results on the main looper. what=1 passes masked account data with
 * status 0, or null with 20, to onPanData. what=2 passes the "result" bytes with 0, or null with 6
 * when trkEncode failed and with 8 when psamMac did. what=3 calls cancelListener when one is set.
 */
package com.nornelio.android.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 根据getMsrDesRequest()方法实际刷卡情况，及psam计算mac和账户信息密文的结果，
 * 调用设置的{@link com.talvatia.sxf.device.util.OnPanDataListener}及{@link com.talvatia.sxf.device.util.OnMsrDataListener} 接口。
 * 
 * @ClassName MsrMacHandler
 *
 */
class MsrMacHandler extends Handler{
    final HzwyDevice device;

    MsrMacHandler(HzwyDevice device, Looper q) {
        super(q);
        this.device = device;
    }
    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int status = bundle.getInt("status");
        switch (msg.what) {
            case 1:
                if (status == 0) {
                    String panAndName = new String(device.magData).trim();
                    panAndName = HzwyDevice.maskPan(panAndName);
                    device.dataListener.onPanData(0, panAndName.getBytes());
                } else if (status == 20){
                	device.dataListener.onPanData(20, null);
                }
                return;
            case 2:
                if (status == 0) {
                    byte[] result = bundle.getByteArray("result");
                    device.errorListener.onMsrData((byte) 0, result);
                } else if (status == 6)
                	device.errorListener.onMsrData((byte) 6, null);
                else if (status == 8)
                	device.errorListener.onMsrData((byte) 8, null);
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
