/*
 * Prepares the PSAM for checkDevice and stops at the first failing step. It posts 0 when
 * cmdSt32PowerOn returns non-zero and 1 when psamPowerOn returns 1. Otherwise it stores the PSAM
 * number in the static psamNo for later MAC requests. It then posts 2 if psamAtt is non-zero, 3 if
 * psamSelDir returns 1, or else 4, each with psamNo under "result".
 */
package com.nornelio.android.device;

import android.os.Bundle;
import android.os.Message;

/**
 * 初始化psam，并根据初始化异常情况发送实际初始化结果。
 * 
 * @ClassName PsamInitThread
 *
 */
class PsamInitThread extends Thread {
    final HzwyDevice device;

    PsamInitThread(HzwyDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        if (HzwyDevice.cmdSt32PowerOn() != 0) {
            device.handler.sendEmptyMessage(0);
            return;
        }
        if (HzwyDevice.psamPowerOn() == 1) {
            device.handler.sendEmptyMessage(1);
            return;
        }
        byte[] PsamNo = HzwyDevice.psamGetNo();
        // The first byte of psamGetNo's reply is dropped, so a 9-byte reply yields an 8-byte
        // number. It is stored before psamAtt runs, so it is kept even when the later steps fail.
        HzwyDevice.psamNo = new byte[(PsamNo.length - 1)];
        System.arraycopy(PsamNo, 1, HzwyDevice.psamNo, 0, HzwyDevice.psamNo.length);
        Message msg;
        if (HzwyDevice.psamAtt() != 0) {
            msg = new Message();
            msg.what = 2;
            Bundle data = msg.getData();
            data.putByteArray("result", HzwyDevice.psamNo);
            msg.setData(data);
            device.handler.sendMessage(msg);
        } else if (HzwyDevice.psamSelDir() == 1) {
            msg = new Message();
            msg.what = 3;
            Bundle data = msg.getData();
            data.putByteArray("result", HzwyDevice.psamNo);
            msg.setData(data);
            device.handler.sendMessage(msg);
        } else {
            msg = new Message();
            msg.what = 4;
            Bundle data = msg.getData();
            data.putByteArray("result", HzwyDevice.psamNo);
            msg.setData(data);
            device.handler.sendMessage(msg);
        }
    }
}
