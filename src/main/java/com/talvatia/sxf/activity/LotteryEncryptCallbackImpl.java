package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.ResultCallback;

/**
 * 密码加密结果：加密成功后用密文发送交易请求。
 */
class LotteryEncryptCallbackImpl implements ResultCallback {
	final LotteryRechargeConfirmActivity activity;

	LotteryEncryptCallbackImpl(LotteryRechargeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, String data) {
		if (activity.showEncryptResult(code)) {
			activity.sendRequest(data);
		} else {
			// 加密失败：关闭等待框，可重新输入密码
			activity.progressDialog.cancel();
		}
	}
}
