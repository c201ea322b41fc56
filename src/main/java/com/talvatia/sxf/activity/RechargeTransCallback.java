package com.talvatia.sxf.activity;

import com.talvatia.sxf.R;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.InputValidator;

/**
 * 充值码支付交易结果：成功进入成功页面（卡密发送到接收手机）；特定错误码弹出可重新支付的对话框，其余失败进入失败页面（超时提示请求已受理）；通讯失败时提示。
 */
class RechargeTransCallback implements TransListener {
	final RechargeCodePayConfirmActivity activity;

	RechargeTransCallback(RechargeCodePayConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadSuccess() {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		activity.finishBrushActivities();
		activity.showTransResult(activity.transRequest.getResponseCode(), activity.transRequest.getResponseMessage(),
				activity.getString(R.string.recharge_code_pay),
				activity.getString(R.string.phone_number) + activity.phone + "\n"
						+ activity.getString(R.string.code_pay_money) + InputValidator.formatAmount(activity.money),
				RechargeCodePayConfirmActivity.rechargeCodePayActivityName);
	}

	@Override
	public void onLoadFailer(String errorMsg) {
		activity.progressDialog.cancel();
		AbstractActivity.operable = true;
		activity.dialogHelper.showErrorDialog(errorMsg);
	}
}
