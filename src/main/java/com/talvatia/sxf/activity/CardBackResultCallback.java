package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.ResultCallback;

/**
 * 密码加密结果：加密成功后用密文提交信用卡还款。
 */
class CardBackResultCallback implements ResultCallback {
	final CreditCardBackConfirmActivity activity;

	CardBackResultCallback(CreditCardBackConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, String data) {
		if (activity.showEncryptResult(code)) {
			activity.fillRequestAndPay(data);
		} else {
			// 加密失败：关闭等待框，可重新输入密码
			activity.progressHelper.cancel();
		}
	}
}
