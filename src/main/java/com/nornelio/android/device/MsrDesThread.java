/*
 * Worker for getMsrDesRequest. After a successful read, it posts the account data first, then runs
 * trkEncode and posts the encrypted track as what=2. If a cancel lands before the first post,
 * sendResult returns true and the thread exits with state left at 5.
 */
package com.nornelio.android.device;

/**
 * 加密卡片账户信息，以及处理加密卡片信息无法正常返回或者异常的情况，
 * 并调用处理对象发送实际的加密执行结果
 * 
 * @ClassName MsrDesThread
 *
 */
class MsrDesThread extends Thread {
    final HzwyDevice device;

    MsrDesThread(HzwyDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        int result = device.readTrack();
        if (result == 0) {
            if (!device.sendResult(1, 0, (byte[]) null)) {
                device.trkData = HzwyDevice.trkEncode();
                // The first byte of trkEncode's reply is a status, and 1 is reported as status 6.
                // Otherwise the leading byte is stripped, so a 9-byte reply sends 8 bytes.
                if (device.trkData[0] != 1) {
                    byte[] TrkData = new byte[(device.trkData.length - 1)];
                    System.arraycopy(device.trkData, 1, TrkData, 0, TrkData.length);
                    device.sendResult(2, 0, TrkData);
                } else {
                    device.sendResult(2, 6, (byte[]) null);
                }
            } else {
                return;
            }
        } else if (result == -1) {
            device.sendResult(1, 20, null);
        } else if (result == -2) {
            device.handler.sendEmptyMessage(3);
        }
        device.state = 6;
    }
}
