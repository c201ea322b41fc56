package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.ResultCallback;

/**
 * 密码加密结果：加密成功后填充订单并提交支付。
 */
class AirOrderResultCallback implements ResultCallback {
	final AirOrderConfirmActivity activity;

	AirOrderResultCallback(AirOrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, String data) {
		if (activity.showEncryptResult(code)) {
			activity.fillOrderAndPay(data);
		} else {
			// 加密失败：关闭等待框，可重新输入密码
			activity.progressHelper.cancel();
		}
	}
}
