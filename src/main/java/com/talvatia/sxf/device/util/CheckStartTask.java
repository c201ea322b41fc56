/*
 * Starts the shared device-check timer on a background thread. It creates DeviceCheckController's
 * timer if none exists and schedules a CheckTimerTask on it with no initial delay.
 */
package com.talvatia.sxf.device.util;

import android.os.AsyncTask;

import java.util.Timer;

class CheckStartTask extends AsyncTask<Void, Void, Void>
{
  final DeviceCheckController owner;

  CheckStartTask(DeviceCheckController paramDeviceCheckController)
  {
    owner = paramDeviceCheckController;
  }

  // Starts the shared timer that fires a check tick every second
  protected Void startTimer(Void[] paramArrayOfVoid)
  {
    if (DeviceCheckController.timer == null)
      DeviceCheckController.timer = new Timer();
    DeviceCheckController.timer.schedule(new CheckTimerTask(this), 0L, 1000L);
    return null;
  }

  @Override
  protected Void doInBackground(Void... paramArrayOfVoid)
  {
    // Only delegates to startTimer, so the timer is scheduled off the UI thread.
    return startTimer(paramArrayOfVoid);
  }
}
