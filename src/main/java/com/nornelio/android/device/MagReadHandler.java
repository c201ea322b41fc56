/*
 * Delivers getPanRequest results on the main looper. what=1 with status 0 passes the unmasked
 * account data to onPanData, and status 20 passes null. what=3 reports a cancel with code 0 when a
 * cancelListener is set, and other codes are ignored.
 */
package com.nornelio.android.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 根据getPanRequest()方法实际刷卡及读取卡阅读到的卡片账户信息情况，
 * 调用设置的{@link com.talvatia.sxf.device.util.OnPanDataListener} 接口。
 * 
 * @ClassName MagReadHandler
 *
 */
class MagReadHandler extends Handler{
    final HzwyDevice device;

    MagReadHandler(HzwyDevice device, Looper q) {
        super(q);
        this.device = device;
    }
    @Override
    public void handleMessage(Message msg) {
        int status = msg.getData().getInt("status");
        switch (msg.what) {
            case 1:
                if (status == 0) {
                    // magData is read from the device when the message is handled, not from the
                    // bundle, even though the bundle also carries it.
                    String panAndName = new String(device.magData);
                    device.dataListener.onPanData(0, panAndName.getBytes());                    		
                } else if (status == 20) {
                	device.dataListener.onPanData(20, null);
                }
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
