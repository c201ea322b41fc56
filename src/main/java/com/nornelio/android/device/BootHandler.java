/*
 * Turns the what codes posted by PsamInitThread into calls on the device's bootListener, on the
 * main looper rather than the init thread. Each code maps to one fixed first argument: 0 to 10, 1
 * to 3, 2 to 5, 3 to 4 and 4 to 0. The other four arguments are always zero.
 */
package com.nornelio.android.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 响应芯片初始化结果。
 * 
 * @ClassName BootHandler
 *
 */
class BootHandler extends Handler{
    final HzwyDevice device;

    BootHandler(HzwyDevice device, Looper q) {
        super(q);
        this.device = device;
    }
    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 0:
            	this.device.bootListener.onBoot((byte) 10, null, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                return;
            case 1:
            	this.device.bootListener.onBoot((byte) 3, null, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                return;
            case 2:
                // Codes 2, 3 and 4 pass the PSAM number bytes that the init thread put under
                // "result". Codes 0 and 1 pass null.
                byte[] result = bundle.getByteArray("result");
                this.device.bootListener.onBoot((byte) 5, result, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                return;
            case 3:
                byte[] result1 = bundle.getByteArray("result");
                this.device.bootListener.onBoot((byte) 4, result1, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                return;
            case 4:
                byte[] result2 = bundle.getByteArray("result");
                this.device.bootListener.onBoot((byte) 0, result2, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                return;
            // Any other what code is ignored.
            default:
                return;
        }
    }
}
