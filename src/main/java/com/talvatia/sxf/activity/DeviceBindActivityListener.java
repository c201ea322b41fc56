/*
 * Handles the reply to a card reader bind request. It cancels the loading dialog. On "0000" it
 * updates the stored terminal number according to bindManager's operation code, refreshes the bind
 * state and opens the success screen. Any other code opens the failure screen titled 绑定失败.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.request.CardCallback;
import com.talvatia.sxf.util.SystemUtil;

class DeviceBindActivityListener implements CardCallback{
	final DeviceBindActivity activity;

	DeviceBindActivityListener (DeviceBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCardResult(String responseCode, String desc, String sessionId) {
		this.activity.loadingDialog10.cancel();
		// 解析刷卡器绑定结果
		if("0000".equals(responseCode)){
			Bundle bundle = new Bundle();
			// 绑定
			if(activity.bindManager.getCardUk().equals("1")){
				SystemUtil.setTerminalNo(activity.bindManager.getErrorInfo());
				bundle.putString("success_info", "刷卡器绑定成功");
				SuiXinFuApplication.counter = 3;
			}
			// 解绑
			else if(activity.bindManager.getCardUk().equals("2")){
				SystemUtil.removeTerminalNo(activity.bindManager.getErrorInfo());
				bundle.putString("success_info", "刷卡器解绑成功");
				// counter drops from 3 to 2 only while showLoading is set; otherwise it keeps its
				// value.
				if (SuiXinFuApplication.showLoading && SuiXinFuApplication.counter == 3) {
					SuiXinFuApplication.counter = 2;
				}
			}
			// 替换
			else if(activity.bindManager.getCardUk().equals("3")){
				SystemUtil.setTerminalNo(activity.bindManager.getErrorInfo());
				bundle.putString("success_info", "刷卡器替换成功");
				SuiXinFuApplication.counter = 3;
			}
			SystemUtil.updateBindState();
			bundle.putString("response_code", responseCode);
			Intent intent = new Intent(activity, TransSuccessActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();

		}

		// 绑定失败
		else{
			Intent intent = new Intent(activity, TransFailedActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FAILED_INFO", desc);
			bundle.putString("response_code", responseCode);
			bundle.putString("result_title", "绑定失败");
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
