/*
 * Broadcast receiver for headset plug events, through which the card reader's jack is seen. A
 * plug-in is only logged. An unplug stops any running check, closes the reader, clears the type,
 * binding, loading and counter values, refreshes the current activity and shows a short notice.
 */
package com.talvatia.sxf.device.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.SystemUtil;

/**
 * 监听耳机插拔状态
 **/
public class MediaReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
			AbstractActivity currentActivity = SuiXinFuApplication.currentActivity;
			// The state extra is 1 when plugged in; a missing extra counts as 0, which is treated
			// as an unplug.
			if (intent.getIntExtra("state", 0) == 1) {
				LogUtils.error("check", "刷卡器已插入");
			} else {

				LogUtils.error("check", "刷卡器被拔出");
				SuiXinFuApplication.isBackground = false;
				DeviceController.status = 0;
				DeviceController.closeDevice();
				DeviceCheckManager.getInstance(context).stopCheck();
				
				SystemUtil.bindState = -1;
				DeviceController.deviceType = -1;
				SuiXinFuApplication.showLoading=false;
				SuiXinFuApplication.counter=0;
				SuiXinFuApplication.currentActivity.onResumeHook();
				SuiXinFuApplication.currentActivity.powerOffDevice();
				if(currentActivity!=null&&currentActivity.dialogHelper!=null){
				currentActivity.dialogHelper.dismissLoading();
				currentActivity.dialogHelper.showLoadingFor("刷卡器已拨出",
						1000);
				}
			}
		}
	}

}
