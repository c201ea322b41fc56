/*
 * Worker for the MAC request. After readTrack succeeds, it posts the account data, encrypts the
 * track, then gives the encrypted track, psamNo and macData to psamMac. State 5 is checked after
 * the first post and again after trkEncode, so a cancel during encoding skips the MAC. Both early
 * returns leave state at 5 rather than 6.
 */
package com.nornelio.android.device;

/**
 * 加密卡片账户信息，调用psam计算mac，并处理加密卡片信息和psam计算mac无法正常返回或者异常的情况，
 * 并调用处理对象发送实际的加密执行结果
 * 
 * @ClassName MsrMacThread
 *
 */
class MsrMacThread extends Thread {
    final HzwyDevice device;

    MsrMacThread(HzwyDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        int result = device.readTrack();
        if (result == 0) {
            if (!device.sendResult(1, 0, (byte[]) null)) {
                device.trkData = HzwyDevice.trkEncode();
                if (device.state == 5) {
                    device.handler.sendEmptyMessage(3);
                    return;
                } else if (device.trkData[0] != 1) {
                    // Unlike MsrDesThread, this passes trkData whole, including its leading status
                    // byte.
                    byte[] MacData = HzwyDevice.psamMac(device.trkData, HzwyDevice.psamNo, device.macData, device.macData.length);
                    // A leading 0 marks success, and the bytes after it become the what=2 payload.
                    // Any other leading byte is reported as status 8.
                    if (MacData[0] != 0) {
                        device.sendResult(2, 8, (byte[]) null);
                    } else {
                        byte[] result1 = new byte[(MacData.length - 1)];
                        System.arraycopy(MacData, 1, result1, 0, result1.length);
                        device.sendResult(2, 0, result1);
                    }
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
