/*
 * Handles the logon password change result. The wait dialog is cancelled first. On success,
 * TransSuccessActivity opens with changeResult as success_info. Any other code opens
 * TransFailedActivity with FAILED_INFO and response_code in a bundle. The changing activity
 * finishes in both cases.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.request.LoginKeyCallback;

class LogonPassChangeCallback implements LoginKeyCallback {
	
	final ChangeLogonPassActivity activity;
	
	LogonPassChangeCallback(ChangeLogonPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result, String changeResult) {//返回结果若为0000则修改成功；否则修改失败
		activity.waitDialog.cancel();
		
		if("0000".equals(result)){
			Intent transSucess = new Intent(activity, TransSuccessActivity.class);
			transSucess.putExtra("success_info", changeResult);

			activity.startActivityReorder(transSucess);
			activity.finish();
		}else{
			Intent intent = new Intent(activity, TransFailedActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FAILED_INFO", changeResult);
			bundle.putString("response_code", result);
			intent.putExtras(bundle);
			activity.startActivityReorder(intent);
			activity.finish();
		}
	}
}
