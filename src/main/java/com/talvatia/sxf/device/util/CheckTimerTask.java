/*
 * Runs on each timer tick. Unless checking is paused or DeviceController.status is 2, it posts a
 * message to the controller's handler carrying the current step as its what and the retry count as
 * arg1. It then advances the step by one, so a paused tick neither reports nor counts.
 */
package com.talvatia.sxf.device.util;

import android.os.Message;

import com.talvatia.sxf.util.LogUtils;

import java.util.TimerTask;

class CheckTimerTask extends TimerTask
{
  final CheckStartTask owner;

  CheckTimerTask(CheckStartTask paramCheckStartTask)
  {
    owner = paramCheckStartTask;
  }

  public void run()
  {
    if (!DeviceCheckController.paused && DeviceController.status != 2)
    {
      LogUtils.error("check", "当前检测   秒数 = " + DeviceCheckController.checkStep);
      LogUtils.error("check", "当前检测              次数 = " + DeviceCheckController.retryCount);
      DeviceCheckController.handler.sendMessage(Message.obtain(DeviceCheckController.handler, DeviceCheckController.checkStep, DeviceCheckController.retryCount, 0));
      DeviceCheckController.checkStep = 1 + DeviceCheckController.checkStep;
    }
  }
}
