/*
 * Worker for getPanRequest. It maps readTrack's 0 to status 0 with magData, -1 to status 20 and -2
 * to what=3, then sets state 6 so that a later cancel is answered at once.
 */
package com.nornelio.android.device;

/**
 * 读磁道获取卡片账户信息，以及处理读取磁道无法正常返回或者异常的情况，
 * 并调用处理对象发送实际的执行结果
 * 
 * @ClassName MagReadThread
 *
 */
class MagReadThread extends Thread {
    final HzwyDevice device;

    MagReadThread(HzwyDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        int result = device.readTrack();
        if (result == 0) {
            device.sendResult(1, 0, device.magData);
        } else if (result == -1) {
            device.sendResult(1, 20, null);
        } else if (result == -2) {
            device.handler.sendEmptyMessage(3);
        }
        device.state = 6;
    }
}
